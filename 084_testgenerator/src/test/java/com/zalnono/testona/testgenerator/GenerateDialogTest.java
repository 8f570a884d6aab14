package com.zalnono.testona.testgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.testgenerator.ui.TestGeneratorDialog;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.junit.jupiter.api.Test;

/**
 * The Generate dialog on a tree of three classifications shows one tab per registered
 * generator, in the order of their names (a nameless one, a class that is no generator and a
 * missing class left out); a tab offers the registered sorters, and its generation adds a test
 * group in the chosen sorter's order, undone as one step.
 */
class GenerateDialogTest extends GeneratorFixture {

	private void press(TestGeneratorDialog dialog, String button) {
		find(dialog.getShell(), Button.class, button).notifyListeners(SWT.Selection, null);
	}

	private TestGroup last() {
		List<TestElement> items = group.getTestItems();
		return (TestGroup) items.get(items.size() - 1);
	}

	@Test
	void eachGeneratorHasATabAndItsGenerationAddsASortedGroup() {
		TestGeneratorDialog dialog = new TestGeneratorDialog(shell, editor, model, "Testcase generation (car.testona)");
		dialog.setBlockOnOpen(false);
		dialog.open();
		CTabFolder tabs = find(dialog.getShell(), CTabFolder.class, null);
		assertEquals(List.of("Groups only", "Marks"),
				Stream.of(tabs.getItems()).map(CTabItem::getText).collect(Collectors.toList()));
		tabs.setSelection(1);
		Combo sorters = (Combo) tabs.getItem(1).getControl();
		assertEquals(List.of("By name", "Generation order"), List.of(sorters.getItems()));

		sorters.select(0);
		press(dialog, "Generate");
		TestGroup generated = last();
		assertEquals("Generated", generated.getName());
		assertEquals(List.of("blue", "fast", "rain", "red", "slow", "sun"), names(generated));
		for (TestElement item : generated.getTestItems()) {
			Mark mark = ((TestCase) item).getMarks().get(0);
			assertEquals(item.getName(), mark.getClassRef().getName());
			assertEquals(mark.getClassRef().getParent(), mark.getClassificationRef());
		}

		sorters.select(1);
		press(dialog, "Generate");
		assertEquals(List.of("fast", "slow", "red", "blue", "rain", "sun"), names(last()));
		assertEquals(List.of("first", "second", "Generated", "Generated"), names(group));
		assertTrue(messages.isEmpty(), messages.toString());
		domain.getCommandStack().undo();
		assertEquals(List.of("first", "second", "Generated"), names(group));

		press(dialog, "OK");
		assertNull(dialog.getShell());
	}
}
