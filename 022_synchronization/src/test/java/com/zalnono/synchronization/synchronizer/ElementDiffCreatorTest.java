/*
 * Drives ElementDiffCreator with small TreeNode trees and flattens its result into a map of
 * strings. One assertEquals then shows which elements matched, which sit on one side only and
 * which features differ. The tests cover matching by name and kind, key-by-key attribute
 * comparison, side filters and their clearing. They also cover how a failing feature getter
 * surfaces as SynchronizationException, both from the diff and from ElementHelper.getFeatureValue.
 */
package com.zalnono.synchronization.synchronizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.synchronization.TreeNode;
import com.zalnono.synchronization.TreeNode.Case;
import com.zalnono.synchronization.TreeNode.Folder;
import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.model.FeatureGetter;
import com.zalnono.synchronization.model.MapDiffDetails;
import com.zalnono.synchronization.synchronizer.DiffCreator.ElementDiffKey;
import com.zalnono.synchronization.util.ElementHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/**
 * The diff of a local and a remote tree: elements of both sides matched by name and kind level by
 * level, added and removed subtrees, the features that differ, and the filters.
 */
class ElementDiffCreatorTest {

	/**
	 * JUnit Jupiter creates a new test instance per test method by default, so filters added in
	 * one test never reach another.
	 */
	private final ElementDiffCreator creator = new ElementDiffCreator();

	/**
	 * Each diff as "local | remote : differing features", keyed by path and kind.
	 */
	private Map<String, String> diffs(TreeNode local, TreeNode remote) throws SynchronizationException {
		// Sorted keys keep a failing assertion's printout in a stable order.
		Map<String, String> result = new TreeMap<>();
		for (Map.Entry<ElementDiffKey, ElementDiff> entry : creator.getElementDiffs(List.of(local), List.of(remote)).entrySet()) {
			ElementDiff diff = entry.getValue();
			// Takes the local element when there is one, otherwise the remote one.
			Element present = diff.getLocalElement() != null ? diff.getLocalElement() : diff.getRemoteElement();
			// The key must be the present element's path and class, which is what lets callers
			// look a diff up by path and kind.
			assertEquals(new ElementDiffKey(present.getPath(), present.getClass()), entry.getKey());
			// For example, C changed only in text gives "Root/C (Case)" mapped to "Root/C | Root/C
			// : [Text]". A node prints as its path, a missing side prints as null, and feature
			// names are sorted.
			result.put(present.getPath() + " (" + present.getClass().getSimpleName() + ")",
					diff.getLocalElement() + " | " + diff.getRemoteElement() + " : "
					+ new TreeMap<>(diff.getDifferingFeatures()).keySet());
		}
		return result;
	}

	@Test
	void comparesBothTreesLevelByLevel() throws Exception {
		TreeNode local = new Folder("Root", new Case("A").with("Priority", "high"), new Folder("B", new Case("B1")),
				new Case("C").text("old"), new Folder("E", new Case("E1").with("Owner", "ann")));
		TreeNode remote = new Folder("Root", new Case("A").with("Priority", "high"), new Case("C").text("new"),
				new Folder("D", new Case("D1")), new Folder("E", new Case("E1").with("Owner", "bob")));

		// B exists only locally and D only remotely, so each appears with its whole subtree and
		// null on the other side. C differs in Text, E1 in Attributes, and A's equal attributes
		// give an empty list.
		assertEquals(Map.of(
				"Root (Folder)", "Root | Root : []",
				"Root/A (Case)", "Root/A | Root/A : []",
				"Root/B (Folder)", "Root/B | null : []",
				"Root/B/B1 (Case)", "Root/B/B1 | null : []",
				"Root/C (Case)", "Root/C | Root/C : [Text]",
				"Root/D (Folder)", "null | Root/D : []",
				"Root/D/D1 (Case)", "null | Root/D/D1 : []",
				"Root/E (Folder)", "Root/E | Root/E : []",
				"Root/E/E1 (Case)", "Root/E/E1 | Root/E/E1 : [Attributes]"), diffs(local, remote));
		// the diff leaves both trees as they were
		assertEquals(List.of("Root/B/B1"), local.get("B").getChildren().stream().map(Object::toString).toList());
	}

