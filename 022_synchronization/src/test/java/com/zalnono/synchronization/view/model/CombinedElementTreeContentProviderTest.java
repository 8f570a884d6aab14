package com.zalnono.synchronization.view.model;

import static com.zalnono.synchronization.util.ElementHelper.CombinedElementState.CHANGED;
import static com.zalnono.synchronization.util.ElementHelper.CombinedElementState.LOCAL_ONLY;
import static com.zalnono.synchronization.util.ElementHelper.CombinedElementState.NO_CHANGES;
import static com.zalnono.synchronization.util.ElementHelper.CombinedElementState.REMOTE_ONLY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zalnono.synchronization.TreeNode.Case;
import com.zalnono.synchronization.TreeNode.Folder;
import com.zalnono.synchronization.TreeRepository;
import com.zalnono.synchronization.synchronizer.ElementDiffCreator;
import com.zalnono.synchronization.util.ElementHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The tree the compare view shows: one node per element of either side, matched by path and kind,
 * each with its diff and the change state its icon and the view's filters follow.
 */
public class CombinedElementTreeContentProviderTest {

	/**
	 * The local and remote trees the view and action tests compare: A changed, B and B1 only local,
	 * C unchanged, D and D1 only remote.
	 */
	public static TreeRepository local() {
		return new TreeRepository("L", new Folder("Root", new Case("A").with("Priority", "high"),
				new Folder("B", new Case("B1")), new Case("C")));
	}

	public static TreeRepository remote() {
		return new TreeRepository("R", new Folder("Root", new Case("A").with("Priority", "low"), new Case("C"),
				new Folder("D", new Case("D1"))));
	}

	/**
	 * Each node's path and state, depth first in the tree's order.
	 */
	public static Map<String, ElementHelper.CombinedElementState> states(CombinedElementTreeContentProvider provider) {
		Map<String, ElementHelper.CombinedElementState> states = new LinkedHashMap<>();
		for (Object root : provider.getElements("")) {
			collect((CombinedElement) root, provider, states);
		}
		return states;
	}

	private static void collect(CombinedElement node, CombinedElementTreeContentProvider provider,
			Map<String, ElementHelper.CombinedElementState> states) {
		states.put(node.getPath(), ElementHelper.getCombinedElementChangeState(node));
		for (Object child : provider.getChildren(node)) {
			assertSame(node, provider.getParent(child));
			collect((CombinedElement) child, provider, states);
		}
	}

	@Test
	void mergesBothSidesIntoOneTree() throws Exception {
		CombinedElementTreeContentProvider provider = new CombinedElementTreeContentProvider(local(), remote(),
				new ElementDiffCreator());
		provider.rebuild();

		// local children first, then what only the remote side has; an unchanged folder is changed
		// when anything below it is
		assertEquals(Map.of("Root", CHANGED, "Root/A", CHANGED, "Root/B", LOCAL_ONLY, "Root/B/B1", LOCAL_ONLY,
				"Root/C", NO_CHANGES, "Root/D", REMOTE_ONLY, "Root/D/D1", REMOTE_ONLY), states(provider));
		assertEquals("[Root, Root/A, Root/B, Root/B/B1, Root/C, Root/D, Root/D/D1]", states(provider).keySet().toString());

		provider = new CombinedElementTreeContentProvider(local(), local(), new ElementDiffCreator());
		provider.rebuild();
		assertEquals(NO_CHANGES, states(provider).get("Root"));

		provider.clear();
		assertEquals(0, provider.getElements("").length);
	}

	@Test
	void filteredElementsAreHiddenWithTheirSubtrees() throws Exception {
		ElementDiffCreator creator = new ElementDiffCreator();
		creator.addLocalElementFilter(e -> !e.getName().equals("B") && !e.getName().equals("D"));
		CombinedElementTreeContentProvider provider = new CombinedElementTreeContentProvider(local(), remote(), creator);
		provider.rebuild();

		// a filter of either side hides an element of both sides
		assertEquals("[Root, Root/A, Root/C]", states(provider).keySet().toString());
	}
}
