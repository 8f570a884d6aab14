package com.zalnono.synchronization.view.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.synchronization.TreeRepository;
import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.synchronizer.ElementDiff;
import com.zalnono.synchronization.synchronizer.ElementDiffCreator;
import com.zalnono.synchronization.synchronizer.ElementSynchronizer;
import com.zalnono.synchronization.view.actions.SynchronizeAction.SynchronizeType;
import com.zalnono.synchronization.view.model.CombinedElement;
import com.zalnono.synchronization.view.model.CombinedElementTreeContentProvider;
import com.zalnono.synchronization.view.model.CombinedElementTreeContentProviderTest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * What the page's actions do with the chosen elements: Commit and Checkout add or replace on the
 * other side, Delete Local Changes and Delete Remote Changes take the other side's version or
 * remove what only one side has, with its subtree; each element once.
 */
class SynchronizeActionTest {

	private final TreeRepository local = CombinedElementTreeContentProviderTest.local();
	private final TreeRepository remote = CombinedElementTreeContentProviderTest.remote();
	private final CombinedElementTreeContentProvider provider = new CombinedElementTreeContentProvider(local, remote,
			new ElementDiffCreator());

	private CombinedElement node(String path) throws Exception {
		provider.rebuild();
		CombinedElement node = (CombinedElement) provider.getElements("")[0];
		for (String name : path.split("/")) {
			node = node.getChildren().stream().filter(c -> c.getName().equals(name)).findFirst().get();
		}
		return node;
	}

	private List<String> entries(SynchronizeType type, CombinedElement element, Set<CombinedElement> processed) {
		SynchronizeAction action = new SynchronizeAction("", null, null, new ElementSynchronizer(local, remote), type);
		return action.createSynchronizationEntries(element, processed).stream().map(entry -> {
			ElementDiff diff = entry.getElementDiff();
			Element present = diff.getLocalElement() != null ? diff.getLocalElement() : diff.getRemoteElement();
			return entry.getSynchronizationPolicy() + " " + present.getPath();
		}).toList();
	}

	@Test
	void eachActionPicksItsPolicies() throws Exception {
		CombinedElement root = node("A").getParent();

		assertEquals(List.of("REPLACE_REMOTE Root/A", "ADD_REMOTE Root/B", "ADD_REMOTE Root/B/B1"),
				entries(SynchronizeType.COMMIT, root, new HashSet<>()));
		assertEquals(List.of("REPLACE_LOCAL Root/A", "ADD_LOCAL Root/D", "ADD_LOCAL Root/D/D1"),
				entries(SynchronizeType.CHECKOUT, root, new HashSet<>()));
		// Delete Local Changes: a removal takes its subtree along
		assertEquals(List.of("REPLACE_LOCAL Root/A", "REMOVE_LOCAL Root/B"),
				entries(SynchronizeType.COMMIT_INVERSE, root, new HashSet<>()));
		// Delete Remote Changes
		assertEquals(List.of("REPLACE_REMOTE Root/A", "REMOVE_REMOTE Root/D"),
				entries(SynchronizeType.CHECKOUT_INVERSE, root, new HashSet<>()));
	}

	@Test
	void anElementChosenTwiceGivesOneEntry() throws Exception {
		Set<CombinedElement> processed = new HashSet<>();
		CombinedElement b = node("B");

		assertEquals(List.of("ADD_REMOTE Root/B", "ADD_REMOTE Root/B/B1"), entries(SynchronizeType.COMMIT, b, processed));
		assertEquals(List.of(), entries(SynchronizeType.COMMIT, b.getChildren().get(0), processed));
		// nothing to commit where only the remote side has the element
		assertEquals(List.of(), entries(SynchronizeType.COMMIT, node("D"), new HashSet<>()));
	}
}
