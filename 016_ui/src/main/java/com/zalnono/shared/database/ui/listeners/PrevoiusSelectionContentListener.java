/*
 * Reopens a tree viewer at the item the user last selected, one lazily loaded level at a time. The
 * selected item's path string is stored in the plugin preference store under a key built from a
 * component prefix, the database's unique ID and a fixed suffix. The static save methods write
 * that key, and the constructor and every contentLoaded call read it back. Each time a parent on
 * the saved path gets its children, contentLoaded expands the children that lie on the path. It
 * also selects and scrolls to the child whose path equals the saved one.
 */
package com.zalnono.shared.database.ui.listeners;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.ui.Activator;
import com.zalnono.shared.database.ui.interfaces.ILazyContentProviderListener;

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public class PrevoiusSelectionContentListener implements ILazyContentProviderListener<IDatabaseItemAdapter> {

	/**
	 * Keys take the form prefix + database ID + suffix, e.g. GLOBAL with ID "db1" gives
	 * "GlobalSelection_db1_PrevSelectionPath".
	 */
	private static final String PREV_SELECTION_SUFFIX = "_PrevSelectionPath";
	private static final String PREFIX_GLOBAL = "GlobalSelection_";
	private static final String PREFIX_VARIANTSMGMT = "VariantslSelection_";
	private static final String PREFIX_TECE = "TeceSelection_";
	private static final String PREFIX_SYNCHER = "SyncherSelection_";

	private TreeViewer viewer;
	/**
	 * The saved path being restored; an empty string when there is no database or no stored entry.
	 */
	private String treePath;
	private boolean jobDone = false;
	private Component comp;
	private IDatabaseAdapter database;

	public PrevoiusSelectionContentListener(TreeViewer treeViewer, Component comp, IDatabaseAdapter database) {
		this.viewer = treeViewer;
		this.comp = comp;
		this.database = database;

		treePath = loadPrevSelection(comp, database);
	}

	@Override
	public void contentLoaded(Object parentElement, List<? extends IDatabaseItemAdapter> childrenItems) {

		// Reread on every callback so that a selection saved after construction becomes the
		// target.
		reloadSavedPath();

		if(jobDone) {
			return;
		}

		// Children of a parent whose path is not a prefix of the saved path are ignored, so
		// branches off the path stay collapsed.
		if(!isValidContentLoaded(parentElement)) {
			return;
		}

		// With saved path "/r/x/y": child "/r/z" is skipped, "/r/x" is expanded one level so the
		// walk can continue below it, and "/r/x/y" is expanded, selected and scrolled to.
		for (Object iDatabaseTreeItem : childrenItems) {
			if(isChildPathInvalid((IDatabaseItemAdapter)iDatabaseTreeItem)) {
				continue;
			}
			// Matching is plain string prefix: a saved "/r/x2" also counts "/r/x" as on the path
			// and expands it.
			if(treePath.equals(((IDatabaseItemAdapter)iDatabaseTreeItem).getPath())) {
				viewer.expandToLevel(iDatabaseTreeItem, 1);
				viewer.setSelection(new StructuredSelection(iDatabaseTreeItem));
				// Reads the tree selection just set by setSelection to get the widget item to
				// scroll to the top.
				viewer.getTree().setTopItem(viewer.getTree().getSelection()[0]);
				continue;
			}
			viewer.expandToLevel(iDatabaseTreeItem, 1);
		}
	}

	private void reloadSavedPath() {
		treePath = loadPrevSelection(comp, database);
	}

	private boolean isValidContentLoaded(Object parentElement) {
		if(parentElement instanceof IDatabaseItemAdapter
				&& treePath.startsWith(((IDatabaseItemAdapter)parentElement).getPath())) {
			return true;
		}
		return false;
	}


	private boolean isChildPathInvalid(IDatabaseItemAdapter iDatabaseTreeItem) {
		return !treePath.startsWith(iDatabaseTreeItem.getPath());
	}

	/**
	 * A null selection writes nothing, so the previously stored path stays.
	 */
	public static void savePrevSelection(Component comp, IDatabaseItemAdapter selectedItem) {
		if(selectedItem == null) {
			return;
		}
		savePrevSelection(getSaveName(comp, selectedItem), selectedItem.getPath());
	}

	/**
	 * Components without a case get an empty prefix; the ID comes from the item's own database, so
	 * it matches loadPrevSelection only when that is given the same database.
	 */
	public static String getSaveName(Component comp, IDatabaseItemAdapter selection) {
		String prefix = "";
		switch (comp) {
			case GLOBAL:
				prefix = PREFIX_GLOBAL;
				break;
			case VARIANTSMANAGER:
				prefix = PREFIX_VARIANTSMGMT;
				break;
			case SYNCHRONIZER:
				prefix = PREFIX_SYNCHER;
				break;
			case TESTCASEEDITOR:
				prefix = PREFIX_TECE;
				break;
			default:
				break;
		}
		return prefix + selection.getDatabase().getUniqueID() + PREV_SELECTION_SUFFIX;
	}

	/**
	 * The first argument is the complete preference key, as built by getSaveName.
	 */
	public static void savePrevSelection(String string, String pathAsString) {
		Activator.getDefault().getPreferenceStore().setValue(string, pathAsString);
	}

	/**
	 * Builds the same key as getSaveName but from the database directly; a null database yields ""
	 * without touching the store.
	 */
	public static String loadPrevSelection(Component comp, IDatabaseAdapter database) {
		String prefix = "";
		if(database == null) {
			return "";
		}
		switch (comp) {
			case GLOBAL:
				prefix = PREFIX_GLOBAL;
				break;
			case VARIANTSMANAGER:
				prefix = PREFIX_VARIANTSMGMT;
				break;
			case SYNCHRONIZER:
				prefix = PREFIX_SYNCHER;
				break;
			case TESTCASEEDITOR:
				prefix = PREFIX_TECE;
				break;
			default:
				break;
		}
		return Activator.getDefault().getPreferenceStore().getString(prefix + database.getUniqueID() + PREV_SELECTION_SUFFIX);
	}

	public enum Component {
		GLOBAL, VARIANTSMANAGER, SYNCHRONIZER, TESTCASEEDITOR
	}
}
