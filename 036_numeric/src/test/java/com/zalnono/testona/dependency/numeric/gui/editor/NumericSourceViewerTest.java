/*
 * Drives the numeric rule editor and its ItemMapper from test code. The first three tests open a
 * NumericSourceViewer in a Shell on a model built by NumericTestEnvironment. They compare the
 * label text in its document with the id form that getExpr returns as text is set, completed or
 * typed key by key. The other tests use an ItemMapper on its own, which holds a rule as text
 * pieces between items together with the items and their labels.
 */
package com.zalnono.testona.dependency.numeric.gui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.numeric.NumericTestEnvironment;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.junit.jupiter.api.io.TempDir;

/**
 * Numeric rules in the rule editor: a rule shown with item labels and stored with item ids, an item
 * completed by content assist, a malformed rule reported by the reconciler; then the item mapping
 * between labels and ids that the editor rests on.
 */
class NumericSourceViewerTest {

	@TempDir
	Path dir;

	/**
	 * Collects the error messages that editor parts report and drops info messages. The test reads
	 * the list by index, one entry per report, null entries included.
	 */
	private static final class Messages implements IMessageOut {
		private final List<String> errors = new ArrayList<>();

		@Override
		public void info(String s) {
		}

		@Override
		public void error(String s) {
			errors.add(s);
		}
	}

	/**
	 * Runs only when DISPLAY is set, since opening a Shell needs a display.
	 */
	@Test
	@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
	void ruleIsEditedWithLabelsCompletedByContentAssistAndAMalformedRuleIsReported() throws Exception {
		NumericTestEnvironment.newModel(dir.resolve("model.testona"));
		// A stored rule names an item as 'c' followed by its id, while the viewer shows the item's
		// label instead.
		String speed = "c" + NumericTestEnvironment.speed.getId();
		String limit = "c" + NumericTestEnvironment.limit.getId();
		Shell shell = new Shell(Display.getDefault());
		try {
			NumericSourceViewer viewer = new NumericSourceViewer(shell, null, new Messages(), NumericTestEnvironment.model);
			viewer.setExpr(speed + " >");
			assertEquals("Speed >", viewer.getDocument().get());

			// Offset 7 is the end of "Speed >", so the document becomes "Speed > Li", and offset
			// 10 below is its end, where content assist completes "Li".
			viewer.getDocument().replace(7, 0, " Li");
			ICompletionProposal limitProposal = Arrays.stream(new RuleCompletionProcessor().computeCompletionProposals(viewer, 10))
					.filter(proposal -> proposal instanceof ItemCompletionProposal).findFirst().get();
			assertEquals("Classification: Limit {mit}", limitProposal.getDisplayString());
			// Applying the proposal puts the full label in place of the typed prefix and records
			// the item, so getExpr gives the id form.
			limitProposal.apply(viewer.getDocument());
			assertEquals("Speed > Limit", viewer.getDocument().get());
			assertEquals(speed + " > " + limit, viewer.getExpr());

			Messages messages = new Messages();
			NumericReconcilingStrategy strategy = new NumericReconcilingStrategy(messages, viewer);
			// The test expects one report per reconcile call, and a null report for a valid rule;
			// get(0) throws if none was added.
			strategy.reconcile(null);
			assertNull(messages.errors.get(0));

			// Two operators in a row do not parse, so the second report is an error text and the
			// annotation model gains an entry.
			viewer.setExpr(speed + " > * " + limit);
			strategy.reconcile(null);
			assertNotNull(messages.errors.get(1));
			assertTrue(viewer.getAnnotationModel().getAnnotationIterator().hasNext());
		} finally {
			shell.dispose();
		}
	}

	@Test
	@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
	void aTypedItemNameBecomesTheItemAndTypingGoesOnBehindIt() throws Exception {
		NumericTestEnvironment.newModel(dir.resolve("model.testona"));
		Shell shell = new Shell(Display.getDefault());
		try {
			NumericSourceViewer viewer = new NumericSourceViewer(shell, null, new Messages(), NumericTestEnvironment.model);
			// Each character reaches the text widget as a KeyDown event, so the viewer's key
			// handling, not setExpr, builds the document and recognises "Speed" as an item.
			for (char c : "Speed <= 3".toCharArray()) {
				Event key = new Event();
				key.character = c;
				viewer.getTextWidget().notifyListeners(SWT.KeyDown, key);
			}
			assertEquals("Speed <= 3", viewer.getDocument().get());
			assertEquals("c" + NumericTestEnvironment.speed.getId() + " <= 3", viewer.getExpr());
		} finally {
			shell.dispose();
		}
	}