	@Test
	void anElementOfAnotherKindIsNoMatch() throws Exception {
		// Folder X and Case X share a path but not a class, so they get two keys and two one-sided
		// diffs.
		assertEquals(Map.of(
				"Root (Folder)", "Root | Root : []",
				"Root/X (Folder)", "Root/X | null : []",
				"Root/X (Case)", "null | Root/X : []"),
				diffs(new Folder("Root", new Folder("X")), new Folder("Root", new Case("X"))));
	}

	@Test
	void attributesDifferKeyByKey() throws Exception {
		// Priority differs by value, Owner exists only locally, Note goes from null to "x" and
		// Type exists only remotely. Status is null on both sides and so counts as equal.
		TreeNode local = new Case("T").with("Priority", "high").with("Owner", "ann").with("Status", null).with("Note", null);
		TreeNode remote = new Case("T").with("Priority", "low").with("Status", null).with("Note", "x").with("Type", "manual");

		// Each side has a single root and no children, so the map holds exactly one diff.
		ElementDiff diff = creator.getElementDiffs(List.of(local), List.of(remote)).values().iterator().next();

		MapDiffDetails details = (MapDiffDetails) diff.getDifferingFeatures().get("Attributes");
		assertTrue(details.isDiffering());
		assertEquals(Set.of("Priority", "Owner", "Note", "Type"), details.getDifferingKeys());
		// A copy has equal attributes and text, so comparing two elements directly finds no
		// differing feature.
		assertTrue(creator.getDifferingFeatures(local, local.copy()).isEmpty());
	}

	@Test
	void filtersLeaveElementsOutOnTheirSide() throws Exception {
		// as the ALM side leaves its design steps out when tests map to test cases
		creator.addRemoteElementFilter(e -> !(e instanceof Case));
		// The remote filter drops remote A and D2. Local A is then unmatched and shows as local
		// only, while remote D1, a Folder, stays; the local side is unfiltered, so B2 remains.
		TreeNode local = new Folder("Root", new Case("A"), new Folder("B", new Folder("B1"), new Case("B2")));
		TreeNode remote = new Folder("Root", new Case("A"), new Folder("D", new Folder("D1"), new Case("D2")));

		assertEquals(Map.of(
				"Root (Folder)", "Root | Root : []",
				"Root/A (Case)", "Root/A | null : []",
				"Root/B (Folder)", "Root/B | null : []",
				"Root/B/B1 (Folder)", "Root/B/B1 | null : []",
				"Root/B/B2 (Case)", "Root/B/B2 | null : []",
				"Root/D (Folder)", "null | Root/D : []",
				"Root/D/D1 (Folder)", "null | Root/D/D1 : []"), diffs(local, remote));

		// Once the filters are cleared, the remote A takes part again and matches the local A.
		creator.clearRemoteElementFilters();
		assertEquals("Root/A | Root/A : []", diffs(local, remote).get("Root/A (Case)"));
	}

	/**
	 * A case whose only extra feature getter always throws, used to check the failure path.
	 */
	public static class Broken extends Case {
		public Broken(String name) {
			super(name);
		}

		@FeatureGetter
		public String getState() {
			throw new IllegalStateException("no state");
		}
	}

	@Test
	void aFeatureThatCannotBeReadFailsTheDiff() throws Exception {
		// The getter's IllegalStateException does not escape as it is; the diff reports it as a
		// SynchronizationException.
		assertThrows(SynchronizationException.class,
				() -> creator.getElementDiffs(List.of(new Broken("X")), List.of(new Broken("X"))));

		// the compare tab reads a feature by its name: the getter's name without "get", or the one given
		TreeNode node = new Case("A").with("Priority", "high").text("plain");
		// The feature name comes from the getter getAttributes with "get" dropped, and the value
		// is the map itself.
		assertEquals(Map.of("Priority", "high"), ElementHelper.getFeatureValue("Attributes", node));
		assertEquals("plain", ElementHelper.getFeatureValue("Text", node));
		// A feature whose value is null yields null rather than an error.
		assertNull(ElementHelper.getFeatureValue("Text", new Case("B")));
		SynchronizationException missing = assertThrows(SynchronizationException.class,
				() -> ElementHelper.getFeatureValue("Description", node));
		assertEquals("Could not find feature \"Description\" for element A", missing.getMessage());
		// The original exception sits two levels down the cause chain.
		assertSame(IllegalStateException.class, assertThrows(SynchronizationException.class,
				() -> ElementHelper.getFeatureValue("State", new Broken("X"))).getCause().getCause().getClass());
	}
}
