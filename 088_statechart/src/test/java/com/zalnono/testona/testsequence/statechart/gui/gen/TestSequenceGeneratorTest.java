package com.zalnono.testona.testsequence.statechart.gui.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.testgenerator.ui.TestGeneratorDialog;
import com.zalnono.testona.testsequence.statechart.StatechartFixture;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.transition.Transition;

import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The Test Sequence tab of the Generate dialog, on the tree of three classifications with
 * their allowed transitions, generates test sequences that take every allowed transition, each
 * from the start classes; the group tells how it was made; the generation is undone as one step.
 */
class TestSequenceGeneratorTest extends StatechartFixture {

	private static void press(Shell shell, String button) {
		Button found = find(shell, Button.class, button);
		if ((found.getStyle() & (SWT.RADIO | SWT.CHECK)) != 0) {
			found.setSelection(true);
		}
		found.notifyListeners(SWT.Selection, null);
	}

	@Test
	void transitionCoverageTakesEveryAllowedTransition() {
		TestGeneratorDialog dialog = new TestGeneratorDialog(shell, editor, model, "Testcase generation (seq.testona)");
		dialog.setBlockOnOpen(false);
		dialog.open();
		// the dialog is activated, as on screen, so it takes the editor's undo keys
		while (Display.getDefault().readAndDispatch()) {
			// dispatch
		}
		CTabFolder tabs = find(dialog.getShell(), CTabFolder.class, null);
		tabs.setSelection(List.of(tabs.getItems()).stream().filter(t -> t.getText().equals("Test Sequence")).findFirst().get());
		find(dialog.getShell(), Button.class, "State Coverage").setSelection(false);
		press(dialog.getShell(), "Transition Coverage");
		press(dialog.getShell(), "Create Transitions");
		press(dialog.getShell(), "Generate");

		TestGroup suite = suite();
		assertEquals("Testsuite", suite.getName());
		assertEquals(Set.of("fast>slow", "slow>fast", "red>green", "green>blue", "blue>red", "rain>sun", "sun>rain"),
				transitions(suite));
		for (List<Set<String>> sequence : steps(suite)) {
			assertEquals(List.of("fast", "red", "rain"), List.copyOf(sequence.get(0)));
		}
		TestSequence first = (TestSequence) suite.getTestItems().get(0);
		assertEquals("Sequence 1", first.getName());
		assertEquals("Step 1", ((TestStep) first.getTestSequenceElements().get(0)).getName());
		String details = ((TextualTag) suite.getTagByType("Description")).getTextContent();
		assertTrue(details.startsWith("Coverage Criterion: ArcCoverage\nPunishment: 0.95\nRotation: 1\n"), details);
		assertTrue(details.contains("Reached Covarage Level: 1.0"), details);
		// the marks of a step that is left are tagged with a red transition
		for (Mark mark : ((TestStep) first.getTestSequenceElements().get(0)).getMarks()) {
			assertEquals(255, ((Transition) mark.getTagByType("Transition")).getColor().getRed());
		}
		TestStep last = (TestStep) first.getTestSequenceElements().get(first.getTestSequenceElements().size() - 1);
		assertNull(last.getMarks().get(0).getTagByType("Transition"));

		domain.getCommandStack().undo();
		assertEquals(List.of("first", "second"), names(group));
		assertTrue(messages.isEmpty(), messages.toString());
		press(dialog.getShell(), "OK");
		assertNull(dialog.getShell());
	}
}