	@Test
	@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
	void aTypedItemNameThatHoldsAnOperatorBecomesTheItem() throws Exception {
		NumericTestEnvironment.newModel(dir.resolve("model.testona"));
		// "or" inside the name is an operator token of two characters
		NumericTestEnvironment.limit.setName("Motor");
		Shell shell = new Shell(Display.getDefault());
		try {
			NumericSourceViewer viewer = new NumericSourceViewer(shell, null, new Messages(), NumericTestEnvironment.model);
			for (char c : "Motor > 3".toCharArray()) {
				Event key = new Event();
				key.character = c;
				viewer.getTextWidget().notifyListeners(SWT.KeyDown, key);
			}
			assertEquals("Motor > 3", viewer.getDocument().get());
			// The operator text inside "Motor" does not split the name; the whole name maps to the
			// renamed item's id.
			assertEquals("c" + NumericTestEnvironment.limit.getId() + " > 3", viewer.getExpr());
		} finally {
			shell.dispose();
		}
	}

	@Test
	void labelsMapToIdsAndEditsNeverCutALabel() {
		TestonaClassification speed = TestonaFactory.eINSTANCE.createTestonaClassification();
		speed.setId(7);
		TestonaClassification limit = TestonaFactory.eINSTANCE.createTestonaClassification();
		limit.setId(12);
		ItemMapper mapper = new ItemMapper();
		String shown = "(Speed + 1) > Limit";
		// Texts and items interleave, so n items need n+1 text pieces: "(", Speed, " + 1) > ",
		// Limit and an empty tail.
		mapper.set(List.of("(", " + 1) > ", ""), List.of(speed, limit), List.of("Speed", "Limit"));
		assertEquals("(c7 + 1) > c12", mapper.serialize(shown));
		// '>' at 9 in the stored form stands at 12 in the shown text
		assertEquals(12, mapper.translateIndex(9));
		assertEquals(List.of(speed, limit), mapper.getItems(0, shown.length()));

		// Offset 1 is the edge before "Speed" and counts as outside it, while offset 2 falls
		// within the label.
		assertFalse(mapper.isItem(1));
		assertTrue(mapper.isItem(2));
		// A range may not cut a label. 3 lies inside "Speed" (1 to 6), so the start moves to 1,
		// and 15 lies inside "Limit" (14 to 19), so the end moves to 19.
		ItemMapper.Indices widened = mapper.getValidPositions(3, 15);
		assertEquals(1, widened.getStart());
		assertEquals(19, widened.getEnd());

		// The decomposer rebuilds the text pieces and items from the shown text alone.
		ItemMapperDecomposer decomposer = mapper.getItemMapperDecomposer(shown);
		decomposer.run();
		assertEquals(List.of("(", " + 1) > ", ""), decomposer.getText());
		assertEquals(List.<TreeItem>of(speed, limit), decomposer.getItems());
	}

	@Test
	void typedTextShiftsTheItemsBehindIt() throws Exception {
		TestonaClassification speed = TestonaFactory.eINSTANCE.createTestonaClassification();
		speed.setId(7);
		ItemMapper mapper = new ItemMapper();
		mapper.set(List.of("", " > 3"), List.of(speed), List.of("Speed"));
		// As the strings show, the arguments are the inserted length and the replaced start and
		// end. Here the four characters "abs(" go in at 0 and push Speed from 0 to 4.
		mapper.insert(4, 0, 0);
		assertEquals("abs(c7 > 3", mapper.serialize("abs(Speed > 3"));
		// Nothing is inserted and 9 to 13, " > 3", is removed.
		mapper.insert(0, 9, 13);
		assertEquals("abs(c7", mapper.serialize("abs(Speed"));
	}

	@Test
	void anItemPutOverASelectionAcrossAnItemTakesItsPlace() throws Exception {
		TestonaClassification speed = TestonaFactory.eINSTANCE.createTestonaClassification();
		speed.setId(7);
		TestonaClassification limit = TestonaFactory.eINSTANCE.createTestonaClassification();
		limit.setId(12);
		ItemMapper mapper = new ItemMapper();
		mapper.set(List.of("(", " + 1) > 3"), List.of(speed), List.of("Speed"));
		// "Speed + 1" in "(Speed + 1) > 3" becomes Limit
		mapper.insert(limit, "Limit", 1, 10);
		// The replaced range held all of Speed and " + 1", so the old item is gone and only
		// Limit's id stays between the parentheses.
		assertEquals("(c12) > 3", mapper.serialize("(Limit) > 3"));
	}
}
