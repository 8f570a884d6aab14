/*
 * Two tests. The first builds a source from Fake proxies, a database holding a folder and a table,
 * the folder holding a table, a soft-deleted table and a link table. It shows that source in a
 * TreeViewer with DatabaseLazyContentProvider and DatabaseViewerFilter, and pumps display events
 * until the placeholder of each level is replaced. The second selects an entry in the tree of
 * SelectEntryPage, deselects it again, and fires the Selection event itself each time, because
 * setting a selection through code sends no event. After each event it checks the entries the page
 * reports.
 */
package com.zalnono.shared.database.ui.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.ILinkTableAdapter;
import com.zalnono.shared.database.ISoftDeletableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.ui.Fake;
import com.zalnono.shared.database.ui.filter.DatabaseViewerFilter;
import com.zalnono.shared.database.ui.wizard.entry.SelectEntryPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * A connected source is browsed in the table picker's tree. Each level shows a placeholder
 * while it loads in the background; deleted tables and link tables are not offered.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class LazyBrowseTest {

	/**
	 * Collects the item texts in tree order.
	 */
	private static List<String> labels(TreeItem[] items) {
		final List<String> labels = new ArrayList<>();
		for (TreeItem item : items) {
			labels.add(item.getText());
		}
		return labels;
	}

	/**
	 * Polls for up to ten seconds, handling display events, until the level below parent (the root
	 * when parent is null) has items and none of them is the placeholder. On timeout it returns
	 * without error, so the assertions that follow fail instead.
	 */
	private static void waitUntilLoaded(Display display, TreeViewer viewer, Object parent) throws InterruptedException {
		final long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// testFindItem gives back a Widget, so the item found for the parent is cast to
			// TreeItem.
			final TreeItem[] items = parent == null ? viewer.getTree().getItems()
					: ((TreeItem) viewer.testFindItem(parent)).getItems();
			// The placeholder is LoadingItem.INSTANCE, so it is recognized by its text.
			if (items.length > 0 && !labels(items).contains(LoadingItem.INSTANCE.toString())) {
				return;
			}
			if (!display.readAndDispatch()) {
				Thread.sleep(10);
			}
		}
	}

	@Test
	void levelsLoadInTheBackgroundWithoutDeletedAndLinkTables() throws InterruptedException {
		final ITableAdapter specs = Fake.of(ITableAdapter.class, "getName", "Specs");
		// This proxy implements both interfaces, so it is a table that is also soft-deletable,
		// with isDeleted true.
		final Object deleted = Fake.of(new Class<?>[] { ITableAdapter.class, ISoftDeletableAdapter.class },
				"getName", "Old specs", "isDeleted", true);
		final ILinkTableAdapter links = Fake.of(ILinkTableAdapter.class, "getName", "Links");
		final IContainerAdapter folder = Fake.of(IContainerAdapter.class, "getName", "Project",
				"getChildren", Arrays.asList(specs, deleted, links));
		final ITableAdapter top = Fake.of(ITableAdapter.class, "getName", "Top level");
		final IDatabaseAdapter database = Fake.of(IDatabaseAdapter.class, "getName", "Requirements",
				"getChildren", Arrays.asList(folder, top));

		final Display display = Display.getDefault();
		final Shell shell = new Shell(display);
		try {
			final TreeViewer viewer = new TreeViewer(shell);
			// Fake proxies use identity for equals and hashCode, so each fake element maps to its
			// own item.
			viewer.setUseHashlookup(true);
			viewer.addFilter(new DatabaseViewerFilter());
			viewer.setContentProvider(new DatabaseLazyContentProvider(viewer, false));
			viewer.setLabelProvider(new LabelProvider());
			shell.open();
			viewer.setInput(database);
			// The children load in the background, so straight after setInput the root holds only
			// the placeholder.
			assertEquals(Arrays.asList("loading ..."), labels(viewer.getTree().getItems()));

			waitUntilLoaded(display, viewer, null);
			// The top level keeps the order in which the database gives its children: the folder,
			// then the table.
			assertEquals(Arrays.asList("Project", "Top level"), labels(viewer.getTree().getItems()));

			// Expanding the folder starts the background load of its children.
			viewer.expandToLevel(folder, 1);
			waitUntilLoaded(display, viewer, folder);
			final TreeItem folderItem = (TreeItem) viewer.testFindItem(folder);
			// Of the folder's three children only "Specs" is shown: the deleted table and the link
			// table are left out.
			assertEquals(Arrays.asList("Specs"), labels(folderItem.getItems()));
			assertTrue(folderItem.getExpanded(), "the opened level stays open when its placeholder goes");
		} finally {
			shell.dispose();
		}
	}

	@Test
	void entriesDeselectedAgainAreNoLongerPicked() {
		final ITableEntryAdapter login = Fake.of(ITableEntryAdapter.class, "getName", "Login");
		final ITableAdapter table = Fake.of(ITableAdapter.class, "getEntries", Arrays.asList(login));
		final Shell shell = new Shell(Display.getDefault());
		try {
			final SelectEntryPage page = new SelectEntryPage(table) {
			};
			page.createControl(shell);
			// The first child of the page control is taken to be its entry tree.
			final Tree tree = (Tree) ((Composite) page.getControl()).getChildren()[0];
			tree.setSelection(tree.getItem(0));
			// The page learns of the selection only through this event.
			tree.notifyListeners(SWT.Selection, new Event());
			assertEquals(Arrays.asList(login), page.getSelectedEntries());

			tree.deselectAll();
			tree.notifyListeners(SWT.Selection, new Event());
			assertEquals(Arrays.asList(), page.getSelectedEntries());
			// With no entry picked, the page also reports itself incomplete.
			assertFalse(page.isPageComplete());
		} finally {
			shell.dispose();
		}
	}
}
