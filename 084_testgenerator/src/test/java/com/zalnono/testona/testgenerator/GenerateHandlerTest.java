/*
 * Checks how GenerateHandler places a generator's result, runs the listeners and reports problems.
 * Each test drives the handler through the fixture's run or generate, which hand it the stub
 * editor and then execute the generation and refresh commands on the fixture's domain. Any message
 * dialog is answered with the current value of answer, and its title and text are recorded in
 * messages, so the order of calls fixes the order of the expected messages.
 */
package com.zalnono.testona.testgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.testgenerator.handlers.GenerateHandler;
import com.zalnono.testona.testgenerator.interfaces.Generator;
import com.zalnono.testona.testgenerator.manager.TestCaseManager;
import com.zalnono.testona.testgenerator.ui.TestGeneratorDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.junit.jupiter.api.Test;

/**
 * What the generation does with a generator's result: a new group goes below the root group and its
 * items to the listeners; a group already below the root is completed in place; a discarded result
 * goes to no listener; a result of groups only, a failing generator and a cancelled generation each
 * end in their message.
 */
class GenerateHandlerTest extends GeneratorFixture {

	/** A group "Generated" with a test case "new". */
	private static TestGroup generated() {
		TestGroup result = TestCaseManager.getInstance().createTestGroup("Generated");
		result.addTestItem(TestCaseManager.getInstance().createTestCase("new"));
		return result;
	}

	@Test
	void aNewGroupGoesBelowTheRootWithItsItemsToTheListenersAndTheRootIsCompletedInPlace() {
		TestGroup result = generated();
		// The generator ignores monitor and cache and returns the same detached group on every
		// call; the handler is what attaches it below the root.
		GenerateHandler handler = new GenerateHandler((monitor, cache) -> result);
		List<List<TestElement>> notified = new ArrayList<List<TestElement>>();
		handler.addListener(notified::add);
		run(handler, editor, shell);
		assertEquals(List.of("first", "second", "Generated"), names(group));
		// Listeners receive the new group's items, not the group: one call carrying the single
		// test case "new".
		assertEquals(List.of(List.of(result.getTestItems().get(0))), notified);

		// Returning the root group itself must not add a second group; the test case added inside
		// the generator stays in place, and no dialog opens.
		generate((monitor, cache) -> {
			group.addTestItem(TestCaseManager.getInstance().createTestCase("added"));
			return group;
		}, editor, shell);
		assertEquals(List.of("first", "second", "Generated", "added"), names(group));
		assertEquals(List.of(), messages);
	}

	@Test
	void aDiscardedResultGoesToNoListener() {
		GenerateHandler handler = new GenerateHandler((monitor, cache) -> {
			monitor.setCanceled(true);
			return generated();
		});
		List<List<TestElement>> notified = new ArrayList<List<TestElement>>();
		handler.addListener(notified::add);
		// A cancelled monitor makes the handler ask whether to keep the partial result; "No"
		// leaves the tree as it was.
		answer = "No";
		run(handler, editor, shell);
		assertEquals(List.of("first", "second"), names(group));
		assertEquals(List.of(), notified);
	}

	@Test
	void groupsOnlyAFailureOrACancelEndInTheirMessage() {
		TestGeneratorDialog dialog = new TestGeneratorDialog(shell, editor, model, "Testcase generation (car.testona)");
		dialog.setBlockOnOpen(false);
		dialog.open();
		// Tab 0 is GroupsOnly, whose result holds only an empty group; that gives the warning, the
		// first recorded message.
		find(dialog.getShell(), CTabFolder.class, null).setSelection(0);
		find(dialog.getShell(), Button.class, "Generate").notifyListeners(SWT.Selection, null);
		generate((monitor, cache) -> {
			throw new IllegalStateException("No classes");
		}, editor, shell);
		generate((monitor, cache) -> {
			// An exception without a message falls back to the generic error text.
			throw new IllegalStateException();
		}, editor, shell);
		Generator cancelled = (monitor, cache) -> {
			monitor.setCanceled(true);
			return generated();
		};
		// The same cancelled generator runs twice: both runs ask, and only the "Yes" answer keeps
		// its group.
		answer = "No";
		generate(cancelled, editor, shell);
		assertEquals(List.of("first", "second"), names(group));
		answer = "Yes";
		generate(cancelled, editor, shell);
		assertEquals(List.of("first", "second", "Generated"), names(group));
		assertEquals(List.of(
				"Generation Warning: No test cases could be generated. Please check your generation settings.",
				"Generation Error: No classes", "Generation Error: Generation is not possible.",
				"Keep Test Cases?: Do you want to keep the partially generated test cases?",
				"Keep Test Cases?: Do you want to keep the partially generated test cases?"), messages);
	}
}
