/*
 * Tests the grouped model over three sets: A with 3 items, B with 2 and C with 4. The grouped
 * helper builds a CoverageModel with them as indices 0, 1 and 2 and applies a grouping of two
 * index lists, one for the x axis and one for the y axis. Positions on an axis run through the
 * sets of its group one after another, and the model turns a position back into a set and an item
 * to label it, look links up and toggle them. The model also passes on change events from its sets
 * and recounts its sizes.
 */
package com.zalnono.testona.utilities.matrix.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.utilities.matrix.ListSet;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

/**
 * What the grouped model yields to the matrix: the sets of each axis laid out one after another,
 * links looked up in the set they belong to, direct and indirect links, and sizes that follow the
 * sets and the grouping.
 */
class GroupedCoverageModelTest {

	private final ListSet a = new ListSet("A", "a0", "a1", "a2");
	private final ListSet b = new ListSet("B", "b0", "b1");
	private final ListSet c = new ListSet("C", "c0", "c1", "c2", "c3");

	private GroupedCoverageModel grouped(boolean undirected, int[][] grouping) {
		CoverageModel model = new CoverageModel(undirected);
		model.addSet(a);
		model.addSet(b);
		model.addSet(c);
		GroupedCoverageModel grouped = new GroupedCoverageModel();
		grouped.setModel(model);
		grouped.setGrouping(grouping);
		return grouped;
	}

	@Test
	void axisPositionsRunThroughTheSetsOfTheGroupInOrder() {
		b.swapLinked(0, "c1");
		GroupedCoverageModel model = grouped(false, new int[][] { { 0, 1 }, { 2 } });

		// The x axis holds 3 + 2 = 5 items and the y axis holds C's 4.
		assertEquals(5, model.size(GroupedCoverageModel.X_GROUP));
		assertEquals(4, model.size(GroupedCoverageModel.Y_GROUP));
		assertEquals("A2", model.getLabel(0, 2));
		// Position 3 is past A's three items, so it is B's first item.
		assertEquals("B0", model.getLabel(0, 3));
		assertEquals("C3", model.getLabel(1, 3));
		// (0, 3) is B0 and (1, 1) is C1, the pair linked above on B.
		assertTrue(model.isLinked(0, 3, 1, 1));
		assertFalse(model.isLinked(0, 0, 1, 1));
		assertEquals(b, model.getSet(0, 1));
	}

	@Test
	void directedModelReadsLinksFromTheFromSetOnlyUndirectedFromEither() {
		c.swapLinked(1, "a0");

		// A directed model finds a link held only by C when C is on the x axis but not when C is
		// on the y axis; an undirected model finds it either way.
		assertFalse(grouped(false, new int[][] { { 0 }, { 2 } }).isLinked(0, 0, 1, 1));
		assertTrue(grouped(false, new int[][] { { 2 }, { 0 } }).isLinked(0, 1, 1, 0));
		assertTrue(grouped(true, new int[][] { { 0 }, { 2 } }).isLinked(0, 0, 1, 1));
	}

	@Test
	void swappingALinkTogglesItOnBothSets() {
		GroupedCoverageModel model = grouped(false, new int[][] { { 0, 1 }, { 2 } });

		// Position 4 on the x axis is B1, and position 2 on the y axis is C2.
		model.swapLinked(0, 4, 1, 2);
		assertTrue(b.isLinked(1, "c2"));
		assertTrue(c.isLinked(2, "b1"));

		model.swapLinked(0, 4, 1, 2);
		assertFalse(model.isLinked(0, 4, 1, 2));
		assertFalse(c.isLinked(2, "b1"));
	}

	@Test
	void swappingALinkHeldOnOneSideOnlyRemovesItThereAndLeavesTheOtherSide() {
		c.swapLinked(2, "b1");
		GroupedCoverageModel undirected = grouped(true, new int[][] { { 0, 1 }, { 2 } });
		// The undirected model finds the link held by C and removes it there, without adding it to
		// B.
		undirected.swapLinked(0, 4, 1, 2);
		assertFalse(undirected.isLinked(0, 4, 1, 2));
		assertFalse(b.isLinked(1, "c2"));

		b.swapLinked(1, "c2");
		GroupedCoverageModel directed = grouped(false, new int[][] { { 0, 1 }, { 2 } });
		// In the directed case the link is held by B only; the swap removes it from B and does not
		// add it to C.
		directed.swapLinked(0, 4, 1, 2);
		assertFalse(directed.isLinked(0, 4, 1, 2));
		assertFalse(c.isLinked(2, "b1"));
	}

	@Test
	void aLinkIsDirectOnlyWhereTheXObjectMapsSomeKeyToTrue() {
		HashMap<String, Boolean> direct = new HashMap<>();
		direct.put("r1", false);
		direct.put("r2", true);
		HashMap<String, Boolean> indirect = new HashMap<>();
		indirect.put("r1", false);
		ListSet maps = new ListSet("M", direct, indirect);
		CoverageModel inner = new CoverageModel(false);
		inner.addSet(maps);
		inner.addSet(c);
		GroupedCoverageModel model = new GroupedCoverageModel();
		model.setModel(inner);
		model.setGrouping(new int[][] { { 0 }, { 1 } });

		assertTrue(model.isDirectLink(0, 0, 1, 0));
		// This map holds only a false value, so its link to c0 counts as indirect.
		assertFalse(model.isDirectLink(0, 1, 1, 0));
		// objects that are no map give an indirect link
		model.setGrouping(new int[][] { { 1 }, { 0 } });
		// With C on the x axis, the x object is the string c0, not a map.
		assertFalse(model.isDirectLink(0, 0, 1, 0));
	}

	@Test
	void sizesFollowSetChangesAndRegrouping() {
		GroupedCoverageModel model = grouped(false, new int[][] { { 0 }, { 2 } });
		int[] changes = new int[1];
		model.addListener(() -> changes[0]++);
		assertEquals(3, model.size(0));

		a.add("a3");
		assertEquals(4, model.size(0));
		// Adding to A fires A's listeners, and the model passes exactly one change on to its own
		// listener.
		assertEquals(1, changes[0]);

		model.setGrouping(new int[][] { { 2, 1 }, { 0 } });
		// C and B give 4 + 2 = 6 items on the x axis; A, now on the y axis, holds 4 items since a3
		// was added.
		assertEquals(6, model.size(0));
		assertEquals(4, model.size(1));
		assertEquals(2, changes[0]);

		model.setModel(null);
		// Without an inner model, every axis is empty.
		assertEquals(0, model.size(0));
	}
}
