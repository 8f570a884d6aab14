/*
 * Opens the requirements view on the fixture's Excel table and follows it from the online state
 * through offline linking, a change in the sheet and synchronize. A second test covers a workbook
 * that has disappeared. The states helper turns the synchronizer's pairs into a map from each
 * offline copy's value to its sync state, which the tests compare after each step.
 */
package com.zalnono.testona.requirements.ui.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.database.ui.view.sync.TableEntryPair;
import com.zalnono.shared.database.ui.view.sync.TableEntryPair.SyncState;
import com.zalnono.testona.requirements.RequirementsFixture;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.ui.sync.TestcaseTreeColorProvider;
import com.zalnono.testona.requirements.utils.TagUtils;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The requirements view shows a module of the Excel source, links its entries to a class and
 * a test item, works offline, and highlights the items of an entry changed in the source.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class RequirementsViewTest extends RequirementsFixture {

	/**
	 * Keyed by the offline copy's value, so it only works while every pair has an offline copy; a
	 * pair without one would fail on getValue_2.
	 */
	private static Map<String, SyncState> states(TestonaDatabaseComposite view) {
		final Map<String, SyncState> states = new TreeMap<>();
		for (TableEntryPair pair : view.getSynchronizer().getSyncPairs()) {
			states.put(((IndieRequirement) pair.getOfflineEntry()).getValue_2(), pair.getSyncState());
		}
		return states;
	}

	/**
	 * The view gets the editor before connecting, so links and copies go into the fixture's model;
	 * settle then drains the display queue before the test reads the view.
	 */
	private TestonaDatabaseComposite openModule() throws Exception {
		final TestonaDatabaseComposite view = new TestonaDatabaseComposite(shell, SWT.NONE, config);
		view.setEditor((IEditorPart) editor);
		view.connectTables(List.of(table()));
		settle();
		return view;
	}

	@Test
	void showsLinksAndHighlightsTheEntriesOfAModule() throws Exception {
		final TestonaDatabaseComposite view = openModule();

		final IndieModule module = TagUtils.getIndieTables(model).iterator().next();
		assertEquals(tableUrl(), module.getUrl());
		// Right after connecting, all three sheet rows match their copies.
		assertTrue(view.getSynchronizer().isOnline());
		assertEquals(Map.of("Title", SyncState.IN_SYNC, "Brake on ice", SyncState.IN_SYNC, "Steer on gravel",
				SyncState.IN_SYNC), states(view));

		// offline the copies are shown; two of them are linked to a class and a test case
		view.setOffline(true);
		// Offline, the tree is filled from the copies stored in the file, one item per row,
		// including the title row.
		assertFalse(view.getSynchronizer().isOnline());
		final List<IndieRequirement> copies = config.getOfflineTableEntries(module);
		assertEquals(3, view.getTableComposite().getTreeViewer().getTree().getItemCount());
		// subList(1, 3) selects copies 1 and 2, the two requirement rows; link gives each element
		// both, so fast holds module@1 and module@2.
		view.getTableComposite().getTreeViewer().setSelection(
				new StructuredSelection(new ArrayList<>(copies.subList(1, 3))));
		view.link(List.of(fast, second));
		settle();
		assertEquals(List.of(module.getModuleNbr() + "@1", module.getModuleNbr() + "@2"),
				new ArrayList<>(TagUtils.getRequirementIds(fast)));
		assertEquals(2, TagUtils.getRequirementIds(second).size());

		// the entry changes in the source: online its class and test case are highlighted
		view.setOffline(false);
		// Only the first requirement row changes. Its pair is still keyed by the old copy value,
		// so it is looked up as "Brake on ice".
		write("Brake on wet ice", "Steer on gravel");
		view.reload();
		assertEquals(SyncState.CHANGED, states(view).get("Brake on ice"));
		// A single color provider exists. It colors second, which is linked directly to the
		// changed entry, and reports CHANGED for fast.
		assertEquals(1, colorProviders.size());
		assertNotNull(colorProviders.get(0).getBackgroundColor(second));
		assertEquals(SyncState.CHANGED, ((TestcaseTreeColorProvider) colorProviders.get(0)).getState(fast));

		// the update takes the new value into the file
		view.synchronize();
		settle();
		assertEquals(SyncState.IN_SYNC, states(view).get("Brake on wet ice"));
		assertNull(colorProviders.get(0).getBackgroundColor(second));
	}

	@Test
	void showsTheMessageOfAnUnreachableSourceAndTheCopies() throws Exception {
		final TestonaDatabaseComposite view = openModule();
		// With the workbook deleted, reload cannot reach the source; the view goes offline and
		// still shows the three stored copies.
		Files.delete(workbook);
		view.reload();
		settle();

		assertFalse(view.getSynchronizer().isOnline());
		assertEquals(3, view.getTableComposite().getTreeViewer().getTree().getItemCount());
		Shell messages = null;
		// The message window is found among the visible shells by its title; if several match, the
		// last one wins.
		for (Shell open : Display.getDefault().getShells()) {
			if (open.isVisible() && "Database messages".equals(open.getText())) {
				messages = open;
			}
		}
		assertNotNull(messages);
		final Tree tree = find(messages, Tree.class);
		// The newest message is taken as the last item of the tree.
		final TreeItem last = tree.getItem(tree.getItemCount() - 1);
		assertTrue(last.getText().endsWith(": Not connected to database"), last.getText());
		messages.close();
	}
}
