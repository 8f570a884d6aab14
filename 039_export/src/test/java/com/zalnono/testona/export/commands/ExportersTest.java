/*
 * Checks the text, HTML and PDF/RTF exporters end to end: each test gets a fresh ExportModel in
 * its own temporary directory, builds a configuration with configure, calls export and reads the
 * written file back. Plain reports are read with Files, PDF reports through the PdfReader and
 * PdfTextExtractor of the com.lowagie library, page by page. export returns true when a report was
 * written and false when an existing file was skipped, and invalid options end in
 * IllegalArgumentException.
 */
package com.zalnono.testona.export.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.textualtag.TextualTag;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The text, HTML and PDF/RTF exporters write their reports of a model, configured as the command line
 * configures them: the exporter's defaults for the editor, then options set by key. The image exporter draws
 * through the workbench and is tried by running the program.
 */
class ExportersTest {

	/**
	 * Reports separate their lines with the platform separator, while the description text keeps
	 * its own "\n" as written, as the expected strings below show.
	 */
	private static final String NL = System.lineSeparator();

	/**
	 * Both the model's file name and the default report paths point into this directory, and
	 * nothing else is written there.
	 */
	@TempDir
	Path dir;

	private ExportModel model;

	@BeforeEach
	void createModel() throws Exception {
		// A new model for each test, so changes such as the global Description set in the last
		// test stay within that test.
		model = new ExportModel(dir);
	}

	/**
	 * The exporter's default configuration for the editor with the given key=value options set.
	 */
	private Map<String, String> configure(IExporter exporter, String... options) {
		Map<String, String> configuration = exporter.getDefaultConfiguration(model.editor);
		for (String option : options) {
			// The limit of 2 splits only at the first '=', so values may hold further '='
			// characters, and "filename=" gives the key filename with an empty value; an option
			// without '=' fails on keyValue[1].
			String[] keyValue = option.split("=", 2);
			exporter.setRawProperty(configuration, keyValue[0], keyValue[1]);
		}
		return configuration;
	}

	@Test
	void textReportListsTheTreeNodesWithTheirTags() throws Exception {
		TextExporter exporter = new TextExporter();

		assertTrue(exporter.export(model.editor, configure(exporter, "tags=Description")));

		String report = Files.readString(dir.resolve("plan.txt"));
		// Only the model's file name plan.testona appears, not its full path.
		assertTrue(report.startsWith("Test Report" + NL + NL + "File: plan.testona" + NL), report);
		assertTrue(report.contains("Testona 1.0.0"), report);
		// Node paths join the names from the root with '/', and the tag name and its text follow
		// after a blank line.
		assertTrue(report.contains("System/Speed/fast" + NL + NL + "Description:" + NL + "over 100 km/h\nor on the motorway"),
				report);
	}

	@Test
	void htmlReportHoldsATableForEachTreeNode() throws Exception {
		HtmlExporter exporter = new HtmlExporter();

		assertTrue(exporter.export(model.editor, configure(exporter, "tags=Description", "HideAllImages=true")));

		String html = Files.readString(dir.resolve("plan.html"));
		assertTrue(html.contains("<title>Test Report</title>"), html);
		assertTrue(html.contains("Tree Node Descriptions</h2>"), html);
		for (String node : new String[] { "System", "Speed", "slow", "fast" }) {
			assertTrue(html.contains(">" + node + "</th>"), node);
		}
		// (?s) lets . match line breaks, and \s* allows whitespace around the <br> that takes the
		// place of the newline in the description.
		assertTrue(html.matches("(?s).*<td>Description</td><td>over 100 km/h\\s*<br>\\s*or on the motorway</td>.*"), html);
	}

	@Test
	void pdfAndRtfReportsHoldTheTreeAndItsTags() throws Exception {
		PdfRtfExporter exporter = new PdfRtfExporter();

		assertTrue(exporter.export(model.editor, configure(exporter, "tags=Description", "HideAllImages=true")));

		PdfReader reader = new PdfReader(dir.resolve("plan.pdf").toString());
		StringBuilder pdf = new StringBuilder();
		// PDF pages are numbered from 1 to getNumberOfPages inclusive.
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			pdf.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
		}
		assertTrue(pdf.toString().contains("1. Tree Node Descriptions"), pdf.toString());
		assertTrue(pdf.toString().contains("fast"), pdf.toString());
		// In the extracted text the tag name and its text are joined by a single space.
		assertTrue(pdf.toString().contains("Description over 100 km/h\nor on the motorway"), pdf.toString());

		// the format option turns the default file name plan.pdf into plan.rtf
		assertTrue(exporter.export(model.editor, configure(exporter, "tags=Description", "HideAllImages=true", "format=RTF")));

