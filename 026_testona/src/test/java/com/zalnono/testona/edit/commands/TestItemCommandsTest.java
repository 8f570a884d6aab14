package com.zalnono.testona.edit.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.MarkType;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestModel;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.matrix.HighlightTag;

import java.util.List;

import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The commands of the test case tree, run, undone and redone on the editing domain's command
 * stack: move test items, delete, highlight, remove mark types, add references, insert test
 * items.
 */
class TestItemCommandsTest {

	/** A test case dropped into a sequence becomes a step that keeps id, name and marks. */
	@Test
	void movingATestCaseIntoASequenceMakesItAStep() throws Exception {
		TestModel m = new TestModel();
		CommandStack stack = m.domain.getCommandStack();
		int id = m.case1.getId();

		stack.execute(new MoveTestItemsCommand(m.domain, List.of(m.case1), m.sequence, 1));
		TestStep moved = (TestStep) m.sequence.getTestSequenceElements().get(1);
		assertEquals(List.of("start", "case 1", "brake"), m.sequence.getTestSequenceElements().stream().map(s -> s.getName()).toList());
		assertEquals(id, moved.getId());
		assertSame(m.slow, moved.getMarks().get(0).getClassRef());
		assertEquals(List.of(m.case2, m.sequence), m.group.getTestItems());

		stack.undo();
		assertEquals(List.of(m.case1, m.case2, m.sequence), m.group.getTestItems());
		assertEquals(List.of(m.step1, m.step2), m.sequence.getTestSequenceElements());
		stack.redo();
		assertEquals(List.of(m.case2, m.sequence), m.group.getTestItems());
		assertEquals(3, m.sequence.getTestSequenceElements().size());
	}

	/** The drop position counts the dragged items still in front of it: they land together there. */
	@Test
	void itemsMovedWithinTheirGroupLandInOrderAtTheDropPosition() throws Exception {
		TestModel m = new TestModel();
		m.domain.getCommandStack().execute(new MoveTestItemsCommand(m.domain, List.of(m.case1, m.sequence), m.group, 2));
		assertEquals(List.of(m.case2, m.case1, m.sequence), m.group.getTestItems());
	}

	/** Deleted items come back at their former places on undo (which restores the selection later). */
	@Test
	@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
	void deletedTestItemsComeBackInPlaceOnUndo() throws Exception {
		TestModel m = new TestModel();
		DeleteTestItem delete = new DeleteTestItem(List.of(m.case1, m.step2), m.editor());
		assertTrue(delete.canExecute());

		delete.execute();
		assertEquals(List.of(m.case2, m.sequence), m.group.getTestItems());
		assertEquals(List.of(m.step1), m.sequence.getTestSequenceElements());
		delete.undo();
		assertEquals(List.of(m.case1, m.case2, m.sequence), m.group.getTestItems());
		assertEquals(List.of(m.step1, m.step2), m.sequence.getTestSequenceElements());
		assertFalse(new DeleteTestItem(List.of(), m.editor()).canExecute());
	}

	/** Highlighting twice adds one tag; removing it can be undone. */
	@Test
	void highlightIsAddedOnceAndRemovedUndoably() throws Exception {
		TestModel m = new TestModel();
		CommandStack stack = m.domain.getCommandStack();
		stack.execute(new AddHighlightTagCommand(m.domain, List.of(m.case1)));
		stack.execute(new AddHighlightTagCommand(m.domain, List.of(m.case1, m.step1)));
		assertEquals(1, m.case1.getTags().stream().filter(t -> t instanceof HighlightTag).count());
		assertTrue(HighlightTag.isHighlight(m.step1));

		stack.execute(new RemoveHighlightTagCommand(m.domain, List.of(m.case1, m.case2)));
		assertFalse(HighlightTag.isHighlight(m.case1));
		stack.undo();
		assertTrue(HighlightTag.isHighlight(m.case1));
	}

	/** The mark types of the selected items are cleared, and undo brings them back. */
	@Test
	void removeMarkTypesClearsTheMarksOfTheSelection() throws Exception {
		TestModel m = new TestModel();
		MarkType solid = TestonaFactory.eINSTANCE.createMarkType();
		m.run(() -> m.case1.getMarks().get(0).setMarkType(solid));

		m.domain.getCommandStack().execute(new RemoveMarkTypesCommand(m.domain, List.of(m.case1)));
		assertNull(m.case1.getMarks().get(0).getMarkType());
		m.domain.getCommandStack().undo();
		assertSame(solid, m.case1.getMarks().get(0).getMarkType());
	}

	/** A chosen step gets no reference; the chosen sequence's reference still lands at the top. */
	@Test
	@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
	void aReferenceAfterAChosenStepLandsAtTheTop() throws Exception {
		TestModel m = new TestModel();
		TestSequence other = TestonaFactory.eINSTANCE.createTestSequence();
		TestStep wait = TestonaFactory.eINSTANCE.createTestStep();
		TestSequence target = TestonaFactory.eINSTANCE.createTestSequence();
		m.run(() -> {
			m.group.addTestItem(other);
			other.addTestSequenceElement(wait);
			m.group.addTestItem(target);
		});
		Diagram diagram = NotationFactory.eINSTANCE.createDiagram();
		diagram.setElement(m.tree);
		ITestonaDiagram testonaDiagram = TestonaTestEnvironment.stub((name, args) -> name.equals("getDiagram") ? diagram : null,
				ITestonaDiagram.class);
		ITestonaEditor editor = TestonaTestEnvironment.stub((name, args) -> name.equals("getTestonaDiagram") ? testonaDiagram : null,
				ITestonaEditor.class);
		// the workbench answers for the active window on the display's thread only
		Display.getDefault();
		TestonaTestEnvironment.runWorkbench(() -> editor);
		try {
			m.domain.getCommandStack().execute(new AddReferenceCommand(m.domain, List.of(wait, m.sequence), target, 0));
		} finally {
			TestonaTestEnvironment.setWorkbenchField(null, "instance", null);
		}

		assertEquals(1, target.getTestSequenceElements().size());
		assertSame(m.sequence, ((TestSequence) target.getTestSequenceElements().get(0)).getSequenceReference());
	}

	/** The inserted test case is the command's result and names its undo label. */
	@Test
	@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
	void anInsertedTestCaseIsTheResult() throws Exception {
		TestModel m = new TestModel();
		Display.getDefault();
		TestonaTestEnvironment.runWorkbench(() -> m.editor());
		InsertTestItemCommand insert;
		try {
			insert = new InsertTestItemCommand(m.group, TestCase.class, -1);
		} finally {
			TestonaTestEnvironment.setWorkbenchField(null, "instance", null);
		}

		m.domain.getCommandStack().execute(insert);
		assertEquals(List.of(m.group.getTestItems().get(3)), insert.getResult());
		assertEquals("Tests Testcase 3", m.group.getTestItems().get(3).getName());
		assertEquals(InsertTestItemCommand.ADD_TESTCASE_DESC, insert.getLabel());
	}
}
