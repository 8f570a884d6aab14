/*
 * Drives a real TestEvaluationPage in an SWT shell with a proxy editor that answers only
 * getTestonaObject and getTitle, so the controller finds the model's test items but gets no
 * diagram and skips framing. Helpers find the page's widgets by type or button text, and
 * evaluate() sets the radio buttons and fires the Evaluate listener directly. Each test gives
 * results and marks to the fixture's items, then compares the info label and the table lines with
 * their row colours.
 */
package com.zalnono.testona.testevaluation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testevaluation.actions.RemoveHighlightAction;
import com.zalnono.testona.testevaluation.gui.TestEvaluationPage;
import com.zalnono.testona.testevaluation.gui.TestEvaluationView;
import com.zalnono.testona.testresult.ResultType;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.part.IPage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The page of the Test Evaluation view on the tree Car: Speed (fast, slow), Color (red, blue)
 * with four test cases, two passed and two failed, colours the classes by pass/fail quotient and by
 * failure sum, and the view's Remove Highlight clears the colours and switches the report off; a
 * file without results shows its message.
 */
class TestEvaluationViewTest extends MarkTestFixture {

	private Shell shell;

	private TestEvaluationPage page;

	@BeforeEach
	void page() {
		tree.getRootNode().setName("Car");
		speed.setName("Speed");
		fast.setName("fast");
		slow.setName("slow");
		color.setName("Color");
		red.setName("red");
		color.getChildren().get(1).setName("blue");
		// Every other method, getTestonaDiagram among them, returns null.
		ITestonaEditor editor = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITestonaEditor.class }, (proxy, method, args) -> switch (method.getName()) {
				case "getTestonaObject" -> model;
				case "getTitle" -> "car.testona";
				default -> null;
				});
		shell = new Shell();
		page = new TestEvaluationPage(editor);
		page.createControl(shell);
	}

	@AfterEach
	void close() {
		// Disposing the shell also disposes the page's composite and all its widgets.
		shell.dispose();
	}

	private TestCase testCase(ResultType result, TestonaClass... classes) {
		TestCase testCase = FACTORY.createTestCase();
		group.addTestItem(testCase);
		EvaluatorsTest.result(testCase, result);
		EvaluatorsTest.mark(testCase, classes);
		return testCase;
	}

	private List<Control> controls() {
		return Arrays.asList(((Composite) page.getControl()).getChildren());
	}

	private Button button(String text) {
		return controls().stream().filter(c -> c instanceof Button && ((Button) c).getText().equals(text))
				.map(Button.class::cast).findFirst().get();
	}

	private String info() {
		return controls().stream().filter(Label.class::isInstance).map(c -> ((Label) c).getText()).findFirst().get();
	}

	/** The table as "cells | colour" lines. */
	private List<String> table() {
		Table table = controls().stream().filter(Table.class::isInstance).map(Table.class::cast).findFirst().get();
		List<String> lines = new ArrayList<String>();
		lines.add(Stream.of(table.getColumns()).map(c -> c.getText()).collect(Collectors.joining(" | ")));
		for (TableItem item : table.getItems()) {
			// Cells are read by column index up to getColumnCount, so the same helper serves the
			// four-column and the two-column table.
			String cells = Stream.iterate(0, i -> i + 1).limit(table.getColumnCount()).map(item::getText)
					.collect(Collectors.joining(" | "));
			// The colour prints as "RGB {r, g, b}".
			lines.add(cells + " | " + item.getForeground().getRGB());
		}
		return lines;
	}

	private void evaluate(boolean quotient) {
		// setSelection fires no event and does not clear the other radio button, so both are set
		// by hand.
		button("Pass/Fail Quotient").setSelection(quotient);
		button("Failure Sum").setSelection(!quotient);
		// With null event data, notifyListeners builds a plain Selection event.
		button("Evaluate").notifyListeners(SWT.Selection, null);
	}

	@Test
	void classesAreColouredByQuotientAndBySumAndTheHighlightIsRemoved() {
		EvaluatorsTest.result(first, ResultType.PASSED);
		EvaluatorsTest.mark(first, slow, red);
		EvaluatorsTest.result(second, ResultType.FAILED);
		EvaluatorsTest.mark(second, fast, red);
		// The third case marks fast and blue, Color's second child.
		testCase(ResultType.FAILED, fast, (TestonaClass) color.getChildren().get(1));
		testCase(ResultType.PASSED, slow, (TestonaClass) color.getChildren().get(1));
		assertFalse(button("Report...").isEnabled());

		// blue and red: 1 pass, 1 fail, share 0.5, so red is round(127.5) = 128 and green is 100;
		// fast: 0/2, share 1, so (255, 0, 0); slow: 2/0, share 0, so (0, 200, 0).
		evaluate(true);
		assertEquals("4 evaluated test cases: 2 passed, 2 failed", info());
		assertEquals(List.of("Class | Passed | Failed | Pass Rate",
				"Car/Color/blue | 1 | 1 | 50 % | RGB {128, 100, 0}",
				"Car/Color/red | 1 | 1 | 50 % | RGB {128, 100, 0}",
				"Car/Speed/fast | 0 | 2 | 0 % | RGB {255, 0, 0}",
				"Car/Speed/slow | 2 | 0 | 100 % | RGB {0, 200, 0}"), table());
		assertTrue(button("Report...").isEnabled());

		// red and blue each have a failure, yet sum to 0 because a passed item reaches them, so
		// they turn green; fast's 2 is the only nonzero sum, so min = max and share 1 gives (255,
		// 0, 0).
		evaluate(false);
		assertEquals(List.of("Class | Failures",
				"Car/Color/blue | 0 | RGB {0, 200, 0}",
				"Car/Color/red | 0 | RGB {0, 200, 0}",
				"Car/Speed/fast | 2 | RGB {255, 0, 0}",
				"Car/Speed/slow | 0 | RGB {0, 200, 0}"), table());

		// An anonymous view that is never put in a workbench; its only override hands the action
		// this page.
		TestEvaluationView view = new TestEvaluationView() {
			@Override
			public IPage getCurrentPage() {
				return page;
			}
		};
		// The action clears the controller's colours and disables Report..., as the two assertions
		// check.
		new RemoveHighlightAction(view).run();
		assertNull(page.getTestEvaluatorControllerEditor().getColor(fast));
		assertFalse(button("Report...").isEnabled());
	}

	@Test
	void aFileWithoutPassedOrFailedTestsShowsItsMessage() {
		// NO_RUN counts as neither passed nor failed, so the evaluation finds nothing to rate.
		EvaluatorsTest.result(first, ResultType.NO_RUN);
		EvaluatorsTest.mark(first, fast, red);

		evaluate(true);
		assertEquals(TestEvaluationPage.NO_RESULTS, info());
		// The header line joins zero columns into an empty string, and no item lines follow.
		assertEquals(List.of(""), table());
		assertFalse(button("Report...").isEnabled());
	}
}