		String rtf = Files.readString(dir.resolve("plan.rtf"));
		// Every RTF document begins with the {\rtf1 group.
		assertTrue(rtf.startsWith("{\\rtf1"));
		assertTrue(rtf.contains("Tree Node Descriptions") && rtf.contains("fast") && rtf.contains("over 100 km/h"), rtf);
	}

	@Test
	void pdfTableOfFiguresListsEachSubtreeOnce() throws Exception {
		PdfRtfExporter exporter = new PdfRtfExporter();

		// slow lies inside the Speed subtree, yet both IDs are given and each must get its own
		// figure.
		assertTrue(exporter.export(model.editor, configure(exporter, "HideAllImages=true",
				"SubtreeRootIDs=" + model.speed.getId() + "," + model.slow.getId())));

		String pdf = pdfText(dir.resolve("plan.pdf"));
		// Splitting with limit -1 keeps trailing empty parts, so the part count minus one is the
		// number of occurrences: a text with the caption once splits into 2 parts, giving 1.
		assertEquals(1, pdf.split("Figure 1: Speed", -1).length - 1, pdf);
		assertEquals(1, pdf.split("Figure 2: slow", -1).length - 1, pdf);
	}

	@Test
	void pdfFigureOfATestCaseIdFallsBackToTheRootNode() throws Exception {
		PdfRtfExporter exporter = new PdfRtfExporter();

		// The ID belongs to a test case, not a tree node, so the figure is expected to show the
		// root System instead.
		assertTrue(exporter.export(model.editor,
				configure(exporter, "HideAllImages=true", "SubtreeRootIDs=" + model.group.getTestItems().get(0).getId())));

		assertTrue(pdfText(dir.resolve("plan.pdf")).contains("Figure 1: System"));
	}

	@Test
	void optionsAreSetByMainOrAlternativeKeyIgnoringCaseAndUnknownKeysAreRejected() {
		TextExporter exporter = new TextExporter();
		// FILENAME, exportdiagram and TestCases are matched regardless of case, and the last two
		// are alternative keys stored under ExportDiagram and ExportTestCases.
		Map<String, String> configuration = configure(exporter, "FILENAME=/out/report.txt", "treeItems=false",
				"exportdiagram=true", "TestCases=false");

		assertEquals("/out/report.txt", configuration.get("OutputFileName"));
		assertEquals("true", configuration.get("ExportDiagram"));
		assertEquals("false", configuration.get("ExportTestCases"));
		// ImageFormat is not an option of the text exporter, so setting it throws.
		assertThrows(IllegalArgumentException.class, () -> exporter.setRawProperty(configuration, "ImageFormat", "PNG"));
	}

	@Test
	void invalidConfigurationsAreRejectedBeforeAnyFileIsWritten() throws Exception {
		HtmlExporter html = new HtmlExporter();
		TextExporter text = new TextExporter();

		assertThrows(IllegalArgumentException.class, () -> html.export(model.editor, configure(html, "format=PDF")));
		assertThrows(IllegalArgumentException.class, () -> text.export(model.editor, configure(text, "HideEmptyTags=yes")));
		assertThrows(IllegalArgumentException.class, () -> text.export(model.editor, configure(text, "NamingConvention=Long")));
		assertThrows(IllegalArgumentException.class, () -> text.export(model.editor, configure(text, "filename=")));
		try (var files = Files.list(dir)) {
			// No file of any name may exist after the four rejected exports.
			assertEquals(0, files.count());
		}
	}

	@Test
	void existingFilesAreSkippedOrOverwrittenAndNamesWithoutExtensionAreExtended() throws Exception {
		TextExporter exporter = new TextExporter();
		Path report = dir.resolve("plan.txt");
		Files.writeString(report, "earlier report");

		// With Skip the existing file keeps its content and export returns false.
		assertFalse(exporter.export(model.editor, configure(exporter, "FileAlreadyExistsHandling=Skip")));
		assertEquals("earlier report", Files.readString(report));

		assertTrue(exporter.export(model.editor, configure(exporter, "FileAlreadyExistsHandling=Overwrite")));
		assertTrue(Files.readString(report).startsWith("Test Report"));

		// The out folder does not exist beforehand, and ExtendFilename adds the .txt extension to
		// summary.
		assertTrue(exporter.export(model.editor, configure(exporter, "filename=" + dir.resolve("out/summary"), "ExtendFilename=true")));
		assertTrue(Files.readString(dir.resolve("out/summary.txt")).startsWith("Test Report"));
	}

	/**
	 * Concatenates the text of all pages, each followed by '\n'.
	 */
	private static String pdfText(Path file) throws Exception {
		PdfReader reader = new PdfReader(file.toString());
		StringBuilder pdf = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			pdf.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
		}
		return pdf.toString();
	}

	@Test
	void hiddenEmptyTagsAreLeftOutAndGlobalTagsFollowTheTree() throws Exception {
		((TextualTag) model.model.getTagByType("Description")).setTextContent("applies to every variant");
		TextExporter exporter = new TextExporter();

		assertTrue(exporter.export(model.editor,
				configure(exporter, "tags=Description", "HideEmptyTags=true", "GlobalTags=Description")));

		String report = Files.readString(dir.resolve("plan.txt"));
		// One Description comes from fast, the only node with a non-empty description, and one
		// from the global section; the empty tags of the other nodes are hidden.
		assertEquals(2, report.split("Description:", -1).length - 1, report);
		assertTrue(report.contains("System/Speed/fast" + NL + NL + "Description:"), report);
		// The global tags section closes the report, after the tree nodes.
		assertTrue(report.endsWith("Global Tag Descriptions" + NL + NL + "Description:" + NL + NL + "applies to every variant" + NL + NL),
				report);
	}
}
