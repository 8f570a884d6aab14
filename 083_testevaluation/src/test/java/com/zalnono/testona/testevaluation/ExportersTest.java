/*
 * Writes real HTML and PDF reports into a temporary folder from a hand-built result map and checks
 * their text. Setup names the tree Car/Speed with the classes fast and "slow <60>". The angle
 * brackets show HTML escaping and the raw text in the PDF. The map starts with pass/fail pairs,
 * and one test swaps in failure sums.
 */
package com.zalnono.testona.testevaluation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.testevaluation.evaluator.PassFailPair;
import com.zalnono.testona.testevaluation.exporter.HtmlExporter;
import com.zalnono.testona.testevaluation.exporter.PdfExporter;
import com.zalnono.testona.testevaluation.exporter.TestEvaluationExportUtil;
import com.zalnono.testona.util.RepresentationStyle;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The reports the remote service asks for, as it calls them: the HTML and the PDF exporter write
 * the title, the info text of TestEvaluationExportUtil and one row per class sorted by its name in
 * the chosen style; failure sums get their own table.
 */
class ExportersTest extends MarkTestFixture {

	@TempDir
	Path dir;

	/**
	 * Values are PassFailPair or Integer; the map keeps insertion order, fast then slow.
	 */
	private final Map<TestonaClass, Object> result = new LinkedHashMap<TestonaClass, Object>();

	@BeforeEach
	void result() {
		tree.getRootNode().setName("Car");
		speed.setName("Speed");
		fast.setName("fast");
		slow.setName("slow <60>");
		// fast: 1 passed of 3, so round(100 * 1 / 3) = 33 %; slow: 3 of 3, 100 %.
		result.put(fast, new PassFailPair(1, 2));
		result.put(slow, new PassFailPair(3, 0));
	}

	@Test
	void theHtmlReportHoldsTheTitleTheInfoAndARowPerClass() throws Exception {
		File file = dir.resolve("report.html").toFile();
		// The counts do not come from the map: 3 + 2 gives "5 evaluated test cases".
		String info = TestEvaluationExportUtil.genInfoText(3, 2);
		assertTrue(new HtmlExporter(file, "car.testona", info, result, RepresentationStyle.PATH).export());

		String html = Files.readString(file.toPath(), StandardCharsets.UTF_8);
		assertTrue(html.contains("<h1>Test Evaluation of car.testona</h1>\n<p>5 evaluated test cases: 3 passed, 2 failed</p>"), html);
		// PATH style gives the full path from the root Car, and "<60>" must come out escaped as
		// &lt;60&gt;.
		assertTrue(html.contains("<tr><th>Class</th><th>Passed</th><th>Failed</th><th>Pass Rate</th></tr>\n"
				+ "<tr><td>Car/Speed/fast</td><td>1</td><td>2</td><td>33 %</td></tr>\n"
				+ "<tr><td>Car/Speed/slow &lt;60&gt;</td><td>3</td><td>0</td><td>100 %</td></tr>\n</table>"), html);

		// Same keys with Integer values switch the table to the Class/Failures form; SHORT style
		// drops the path and leaves bare names.
		result.put(fast, 2);
		result.put(slow, 0);
		assertTrue(new HtmlExporter(file, "car.testona", info, result, RepresentationStyle.SHORT).export());
		html = Files.readString(file.toPath(), StandardCharsets.UTF_8);
		assertTrue(html.contains("<tr><th>Class</th><th>Failures</th></tr>\n<tr><td>fast</td><td>2</td></tr>\n"
				+ "<tr><td>slow &lt;60&gt;</td><td>0</td></tr>"), html);
	}

	@Test
	void thePdfReportHoldsTheSameTable() throws Exception {
		File file = dir.resolve("report.pdf").toFile();
		String info = TestEvaluationExportUtil.genInfoText(3, 2);
		// SHORT style again, so the rows read fast and "slow <60>", with the brackets kept
		// literally in the PDF text.
		assertTrue(new PdfExporter(file, "car.testona", info, result, RepresentationStyle.SHORT).export());

		PdfReader reader = new PdfReader(file.getAbsolutePath());
		// Only page 1 is read, so the whole report must fit on it; the extractor separates cells
		// with single spaces.
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		reader.close();
		assertEquals("Test Evaluation of car.testona\n5 evaluated test cases: 3 passed, 2 failed\n"
				+ "Class Passed Failed Pass Rate\nfast 1 2 33 %\nslow <60> 3 0 100 %", text.trim());
	}
}
