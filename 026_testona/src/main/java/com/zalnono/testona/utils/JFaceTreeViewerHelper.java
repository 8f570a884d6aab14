/*
 * Static helpers that select model objects or edit parts in a JFace TreeViewer and pick which SWT
 * tree item to select next. Selection turns each object into a TreePath running from the top of
 * the tree down to the object, expands its parent path, and hands all the paths to one
 * TreeSelection. For model objects the path follows EMF containment. For edit parts it maps each
 * edit part to its TreeItem model, takes that item's parent and maps it back through the diagram.
 * getNextSelectedItem works on the SWT widget tree directly, ordering items by a pre-order walk.
 */
package com.zalnono.testona.utils;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public final class JFaceTreeViewerHelper {

	/**
	 * Same as the five-argument form with reveal set to true.
	 */
	public static void setSelectedItems(TreeViewer treeViewer,
			List<? extends EObject> itemsToSelect, EObject rootTreeData,
			boolean pack) {
		setSelectedItems(treeViewer, itemsToSelect, rootTreeData, pack, true);
	}

	/**
	 * 
	 * @param treeViewer
	 * @param itemsToSelect
	 * @param rootTreeData
	 * @param pack
	 *            - pack the columns that are not resizable
	 * @param reveal
	 *            - scroll the parent path to reveal segment
	 */
	public static void setSelectedItems(TreeViewer treeViewer,
			List<? extends EObject> itemsToSelect, EObject rootTreeData,
			boolean pack, boolean reveal) {
		// An item not under rootTreeData still gets a path, running up to its topmost container;
		// an item equal to the root gets no path and is not selected.
		TreePath[] paths = getTreePaths(itemsToSelect, rootTreeData);
		for (TreePath path : paths) {
			// Expands each target's ancestors before selecting; a single-segment path is top-level
			// and has no parent to expand.
			if (path.getSegmentCount() > 1) {
				treeViewer.setExpandedState(path.getParentPath(), true);
			}

		}
		treeViewer.setSelection(new TreeSelection(paths), reveal);

		// Only columns marked non-resizable are packed to their content width; resizable columns
		// keep their current width.
		if (pack) {
			TreeColumn[] columns = treeViewer.getTree().getColumns();
			for (TreeColumn column : columns) {
				if (!column.getResizable()) {
					column.pack();
				}
			}
		}
	}

	public static void setSelectedItems(TreeViewer treeViewer,
			List<? extends TestonaTreeItemEditPart> itemsToSelect,
			ITestonaEditor editor) {
		// Reverses the caller's list in place, so the list must be modifiable and the caller sees
		// the reversed order afterwards.
		Collections.reverse(itemsToSelect);

		TreePath[] paths = getTreePaths(itemsToSelect, editor);
		for (TreePath path : paths) {
			if (path.getSegmentCount() > 1) {
				treeViewer.setExpandedState(path.getParentPath(), true);
			}
		}
		treeViewer.setSelection(new TreeSelection(paths), true);
	}

	private static TreePath[] getTreePaths(List<? extends EObject> items,
			EObject root) {
		assert items != null;
		List<TreePath> result = new ArrayList<TreePath>();
		for (EObject item : items) {
			List<EObject> path = new ArrayList<EObject>();
			// Walks up eContainer links from the item, stopping before root or at the top of the
			// containment tree. Example: root R contains A, which contains B; item B collects [B,
			// A], reversed to [A, B], so R itself is never a segment.
			for (EObject iterator = item; iterator != root && iterator != null; iterator = iterator
					.eContainer()) {
				path.add(iterator);
			}
			Collections.reverse(path);
			if (!path.isEmpty()) {
				result.add(new TreePath(path.toArray()));
			}
		}
		return result.toArray(new TreePath[result.size()]);
	}

	private static TreePath[] getTreePaths(
			List<? extends TestonaTreeItemEditPart> editParts,
			ITestonaEditor editor) {
		ArrayList<TreePath> treePaths = new ArrayList<TreePath>();
		// A null editor yields an empty array, which gives an empty selection.
		if (editor != null) {
			TestonaTreeItemEditPart rootNodeEditPart = (TestonaTreeItemEditPart) DiagramHelper
					.getEditPartByModelElement(editor.getTestonaDiagram(),
							editor.getTestonaObject().getTree().getRootNode());

			for (TestonaTreeItemEditPart ep : editParts) {
				ArrayList<TestonaTreeItemEditPart> path = new ArrayList<TestonaTreeItemEditPart>();
				// Climbs through getParent until it reaches the root edit part or finds no parent,
				// then appends the root in either case. Example: root edit part P, child C,
				// grandchild G; G collects [G, C], then [G, C, P], reversed to [P, C, G]. Passing
				// P itself gives [P].
				for (TestonaTreeItemEditPart iterator = ep; iterator != rootNodeEditPart
						&& iterator != null; iterator = getParent(iterator,
						editor.getTestonaDiagram())) {
					path.add(iterator);
				}
				path.add(rootNodeEditPart);
				Collections.reverse(path);
				treePaths.add(new TreePath(path.toArray()));
			}
		}
		TreePath[] pathsArray = new TreePath[treePaths.size()];
		treePaths.toArray(pathsArray);
		return pathsArray;
	}

	private static TestonaTreeItemEditPart getParent(
			TestonaTreeItemEditPart editPart, ITestonaDiagram diagramEditor) {
		TestonaTreeItemEditPart result = null;

		// The parent is found on the model side: edit part to TreeItem, then its parent, then that
		// parent's edit part in the given diagram; a top-level item returns null.
		TreeItem parentItem = DiagramHelper.getModelElementByEditPart(editPart,
				TreeItem.class).getParent();
		if (parentItem == null) {
			return null;
		}

		result = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(
				diagramEditor, parentItem);

		return result;
	}

	/**
	 * Try to find a tree widget item for the TreePath
	 * 
	 * @param treeViewer
	 * @param path
	 * @return the tree widget item or null if it's not currently visible
	 */
	private static org.eclipse.swt.widgets.TreeItem getTreeItem(TreeViewer treeViewer, TreePath path) {
		// Resolves the parent path recursively first, then looks among that widget's children for
		// one whose data is the very object of the last segment, compared by identity.
		if (path.getSegmentCount() > 1) {
			org.eclipse.swt.widgets.TreeItem parentItem = getTreeItem(treeViewer, path
					.getParentPath());
			if (parentItem == null)
				return null;
			Object lastSegment = path.getLastSegment();
			for (org.eclipse.swt.widgets.TreeItem child : parentItem.getItems()) {
				if (child.getData() == lastSegment)
					return child;
			}
			return null;
		} else {
			assert path.getSegmentCount() == 0;
			Object data = path.getSegment(0);
			for (org.eclipse.swt.widgets.TreeItem child : treeViewer.getTree().getItems()) {
				if (child.getData() == data)
					return child;
			}
			return null;
		}
	}

	/**
	 * 
	 * @param treeItem
	 * @return flattened list of all descendant tree widget items in the order
	 *         they are ordered in the tree.
	 */
	private static List<org.eclipse.swt.widgets.TreeItem> getDescendants(org.eclipse.swt.widgets.TreeItem treeItem) {
		List<org.eclipse.swt.widgets.TreeItem> treeItems = new ArrayList<org.eclipse.swt.widgets.TreeItem>();
		// Pre-order: each child is followed by all of its descendants before the next child.
		for (org.eclipse.swt.widgets.TreeItem ti : treeItem.getItems()) {
			treeItems.add(ti);
			treeItems.addAll(getDescendants(ti));
		}
		return treeItems;
	}

	/**
	 * Each root item is followed by its descendants in pre-order.
	 */
	private static List<org.eclipse.swt.widgets.TreeItem> getAllTreeItems(Tree tree) {
		org.eclipse.swt.widgets.TreeItem[] rootItems = tree.getItems();
		List<org.eclipse.swt.widgets.TreeItem> allItems = new ArrayList<org.eclipse.swt.widgets.TreeItem>();

		for (org.eclipse.swt.widgets.TreeItem treeItem : rootItems) {
			allItems.add(treeItem);
			allItems.addAll(getDescendants(treeItem));
		}

		return allItems;
	}

	/**
	 * @return the {@link org.eclipse.swt.widgets.TreeItem} which was selected
	 *         at last from all the tree's selected items, respecting the order
	 *         of {@link Tree} object
	 */
	private static org.eclipse.swt.widgets.TreeItem getLastSelectedItem(Tree tree) {
		final org.eclipse.swt.widgets.TreeItem[] selection = tree.getSelection();
		org.eclipse.swt.widgets.TreeItem lastSelectedItem = null;
		final List<org.eclipse.swt.widgets.TreeItem> allTreeItems = getAllTreeItems(tree);
		// Starts at -1, so a selected item that is not in the walk gets index -1 and is never
		// chosen. Example: pre-order [a, b, c] with selection {c, a} gives indices 2 and 0, so c
		// is returned. An empty selection returns null.
		int max = -1;
		for (org.eclipse.swt.widgets.TreeItem selectedTreeItem : selection) {
			final int idx = allTreeItems.indexOf(selectedTreeItem);
			final int newMax = Math.max(idx, max);
			if (newMax > max) {
				max = newMax;
				lastSelectedItem = selectedTreeItem;
			}
		}
		return lastSelectedItem;
	}

	/**
	 * @param tree
	 * @return the next selected {@link org.eclipse.swt.widgets.TreeItem} or
	 *         null if there are no more
	 */
	public static org.eclipse.swt.widgets.TreeItem getNextSelectedItem(Tree tree) {
		final org.eclipse.swt.widgets.TreeItem[] selection = tree.getSelection();
		final org.eclipse.swt.widgets.TreeItem lastSelectedItem = getLastSelectedItem(tree);
		// Chooses what to select after the current selection goes away. That is the common parent
		// when all of its children are selected, otherwise the next sibling of the last selected
		// item, otherwise its previous sibling or its parent. Example: parent P with children x
		// and y; both selected returns P, only x selected returns y.
		if (selection.length > 0) {
			final org.eclipse.swt.widgets.TreeItem parent = lastSelectedItem.getParentItem();
			if (parent != null) {
				boolean sameParent = true;
				for (org.eclipse.swt.widgets.TreeItem treeItem : selection) {
					// Stays true only if every selected item shares the last selected item's
					// parent; with the count check this means all of that parent's children are
					// selected.
					sameParent &= parent == treeItem.getParentItem();
				}
				if (sameParent
						&& selection.length == parent.getItemCount()) {
					return parent;
				}
			}
			final org.eclipse.swt.widgets.TreeItem nextSibling = getNextSibling(lastSelectedItem);
			if (nextSibling != null) {
				return nextSibling;
			}
			final org.eclipse.swt.widgets.TreeItem prevSibling = getPrevSibling(lastSelectedItem);
			if (prevSibling != null) {
				return prevSibling;
			}
		}
		return null;
	}

	private static org.eclipse.swt.widgets.TreeItem getNextSibling(final org.eclipse.swt.widgets.TreeItem item) {
		final org.eclipse.swt.widgets.TreeItem[] siblingsWithSelf = getSiblingsWithSelf(item);
		int selfPos;
		// Linear search by identity for the item's own index; selfPos ends equal to the array
		// length if the item is absent.
		for (selfPos = 0; selfPos < siblingsWithSelf.length
		&& siblingsWithSelf[selfPos] != item; selfPos++) {
			// loop is used, nothing to execute
		}
		if (selfPos == siblingsWithSelf.length - 1) {
			// item is last on list
			return null;
		}
		// Only an item not found among its siblings gets past this test, and then the search moves
		// on to the parent's next sibling.
		if (selfPos < siblingsWithSelf.length - 1) {
			// return next on list
			return siblingsWithSelf[selfPos + 1];
		} else {
			// find parent of item
			final org.eclipse.swt.widgets.TreeItem parent = item.getParentItem();
			if (parent != null) {
				return getNextSibling(parent);
			}
		}
		return null;
	}

	private static org.eclipse.swt.widgets.TreeItem getPrevSibling(final org.eclipse.swt.widgets.TreeItem item) {
		final org.eclipse.swt.widgets.TreeItem[] siblingsWithSelf = getSiblingsWithSelf(item);
		int selfPos;
		for (selfPos = 0; selfPos < siblingsWithSelf.length
		&& siblingsWithSelf[selfPos] != item; selfPos++) {
			// loop is used, nothing to execute
		}
		// With no earlier sibling the parent item is returned, and a first top-level item yields
		// null.
		if (selfPos > 0) {
			return siblingsWithSelf[selfPos - 1];
		}
		// find parent of item
		final org.eclipse.swt.widgets.TreeItem parent = item.getParentItem();
		if (parent != null) {
			return parent;
		}
		return null;
	}

	private static org.eclipse.swt.widgets.TreeItem[] getSiblingsWithSelf(final org.eclipse.swt.widgets.TreeItem item) {
		// A nested item's siblings are its parent item's children; a top-level item's siblings are
		// the Tree's top-level items.
		if (item.getParentItem() != null) {
			return item.getParentItem().getItems();
		} else if (item.getParent() != null) {
			return item.getParent().getItems();
		}
		return null;
	}

}
