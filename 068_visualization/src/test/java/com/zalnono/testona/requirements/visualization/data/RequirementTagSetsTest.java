/*
 * Checks the two item sets the coverage matrix reads: the test item set, with a list of each test
 * item and its steps, and the tree item set. Each entry's object maps a requirement id to whether
 * the link is direct or indirect. Each test first reads the set built from the fixture file, then
 * edits the file or switches editors and reads the set again. A listener counts change
 * notifications, and each set is disposed at the end of its test.
 */
package com.zalnono.testona.requirements.visualization.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.visualization.VisualizationFixture;
import com.zalnono.testona.utilities.matrix.model.ASetAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The item sets the coverage matrix is drawn from: each item with the requirements it is linked to
 * directly (true) or only through the classes its marks, or those of its steps, name (false); the
 * sets follow the editor's changes and the active editor.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class RequirementTagSetsTest extends VisualizationFixture {

	/**
	 * Reads the label of every index from 0 to size minus 1, so comparing the lists checks both
	 * the order and the number of entries.
	 */
	private static List<String> labels(ASetAdapter<?> set) {
		final List<String> labels = new ArrayList<>();
		for (int i = 0; i < set.size(); i++) {
			labels.add(set.getLabel(i));
		}
		return labels;
	}

	@Test
	void testItemsAreLinkedDirectlyOrThroughTheirMarksAndFollowEdits() {
		final TestItemSetAdapter testItems = new TestItemSetAdapter(false);
		final List<String> changes = new ArrayList<>();
		// Adds one entry per change notification, so the size of the list counts how many
		// notifications came.
		testItems.addListener(() -> changes.add("changed"));

		assertEquals(List.of("first", "second"), labels(testItems));
		assertEquals(Map.of("0@R1", true), testItems.getObject(0));
		assertEquals(Map.of("0@R2", false), testItems.getObject(1));
		// An indirect link still counts for isLinked: second reaches r2 only through its mark and
		// is linked to it, but is not linked to r1.
		assertTrue(testItems.isLinked(1, r2));
		assertFalse(testItems.isLinked(1, r1));

		// a sequence whose step is marked on slow, added in the editor
		final TestSequence sequence = FACTORY.createTestSequence();
		sequence.setName("drive");
		final TestStep step = FACTORY.createTestStep();
		step.setName("brake");
		sequence.addTestSequenceElement(step);
		mark(step, slow);
		edit(() -> group.addTestItem(sequence));
		// The new sequence and its step are added after the existing items, with the sequence
		// before its step.
		assertEquals(List.of("first", "second", "drive", "brake"), labels(testItems));
		// The sequence gets the indirect link too, although only its step carries the mark.
		assertEquals(Map.of("0@R3", false), testItems.getObject(2));
		assertEquals(Map.of("0@R3", false), testItems.getObject(3));

		link(second, r4);
		assertEquals(Map.of("0@R2", false, "0@R4", true), testItems.getObject(1));
		// Exactly two notifications are expected: one for the added sequence and one for the new
		// link.
		assertEquals(2, changes.size());
		testItems.dispose();
	}

	@Test
	void treeItemsFollowTagEditsAndTheActiveEditor() throws Exception {
		final TreeItemSetAdapter treeItems = new TreeItemSetAdapter(false);
		// Only the first six labels are compared, so any entries after red do not affect the
		// check.
		assertEquals(List.of("Car", "Speed", "fast", "slow", "Color", "red"), labels(treeItems).subList(0, 6));
		// The root class Car has no requirement map, so its object is null.
		assertNull(treeItems.getObject(0));
		assertEquals(Map.of("0@R1", true), treeItems.getObject(2));

		link(slow, r4);
		assertEquals(Map.of("0@R3", true, "0@R4", true), treeItems.getObject(3));

		final ITestonaEditor copy = copyOfFile("Other");
		open(copy);
		assertEquals("Other", treeItems.getLabel(0));
		close(copy);
		// Once the copy is closed, the set is empty until the original editor is activated again.
		assertEquals(0, treeItems.size());
		activate(editor);
		assertEquals("Car", treeItems.getLabel(0));
		treeItems.dispose();
	}
}
