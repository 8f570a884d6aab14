/*
 * Checks the HTML coverage export through the registered wizard and by running HtmlExporter
 * directly on a hand-built configuration. Each written file is parsed as XML. Its th texts, td
 * classes and raw text show the axis layout, the covered cells, cell titles, style sheet and
 * statistics. The wizard tests also check that the folder is created, that choices land in the
 * preference store, and that declining to overwrite releases the wizard's subscription to the
 * shared coverage model. Each direct configuration subscribes to SharedAllCoverageModel, and every
 * test unsubscribes once per configuration in a finally block.
 */
package com.zalnono.testona.export.requirements.coverage.exporter.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.export.requirements.coverage.Activator;
import com.zalnono.testona.export.requirements.coverage.CoverageExportFixture;
import com.zalnono.testona.export.requirements.coverage.preferences.html.HtmlPreferences;
import com.zalnono.testona.requirements.visualization.data.shared.SharedAllCoverageModel;
import com.zalnono.testona.utilities.matrix.model.GroupedCoverageModel;
import com.zalnono.testona.utilities.matrix.model.ICoverageModel;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.wizard.WizardDialog;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * File > Export > Requirements Coverage HTML writes the coverage matrix of the open files as
 * an HTML table: the test items across, the requirements down, the linked cells marked and titled,
 * and the statistics below; then the rules the table rests on.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class HtmlExportTest extends CoverageExportFixture {

	/**
	 * The class the exporter gives a linked cell; an unlinked cell has no class, which reads as
	 * "".
	 */
	private static final String CELL = "covered";

	private static Element read(Path file) throws Exception {
		// Parsing with an XML parser makes each test fail unless the export is well-formed XML.
		final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile());
		return document.getDocumentElement();
	}

	private static List<String> texts(Element root, String tag) {
		final List<String> texts = new ArrayList<>();
		// getElementsByTagName searches all descendants in document order, so the headers of the
		// matrix and of the statistics table come back in one list.
		final NodeList nodes = root.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			texts.add(nodes.item(i).getTextContent());
		}
		return texts;
	}

	/** The classes of the cells of the body's rows, row by row. */
	private static List<List<String>> cells(Element root) {
		final List<List<String>> rows = new ArrayList<>();
		// Only the first tbody is read, the matrix; the statistics table's cells are not part of
		// the result.
		final NodeList trs = ((Element) root.getElementsByTagName("tbody").item(0)).getElementsByTagName("tr");
		for (int y = 0; y < trs.getLength(); y++) {
			final List<String> row = new ArrayList<>();
			final NodeList tds = ((Element) trs.item(y)).getElementsByTagName("td");
			for (int x = 0; x < tds.getLength(); x++) {
				row.add(((Element) tds.item(x)).getAttribute("class"));
			}
			rows.add(row);
		}
		return rows;
	}

	@Test
	void exportsTheCoverageMatrixOfTheOpenFilesToAFolderNotThereYet() throws Exception {
		// Neither folder level exists yet, so the export must create both.
		final Path folder = dir.resolve("reports/coverage");
		final WizardDialog dialog = openExportWizard("Requirements Coverage HTML");
		choose(dialog.getShell(), "Use custom settings");
		choose(dialog.getShell(), "Bind all editors");
		choose(dialog.getShell(), "Export Statistics");
		field(dialog.getShell(), "Folder").setText(folder.toString());
		choose(dialog.getShell(), "&Finish");

		assertTrue(dialog.getShell() == null);
		final Path file = folder.resolve(TITLE + ".html");
		final Element html = read(file);
		assertEquals(List.of("Requirements Coverage Report - " + TITLE), texts(html, "title"));
		// The style element holds the default CSS, since the wizard's style setting was left
		// unchanged.
		assertEquals(HtmlPreferences.DEFAULT_REQCOV_HTML_CSS, texts(html, "style").get(0));
		// the test items across, the requirements of the module down
		assertEquals(List.of("", "Test Items", "first", "second", "Title of R1", "Title of R2", "Title of R3", "Title of R4",
				"Statistics", "Absolute", "%", "Number of Requirements", "Covered Requirements", "by Tree Items", "by Test Items"),
				texts(html, "th"));
		// first is linked to R1, second to R2 through its mark
		assertEquals(List.of(List.of(CELL, ""), List.of("", CELL), List.of("", ""), List.of("", "")), cells(html));
		// A linked cell's title joins its column item and its row requirement with a newline; the
		// unlinked cell beside it gets no class or title.
		assertTrue(Files.readString(file).contains("<td class=\"covered\" title=\"first\nTitle of R1\"></td><td></td>"));
		final NumberFormat percent = NumberFormat.getPercentInstance();
		// The matrix has 4 rows of 2 cells, so the statistics cells start at index 8; "Number of
		// Requirements" has no percentage, hence the "", and percentages use the default locale's
		// percent format.
		assertEquals(List.of("4", "", "3", percent.format(0.75), "3", percent.format(0.75), "2", percent.format(0.5)),
				texts(html, "td").subList(8, 16));
		// the choices are kept for the next export
		assertEquals(folder.toString(), Activator.getDefault().getPreferenceStore().getString(HtmlPreferences.ID_REQCOV_HTML_FOLDER));
		assertFalse(Activator.getDefault().getPreferenceStore().getBoolean(HtmlPreferences.ID_REQCOV_HTML_VIEWSETTINGS));
	}

	@Test
	void decliningToReplaceTheFileReleasesTheCoverageModel() throws Exception {
		// A file with the target name already there makes Finish ask before overwriting.
		Files.createFile(dir.resolve(TITLE + ".html"));
		final WizardDialog dialog = openExportWizard("Requirements Coverage HTML");
		choose(dialog.getShell(), "Use custom settings");
		choose(dialog.getShell(), "Bind all editors");
		field(dialog.getShell(), "Folder").setText(dir.toString());
		// Closing the question without agreeing declines it, so the wizard stays open and writes
		// nothing.
		closeDialog("File Already Exists", () -> choose(dialog.getShell(), "&Finish"));
		assertFalse(dialog.getShell().isDisposed());
		dialog.close();

		// the wizard's subscription is gone: the last one to leave disposes the model
		final ICoverageModel model = SharedAllCoverageModel.getInstance().subscribe(false);
		SharedAllCoverageModel.getInstance().unsubscribe();
		assertNotSame(model, SharedAllCoverageModel.getInstance().subscribe(false));
		SharedAllCoverageModel.getInstance().unsubscribe();
	}

	private HtmlCoverageExportConfiguration configuration(File out, int[][] grouping) {
		final GroupedCoverageModel model = new GroupedCoverageModel();
		// Every call subscribes once, so each configuration built here needs its own unsubscribe.
		model.setModel(SharedAllCoverageModel.getInstance().subscribe(false));
		model.setGrouping(grouping);
		final HtmlCoverageExportConfiguration config = new HtmlCoverageExportConfiguration();
		config.setDocName(TITLE);
		config.setOutFile(out);
		config.setModel(model);
		config.setCSS("td.covered{}");
		return config;
	}

	@Test
	void requirementsInColumnsGroupTheItemsInRowsAndTitleTheCellsAsChosen() throws Exception {
		final File out = dir.resolve("columns.html").toFile();
		// Requirements go across, tree items and test items down the rows.
		final HtmlCoverageExportConfiguration config = configuration(out, new int[][] { { 0 }, { 1, 2 } });
		// Tips are off for linked cells and on for unlinked ones, so a covered cell has only its
		// class, while an empty cell has a title of column requirement, then row item.
		config.setTipForLinked(false);
		config.setTipForUnlinked(true);
		try {
			new HtmlExporter(config).run(new NullProgressMonitor());
		} finally {
			SharedAllCoverageModel.getInstance().unsubscribe();
		}

		final Element html = read(out.toPath());
		final NodeList colgroups = html.getElementsByTagName("colgroup");
		assertEquals(2, colgroups.getLength());
		// The second colgroup spans the four requirement columns.
		assertEquals("4", ((Element) colgroups.item(1)).getAttribute("span"));
		final List<String> headers = texts(html, "th");
		assertEquals(List.of("", "Requirements", "Title of R1", "Title of R2", "Title of R3", "Title of R4", "Car", "Speed", "fast",
				"slow"), headers.subList(0, 10));
		assertEquals(List.of("first", "second"), headers.subList(13, 15));
		final List<List<String>> cells = cells(html);
		// the tree items, then the test items, each a row
		assertEquals(9, cells.size());
		assertEquals(List.of(CELL, "", "", ""), cells.get(2));
		assertEquals(List.of("", "", CELL, ""), cells.get(3));
		assertEquals(List.of("", CELL, "", ""), cells.get(5));
		assertEquals(List.of(CELL, "", "", ""), cells.get(7));
		assertEquals(List.of("", CELL, "", ""), cells.get(8));
		final String text = Files.readString(out.toPath());
		// Row "fast" is linked to R1, and its unlinked R2 cell carries the title "Title of R2"
		// then "fast".
		assertTrue(text.contains("<td class=\"covered\"></td><td title=\"Title of R2\nfast\"></td>"));
		assertFalse(text.contains("<h3>"));
	}

	@Test
	void theStyleSheetIsWrittenAsTyped() throws Exception {
		final File out = dir.resolve("child.html").toFile();
		final HtmlCoverageExportConfiguration config = configuration(out, new int[][] { { 2 }, { 0 } });
		// The child combinator must reach the file unescaped, not as an entity.
		config.setCSS("tr > td.covered{}");
		try {
			new HtmlExporter(config).run(new NullProgressMonitor());
		} finally {
			SharedAllCoverageModel.getInstance().unsubscribe();
		}

		assertTrue(Files.readString(out.toPath()).contains("<style type=\"text/css\">tr > td.covered{}</style>"));
	}

	@Test
	void anIncompleteSettingOrAFolderThatCannotBeMadeWritesNothing() throws Exception {
		final Path notAFolder = Files.createFile(dir.resolve("notes.txt"));
		// The target lies below a regular file, so its folder cannot be made.
		final File blocked = notAFolder.resolve("coverage.html").toFile();
		final File noCss = dir.resolve("plain.html").toFile();
		final HtmlCoverageExportConfiguration config = configuration(blocked, new int[][] { { 2 }, { 0 } });
		final HtmlCoverageExportConfiguration incomplete = configuration(noCss, new int[][] { { 2 }, { 0 } });
		// With no style sheet the configuration is incomplete, and the exporter must refuse it.
		incomplete.setCSS(null);
		try {
			assertThrows(InvocationTargetException.class, () -> new HtmlExporter(config).run(new NullProgressMonitor()));
			assertThrows(InvocationTargetException.class, () -> new HtmlExporter(incomplete).run(new NullProgressMonitor()));
		} finally {
			// Two configurations each subscribed, so two unsubscribes balance them.
			SharedAllCoverageModel.getInstance().unsubscribe();
			SharedAllCoverageModel.getInstance().unsubscribe();
		}

		// Neither failing run leaves a file behind.
		assertFalse(blocked.exists());
		assertFalse(noCss.exists());
	}
}
