/*
 * Two services are fetched through `lookup`, and one `client` block does all the remote work. It
 * finds the active editor's classes by name, adds test cases "one", "two" and "three" to the root
 * group, marks them, sets their results, evaluates them and writes the HTML and PDF reports. The
 * block returns only plain strings, one per class, so the count checks and file checks run after
 * it has finished.
 */
package com.zalnono.testona.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClass;
import com.zalnono.testona.remoteclient.model.diagram.ITreeItem;
import com.zalnono.testona.remoteclient.model.testevaluation.EvaluationResult;
import com.zalnono.testona.remoteclient.model.testevaluation.ITestEvaluator;
import com.zalnono.testona.remoteclient.model.testitems.ITestCase;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroup;
import com.zalnono.testona.remoteclient.model.testitems.ITestItem;
import com.zalnono.testona.remoteclient.model.testitems.TestResultType;
import com.zalnono.testona.remoteclient.service.ITestEvaluationService;
import com.zalnono.testona.remoteclient.service.ITestEvaluationService.ExportType;
import com.zalnono.testona.remoteclient.service.ITestEvaluationService.NameStyle;
import com.zalnono.testona.remoteclient.service.IWorkbenchService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/**
 * Behind the licence check: a client sets the results of three test cases, evaluates them per
 * class and exports the evaluation report as HTML and PDF.
 */
class TestEvaluationServiceTest extends ServerFixture {

	@Test
	void resultsAreCountedPerClassAndExported() throws Exception {
		ITestEvaluationService evaluation = lookup(ITestEvaluationService.class);
		IWorkbenchService workbench = lookup(IWorkbenchService.class);
		File html = dir.resolve("evaluation.html").toFile();
		File pdf = dir.resolve("evaluation.pdf").toFile();
		// The block's return value becomes `counts`, so the evaluation is reduced here to class
		// name and `toString()` text instead of handing out remote objects.
		Map<String, String> counts = client(() -> {
			ITestonaEditor car = workbench.getActiveTestonaEditor();
			Map<String, ITestonaClass> classes = new TreeMap<String, ITestonaClass>();
			for (ITreeItem item : car.getTestonaObject().getTree().getItems()) {
				// Only `ITestonaClass` items enter the map, so classifications are skipped; under
				// a duplicate name the later class replaces the earlier one.
				if (item instanceof ITestonaClass) {
					classes.put(item.getName(), (ITestonaClass) item);
				}
			}
			ITestGroup root = car.getTestonaObject().getRootTestGroup();
			ITestCase one = root.addTestCase("one");
			ITestCase two = root.addTestCase("two");
			ITestCase three = root.addTestCase("three");
			// "fast" gets two test cases ("one" and "two") and "slow" gets one ("three"), which
			// gives the totals of 2 and 1 checked below.
			one.clickMark(classes.get("fast"));
			two.clickMark(classes.get("fast"));
			three.clickMark(classes.get("slow"));
			one.setTestResult(TestResultType.Passed);
			two.setTestResult(TestResultType.Failed);
			three.setTestResult(TestResultType.Passed);

			ITestEvaluator evaluator = evaluation.createTestItemEvaluator(car);
			evaluator.addTestItems(List.<ITestItem>of(one, two, three));
			Map<String, String> result = new TreeMap<String, String>();
			for (Map.Entry<ITestonaClass, EvaluationResult> entry : evaluator.evaluate().entrySet()) {
				result.put(entry.getKey().getName(), entry.getValue().toString());
			}
			// "one" and "three" are Passed and "two" is Failed, so two items pass.
			assertEquals(2, evaluator.getPassedTestItems().size());
			// The two exports cover both `ExportType` values, each with a different `NameStyle`.
			evaluation.exportResults(html, "car", evaluator, ExportType.HTML, NameStyle.SHORT);
			evaluation.exportResults(pdf, "car", evaluator, ExportType.PDF, NameStyle.PATH);
			return result;
		});
		assertEquals("[1 of 2]", counts.get("fast"));
		assertEquals("[0 of 1]", counts.get("slow"));
		String report = Files.readString(html.toPath());
		assertTrue(report.contains("fast"), report);
		// ISO_8859_1 maps every byte to one char, so binary PDF content cannot make the read fail
		// the way a UTF-8 decode could; only the "%PDF" header is checked.
		assertTrue(Files.readString(pdf.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"));
	}
}
