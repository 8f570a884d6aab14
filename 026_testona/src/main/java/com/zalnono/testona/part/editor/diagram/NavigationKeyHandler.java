/*
 * Moves the focus and selection through a tree of TreeItems shown in a diagram when the arrow,
 * Page Up/Down, Home and End keys are pressed. For each key stroke keyPressed builds a new
 * Navigator subclass from the focused tree-item edit part and the Shift and Ctrl state. Its
 * navigate() walks the model tree through parents, children and sibling lists to find a target,
 * then calls selectTreeItem or selectTreeItems, which update the diagram selection and the viewer
 * focus. A key that no navigator handles, or any key pressed while the focus is not on a tree
 * item, goes on to the GMF superclass handler.
 */
package com.zalnono.testona.part.editor.diagram;

import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.internal.parts.DiagramGraphicalViewerKeyHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

/**
 * The superclass viewer and the cached diagram both come from the editor passed in, so selection
 * changes through the diagram and focus changes through getViewer() act on the same graphical
 * viewer.
 */
class NavigationKeyHandler extends DiagramGraphicalViewerKeyHandler {
	
	private ITestonaEditor testonaEditor;
	private ITestonaDiagram testonaDiagram;
	
	public NavigationKeyHandler(ITestonaEditor testonaEditor) {
		super(testonaEditor.getTestonaDiagram().getDiagramGraphicalViewer());
		this.testonaEditor = testonaEditor;
		testonaDiagram = testonaEditor.getTestonaDiagram();
	}
	
	@Override
	public boolean keyPressed (KeyEvent event) {
		// With ALT held, false is returned without calling super, so the default handler never
		// sees these keys either.
		if ((event.stateMask & SWT.ALT) != 0) {
			// ALT combinations are not handled here
			return false;
		}
		// Null when the focused edit part is not a tree item, so every key then falls through to
		// super.keyPressed.
		TestonaTreeItemEditPart focus = getFocusTreeItemEditPart();
		boolean didHandle = false;
		if (focus != null) {
			boolean shiftPressed = (event.stateMask & SWT.SHIFT) != 0;
			boolean ctrlPressed = (event.stateMask & SWT.CTRL) != 0;
			Navigator navigator;
			
			// A new navigator is made for every key stroke, so per-search state such as
			// PageDownNavigator's maxDepth starts fresh each time.
			switch (event.keyCode) {
			case SWT.ARROW_UP:
				navigator = new ArrowUpNavigator(focus, shiftPressed, ctrlPressed);
				didHandle = navigator.navigate();
				break;
			case SWT.ARROW_DOWN:
				navigator = new ArrowDownNavigator(focus, shiftPressed, ctrlPressed);
				didHandle = navigator.navigate();
				break;
			case SWT.ARROW_LEFT:
				navigator = new ArrowLeftNavigator(focus, shiftPressed, ctrlPressed);
				didHandle = navigator.navigate();
				break;
			case SWT.ARROW_RIGHT:
				navigator = new ArrowRightNavigator(focus, shiftPressed, ctrlPressed);
				didHandle = navigator.navigate();
				break;
			case SWT.PAGE_UP:
				navigator = new PageUpNavigator(focus, shiftPressed, ctrlPressed);
				didHandle = navigator.navigate();
				break;
			case SWT.PAGE_DOWN:
				navigator = new PageDownNavigator(focus, shiftPressed, ctrlPressed);
				didHandle = navigator.navigate();
				break;
			case SWT.HOME:
				navigator = new HomeNavigator(focus, shiftPressed, ctrlPressed);
				didHandle = navigator.navigate();
				break;
			case SWT.END:
				navigator = new EndNavigator(focus, shiftPressed, ctrlPressed);
				didHandle = navigator.navigate();
				break;
			}
		}
		// delegate to super if key was not handled
		if (didHandle) {
			return true;
		} else {
			return super.keyPressed(event);
		}
	}
	
	protected TestonaTreeItemEditPart getFocusTreeItemEditPart() {
		EditPart editPart = testonaDiagram.getDiagramGraphicalViewer().getFocusEditPart();
		if (editPart instanceof TestonaTreeItemEditPart) {
			return (TestonaTreeItemEditPart)editPart;
		}
		return null;
	}
	
	/**
	 * Base for the key-specific strategies: subclasses choose target items in the model tree, and
	 * the two select methods turn them into diagram selection and viewer focus according to the
	 * modifier flags.
	 */
	private abstract class Navigator {

		protected boolean shiftPressed = false;
		protected boolean ctrlPressed = false;
		/**
		 * Edit part that had the focus when the key was pressed; the selection helpers resolve its
		 * TreeItem to keep or drop it from the selection.
		 */
		protected TestonaTreeItemEditPart focus;
		
		public Navigator(TestonaTreeItemEditPart focus, boolean shiftPressed, boolean ctrlPressed) {
			this.focus = focus;
			this.shiftPressed = shiftPressed;
			this.ctrlPressed = ctrlPressed;
		}
		
		/**
		 * Navigate (select current element according to key stroke).
		 * @return true if the key stroke has been handled. If false is returned,
		 * super.keyPressed(...) is called.
		 */
		public abstract boolean navigate();
		
		/**
		 * With several items, already selected ones are toggled off and the rest toggled on,
		 * except the last item, which always ends up selected and focused. Example: selection
		 * {A,B}, items [B,C,D]: newSelection starts [D], keeps A, drops B, adds C, giving [D,A,C]
		 * with the focus on D.
		 */
		protected void selectTreeItems(List<TreeItem> items) {
			if (items.isEmpty()) {
				// nothing to select
				return;
			}
			if (items.size() == 1) {
				selectTreeItem(items.get(0));
			} else {
				List<TreeItem> selection = testonaDiagram.getSelectedTreeItems();
				List<TreeItem> newSelection = new ArrayList<TreeItem>();
				// Added first so it survives the toggle even when it was already selected; it also
				// becomes the new focus below.
				newSelection.add(items.get(items.size() - 1));
				for (TreeItem item : selection) {
					if (!items.contains(item)) {
						newSelection.add(item);
					}
				}
				for (TreeItem item : items) {
					if (!selection.contains(item) && !newSelection.contains(item)) {
						newSelection.add(item);
					}
				}
				TreeItem focusItem = DiagramHelper.getModelElementByEditPart(focus, TreeItem.class);
				// The item that held the focus is removed from the selection because the focus
				// moves on to the last item.
				newSelection.remove(focusItem);
				testonaDiagram.selectTreeItems(newSelection);
				if (items.size() > 0) {
					TreeItem newFocusItem = items.get(items.size() - 1);
					TestonaTreeItemEditPart newFocusEditPart = (TestonaTreeItemEditPart)
						DiagramHelper.getEditPartByModelElement(testonaDiagram, newFocusItem);
					getViewer().setFocus(newFocusEditPart);
					getViewer().reveal(newFocusEditPart);
				}
			}
		}
		
		/**
		 * Shift extends or shrinks the selection toward item and moves the focus there; Ctrl moves
		 * only the focus and leaves the selection alone; with no modifier item becomes the single
		 * selected element and the viewer focus is cleared.
		 */
		protected void selectTreeItem(TreeItem item) {
			if (shiftPressed) {
				// shift: multiselect
				List<TreeItem> selection = testonaDiagram.getSelectedTreeItems();
				TreeItem focusItem = DiagramHelper.getModelElementByEditPart(focus, TreeItem.class);
				// If both focus and target are selected, the step goes back over the selection, so
				// the item being left is deselected; if the focus is unselected but the target is
				// selected, the selection stays as it is.
				if (selection.contains(focusItem)) {
					if (selection.contains(item)) {
						selection.remove(focusItem);
					} else {
						selection.add(item);
					}
				} else if (!selection.contains(item)) {
					selection.add(focusItem);
					selection.add(item);
				}
				testonaDiagram.selectTreeItems(selection);
				TestonaTreeItemEditPart newFocusEditPart = (TestonaTreeItemEditPart)
						DiagramHelper.getEditPartByModelElement(testonaDiagram, item);
				getViewer().setFocus(newFocusEditPart);
				getViewer().reveal(newFocusEditPart);
			} else if (ctrlPressed) {
				// ctrl: focus only
				getViewer().setFocus(DiagramHelper.getEditPartByModelElement(testonaDiagram, item));
			} else {
				// select only
				List<TreeItem> selection = Collections.singletonList(item);
				testonaDiagram.selectTreeItems(selection);
				getViewer().setFocus(null);
			}
		}
		
	}
	
	/**
	 * Moves to the parent; declines (returns false) at the root composition or at the diagram's
	 * subtree root so the key falls to super.
	 */
	private class ArrowUpNavigator extends Navigator {

		public ArrowUpNavigator(TestonaTreeItemEditPart focus, boolean shiftPressed, boolean ctrlPressed) {
			super(focus, shiftPressed, ctrlPressed);
		}

		public boolean navigate() {
			TreeItem item = DiagramHelper.getModelElementByEditPart(focus, TreeItem.class);
			TreeItem parent = item.getParent();
			boolean itemIsRoot = (item instanceof TestonaComposition)
				&& ((TestonaComposition)item).isRoot();
			boolean itemIsSubtreeRoot = item.getId() == testonaDiagram.getSubtreeNodeID();
			if (itemIsRoot) {
				return false;
			} else if (itemIsSubtreeRoot) {
				// do not navigate above the subtree root
				return false;
			} else if (parent == null) {
				// jump to root
				TestonaComposition root = ModelHelper.getTestonaObject(item).getTree().getRootNode();
				selectTreeItem(root);
				return true;
			} else {
				selectTreeItem(parent);
				return true;
			}
		}
		
	}

	/**
	 * Moves to one child of the focused item; declines when there are no children or when the item
	 * is collapsed and is not the subtree root.
	 */
	private class ArrowDownNavigator extends Navigator {

		public ArrowDownNavigator(TestonaTreeItemEditPart focus, boolean shiftPressed, boolean ctrlPressed) {
			super(focus, shiftPressed, ctrlPressed);
		}

		public boolean navigate() {
			TreeItem item = DiagramHelper.getModelElementByEditPart(focus, TreeItem.class);
			boolean isSubTreeRoot = testonaDiagram.getSubtreeNodeID() == item.getId();
			if (item.getChildren().isEmpty()
					|| (item.isCollapsed() && !isSubTreeRoot)) {
				return false;
			} else {
				selectCenterChild(item);
				return true;
			}
		}
		
		/**
		 * Uses figure bounds, so the choice depends on the current diagram layout, not just on
		 * child order.
		 */
		private void selectCenterChild(TreeItem parent) {
			List<TreeItem> children = parent.getChildren();
			Rectangle parentRect = ((TestonaTreeItemEditPart)DiagramHelper.getEditPartByModelElement(
					testonaDiagram, parent)).getFigure().getBounds();
			int parentCenter = parentRect.x + parentRect.width / 2;
			// currentCenter is never updated, so the loop ends on the last child in list order
			// whose center lies left of the parent center, or keeps the first child if none does.
			// Example: parent x=100, width=80 gives center 140; child centers 60, 130, 200 select
			// the child at 130.
			int currentCenter = Integer.MIN_VALUE;
			TreeItem currentChild = children.get(0);
			// find child whose position is the biggest but smaller than parent center position
			for (TreeItem child : children) {
				Rectangle childRect = ((TestonaTreeItemEditPart)DiagramHelper.getEditPartByModelElement(
						testonaDiagram, child)).getFigure().getBounds();
				int childPos = childRect.x + childRect.width / 2;
				if (childPos > currentCenter && childPos < parentCenter) {
					currentChild = child;
				}
			}
			selectTreeItem(currentChild);
		}
	}
	
	/**
	 * Moves to the nearest item on the left at the same depth, even across different parents;
	 * failing that, it falls back to items on the left of visible ancestors.
	 */
	private class ArrowLeftNavigator extends Navigator {

		public ArrowLeftNavigator(TestonaTreeItemEditPart focus, boolean shiftPressed, boolean ctrlPressed) {
			super(focus, shiftPressed, ctrlPressed);
		}

		public boolean navigate() {
			TreeItem currentItem = DiagramHelper.getModelElementByEditPart(focus, TreeItem.class);
			if (currentItem.getParent() == null) {
				// currentItem is root - nothing to do
				return false;
			}
			// delta 0 means the target must sit at the same depth as currentItem.
			if (goLeftOrUp(currentItem, 0)) {
				return true;
			} else {
				return searchLeftAncestorSibling(currentItem);
			}
		}
		
		/**
		 * search left siblings and left siblings of ancestors.
		 */
		private boolean searchLeftAncestorSibling(TreeItem item) {
			// Each visible ancestor other than item is tried at its own depth, so the focus may
			// move to a shallower level when nothing lies to the left at item's depth.
			List<TreeItem> ancestors = ModelHelper.getTreePath(item);
			for (TreeItem ancestor : ancestors) {
				if (DiagramHelper.isVisible(testonaEditor, ancestor)
						&& ancestor != item
						&& goLeftOrUp(ancestor, 0)) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * try to go left then up.
		 */
		private boolean goLeftOrUp(TreeItem item, int delta) {
			// Left siblings are tried nearest first; when none has a descendant exactly delta
			// levels down, the search climbs to the parent with delta+1. Example: C has no left
			// sibling, its parent P has left sibling Q, so goLeftOrUp(P,1) selects Q's last child;
			// if Q has none, the next sibling of P is tried.
			if (item == null) {
				return false;
			} else {
				List<TreeItem> leftSiblings = getLeftSiblings(item);
				Collections.reverse(leftSiblings);
				for (TreeItem leftSibling : leftSiblings) {
					if (descendRight(leftSibling, delta)) {
						return true;
					}
				}
				return goLeftOrUp(item.getParent(), delta + 1);
			}
		}
		
		/**
		 * Children are scanned from last to first, so the rightmost item found exactly delta
		 * levels below is selected.
		 */
		private boolean descendRight(TreeItem item, int delta) {
			if (delta == 0) {
				selectTreeItem(item);
				return true;
			} else {
				List<TreeItem> children = item.getChildren();
				for (int i = children.size() - 1; i >= 0; i--) {
					TreeItem child = children.get(i);
					if (descendRight(child, delta - 1)) {
						return true;
					}
				}
				return false;
			}
		}
		
		/**
		 * collect left siblings of item.
		 */
		private List<TreeItem> getLeftSiblings(TreeItem item) {
			List<TreeItem> leftSiblings = new ArrayList<TreeItem>();
			TreeItem parent = item.getParent();
			if (parent != null) {
				List<TreeItem> children = parent.getChildren();
				for (TreeItem child : children) {
					if (child == item) {
						break;
					} else {
						leftSiblings.add(child);
					}
				}
			}
			return leftSiblings;
		}

	}

	/**
	 * Mirror of ArrowLeftNavigator: nearest item on the right at the same depth, with the same
	 * ancestor fallback.
	 */
	private class ArrowRightNavigator extends Navigator {

		public ArrowRightNavigator(TestonaTreeItemEditPart focus, boolean shiftPressed, boolean ctrlPressed) {
			super(focus, shiftPressed, ctrlPressed);
		}

		public boolean navigate() {
			TreeItem currentItem = DiagramHelper.getModelElementByEditPart(focus, TreeItem.class);
			if (currentItem.getParent() == null) {
				// currentItem is root - nothing to do
				return false;
			}
			if (goRightOrUp(currentItem, 0)) {
				return true;
			} else {
				return searchLeftAncestorSibling(currentItem);
			}
		}
		
		/**
		 * search right siblings and right siblings of ancestors.
		 */
		private boolean searchLeftAncestorSibling(TreeItem item) {
			List<TreeItem> ancestors = ModelHelper.getTreePath(item);
			for (TreeItem ancestor : ancestors) {
				if (DiagramHelper.isVisible(testonaEditor, ancestor)
						&& ancestor != item
						&& goRightOrUp(ancestor, 0)) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * try to go right then up.
		 */
		private boolean goRightOrUp(TreeItem item, int delta) {
			if (item == null) {
				return false;
			} else {
				List<TreeItem> rightSiblings = getRightSiblings(item);
				for (TreeItem rightSibling : rightSiblings) {
					if (descendLeft(rightSibling, delta)) {
						return true;
					}
				}
				return goRightOrUp(item.getParent(), delta + 1);
			}
		}
		
		/**
		 * Children are scanned first to last, so the leftmost item exactly delta levels down is
		 * selected.
		 */
		private boolean descendLeft(TreeItem item, int delta) {
			if (delta == 0) {
				selectTreeItem(item);
				return true;
			} else {
				for (TreeItem child : item.getChildren()) {
					if (descendLeft(child, delta - 1)) {
						return true;
					}
				}
				return false;
			}
		}
		
		/**
		 * collect right siblings of item.
		 */
		private List<TreeItem> getRightSiblings(TreeItem item) {
			List<TreeItem> rightSiblings = new ArrayList<TreeItem>();
			TreeItem parent = item.getParent();
			if (parent != null) {
				boolean itemFound = false;
				// itemFound flips at item, so only children after it are collected, in order.
				for (TreeItem child : parent.getChildren()) {
					if (!itemFound && child == item) {
						itemFound = true;
					} else if (itemFound){
						rightSiblings.add(child);
					}
				}
			}
			return rightSiblings;
		}

	}
	
	/**
	 * Home: without Shift moves to the first sibling, or, if already first, to the leftmost item
	 * at the same depth; with Shift selects everything on that way. The root consumes the key
	 * without changes.
	 */
	private class HomeNavigator extends Navigator {

		public HomeNavigator(TestonaTreeItemEditPart focus, boolean shiftPressed, boolean ctrlPressed) {
			super(focus, shiftPressed, ctrlPressed);
		}

		public boolean navigate() {
			TreeItem currentItem = DiagramHelper.getModelElementByEditPart(focus, TreeItem.class);
			if (currentItem.getParent() == null) {
				// currentItem is root - nothing to do
				return true;
			}
			boolean isFirstSibling = isFirstSibling(currentItem);
			if (shiftPressed) {
				if (isFirstSibling) {
					selectAllLeftLevel(currentItem);
				} else {
					selectAllLeftSiblings(currentItem);
				}
			} else {
				selectLeft(currentItem, 0);
			}
			return true;
		}
		
		private void selectAllLeftSiblings(TreeItem pivot) {
			List<TreeItem> selection = new ArrayList<TreeItem>();
			for (TreeItem sibling : pivot.getParent().getChildren()) {
				if (sibling == pivot) {
					break;
				} else {
					selection.add(sibling);
				}
			}
			// Reversed so the leftmost sibling comes last and becomes the focus in
			// selectTreeItems. Example: siblings [A,B,C,D] with pivot C give [B,A], so the focus
			// lands on A.
			Collections.reverse(selection);
			selectTreeItems(selection);
		}
		
		private boolean isFirstSibling(TreeItem item) {
			List<TreeItem> siblings = item.getParent().getChildren();
			int itemPosition = siblings.indexOf(item);
			if (itemPosition == 0) {
				// current item is firstSibling
				return true;
			}
			return false;
		}
		
		/**
		 * frame holds the path from the root down to focusItem, so frame.get(0) is the root and
		 * the last entry is focusItem.
		 */
		private void selectAllLeftLevel(TreeItem focusItem) {
			List<TreeItem> frame = new LinkedList<TreeItem>();
			TreeItem item = focusItem;
			while (item != null) {
				frame.add(0, item);
				item = item.getParent();
			}
			List<TreeItem> selection = new ArrayList<TreeItem>();
			collectLeftSiblings(frame, frame.get(0), 0, selection);
			Collections.reverse(selection);
			selectTreeItems(selection);
		}
		
		/**
		 * Below each path node only children up to and including the path child are visited;
		 * off-path nodes never contain the stop item, so all their children are visited. At
		 * focusItem's depth every node reached except focusItem is added, giving all items left of
		 * it at that depth in left-to-right order.
		 */
		private void collectLeftSiblings(List<TreeItem> frame, TreeItem currentParent,
				int level, List<TreeItem> result) {
			if (level == frame.size() - 1) {
				if (currentParent != frame.get(level)) {
					result.add(currentParent);
				}
			} else {
				TreeItem stop = frame.get(level + 1);
				for (TreeItem child : currentParent.getChildren()) {
					collectLeftSiblings(frame, child, level + 1, result);
					if (child == stop) {
						break;
					}
				}
			}
		}
		
		/**
		 * Selects the first sibling of the item.
		 * If item is first sibling, selects the most left item on the same level instead;
		 * the item itself is ignored in the recursion ({@link #descendLeft} handles this).
		 */
		private boolean selectLeft(TreeItem item, int delta) {
			if (item.getParent() == null) {
				// item is root
				return false;
			}
			List<TreeItem> siblings = item.getParent().getChildren();
			if (siblings.get(0) != item) {
				// select first sibling
				selectTreeItem(siblings.get(0));
				return true;
			} else {
				// item is first sibling; go up to the root, counting the levels
				TreeItem ancestor = item.getParent();
				// levelCounter ends as item's depth with the root at 0, so descendLeft from the
				// root stops at item's level.
				int levelCounter = 1;
				while (ancestor.getParent() != null) {
					ancestor = ancestor.getParent();
					++levelCounter;
				}
				// ancestor is root
				// only descend levelCounter levels
				boolean[] failed = new boolean[1];
				return descendLeft(ancestor, levelCounter, item, failed);
			}
		}
		
		private boolean descendLeft(TreeItem parent,
				int delta, TreeItem stopItem, boolean[] failed) {
			if (failed[0]) {
				return false;
			}
			// Reaching item itself before any other candidate means nothing lies to its left at
			// that depth; the flag aborts the whole search and the selection stays unchanged.
			// Example: root R with children [A,B], A childless, B children [C,D]: from C the walk
			// finds nothing under A, then hits C and stops.
			if (parent == stopItem) {
				// not allowed to select stopItem via descend search
				failed[0] = true;
				return false;
			}
			if (delta == 0) {
				selectTreeItem(parent);
				return true;
			} else {
				for (TreeItem child : parent.getChildren()) {
					if (failed[0]) {
						// stop all further search
						return false;
					}
					if (descendLeft(child, delta - 1, stopItem, failed)) {
						// found left selectable descending item
						return true;
					}
				}
			}
			return false;
		}

	}
	
	/**
	 * End: mirror of HomeNavigator, moving to the last sibling or to the rightmost item at the
	 * same depth.
	 */
	private class EndNavigator extends Navigator {

		public EndNavigator(TestonaTreeItemEditPart focus, boolean shiftPressed, boolean ctrlPressed) {
			super(focus, shiftPressed, ctrlPressed);
		}

		public boolean navigate() {
			TreeItem currentItem = DiagramHelper.getModelElementByEditPart(focus, TreeItem.class);
			if (currentItem.getParent() == null) {
				// currentItem is root - nothing to do
				return true;
			}
			boolean isLastSibling = isLastSibling(currentItem);
			if (shiftPressed) {
				if (isLastSibling) {
					selectAllRightLevel(currentItem);
				} else {
					selectAllRightSiblings(currentItem);
				}
			} else {
				selectRight(currentItem, 0);
			}
			return true;
		}
		
		private boolean isLastSibling(TreeItem item) {
			List<TreeItem> siblings = item.getParent().getChildren();
			int itemPosition = siblings.indexOf(item);
			if (itemPosition == siblings.size() - 1) {
				// current item is last sibling
				return true;
			}
			return false;
		}
		
		private void selectAllRightLevel(TreeItem focusItem) {
			List<TreeItem> frame = new LinkedList<TreeItem>();
			TreeItem item = focusItem;
			while (item != null) {
				frame.add(0, item);
				item = item.getParent();
			}
			List<TreeItem> selection = new ArrayList<TreeItem>();
			collectRightSiblings(frame, frame.get(0), 0, selection);
			selectTreeItems(selection);
		}
		
		/**
		 * Under each path node the scan starts at the path child; on off-path nodes indexOf
		 * returns -1, so the scan starts at 0. The result is left to right, so the rightmost item
		 * ends up last and becomes the focus.
		 */
		private void collectRightSiblings(List<TreeItem> frame, TreeItem currentParent,
				int level, List<TreeItem> result) {
			if (level == frame.size() - 1) {
				if (currentParent != frame.get(level)) {
					result.add(currentParent);
				}
			} else {
				TreeItem stop = frame.get(level + 1);
				List<TreeItem> children = currentParent.getChildren();
				int indexOfStop = children.indexOf(stop);
				int start = indexOfStop >= 0 ? indexOfStop : 0;
				for (int i = start; i < children.size(); i++) {
					TreeItem child = children.get(i);
					collectRightSiblings(frame, child, level + 1, result);
				}
			}
		}
		
		/**
		 * Selects the last sibling of the item.
		 * If item is last sibling, selects the most right item on the same level instead;
		 * the item itself is ignored in the recursion ({@link #descendRight} handles this).
		 */
		private boolean selectRight(TreeItem item, int delta) {
			if (item.getParent() == null) {
				// item is root
				return false;
			}
			List<TreeItem> siblings = item.getParent().getChildren();
			if (siblings.get(siblings.size() - 1) != item) {
				// select last sibling
				selectTreeItem(siblings.get(siblings.size() - 1));
				return true;
			} else {
				// item is last sibling; go up to the root, counting the levels
				TreeItem ancestor = item.getParent();
				// Same depth count as in selectLeft, with the root at depth 0.
				int levelCounter = 1;
				while (ancestor.getParent() != null) {
					ancestor = ancestor.getParent();
					++levelCounter;
				}
				// ancestor is root
				// only descend levelCounter levels
				boolean[] failed = new boolean[1];
				return descendRight(ancestor, levelCounter, item, failed);
			}
		}
		
		private void selectAllRightSiblings(TreeItem pivot) {
			List<TreeItem> selection = new ArrayList<TreeItem>();
			List<TreeItem> children = pivot.getParent().getChildren();
			// Walking from the end and inserting at index 0 keeps the list in left-to-right order,
			// so the last sibling is last and gets the focus.
			for (int i = children.size() - 1; i >= 0; i--) {
				TreeItem sibling = children.get(i);
				if (sibling == pivot) {
					break;
				} else {
					selection.add(0, sibling);
				}
			}
			selectTreeItems(selection);
		}
		
		private boolean descendRight(TreeItem parent,
				int delta, TreeItem stopItem, boolean[] failed) {
			if (failed[0]) {
				return false;
			}
			// As in the Home case, meeting the item itself first means nothing lies to its right
			// at that depth, and the search is aborted.
			if (parent == stopItem) {
				// not allowed to select stopItem via descend search
				failed[0] = true;
				return false;
			}
			if (delta == 0) {
				selectTreeItem(parent);
				return true;
			} else {
				for (int i = parent.getChildren().size() - 1; i >= 0; i--) {
					TreeItem child = parent.getChildren().get(i);
					if (failed[0]) {
						// stop all further search
						return false;
					}
					if (descendRight(child, delta - 1, stopItem, failed)) {
						// found right selectable descending item
						return true;
					}
				}
			}
			return false;
		}

	}
	
	/**
	 * Page Up climbs from the parent until it reaches the root or the first collapsed ancestor and
	 * moves there; with Shift the ancestors passed on the way are selected as well.
	 */
	private class PageUpNavigator extends Navigator {

		public PageUpNavigator(TestonaTreeItemEditPart focus,
				boolean shiftPressed, boolean ctrlPressed) {
			super(focus, shiftPressed, ctrlPressed);
		}

		public boolean navigate() {
			TreeItem item = DiagramHelper.getModelElementByEditPart(focus, TreeItem.class);
			if (item.getParent() == null) {
				// item is root - do nothing
				return true;
			}
			TreeItem ancestor = item.getParent();
			List<TreeItem> newSelection = new ArrayList<TreeItem>();
			// Example: path R > A > B > item, none collapsed, with Shift gives [B,A,R]; the
			// multi-item path focuses R. Without Shift only [R] is passed, so selectTreeItem
			// applies.
			while (ancestor.getParent() != null && !ancestor.isCollapsed()) {
				if (shiftPressed) {
					newSelection.add(ancestor);
				}
				ancestor = ancestor.getParent();
			}
			newSelection.add(ancestor);
			selectTreeItems(newSelection);
			return true;
		}
		
	}
	
	/**
	 * Page Down moves to the deepest item reachable below the focus, descending only through
	 * expanded items or the subtree root.
	 */
	private class PageDownNavigator extends Navigator {

		/**
		 * Per-search state filled by treeSearch; valid because a navigator serves only one key
		 * stroke.
		 */
		private int maxDepth = 0;
		private TreeItem deepestItem = null;
		
		public PageDownNavigator(TestonaTreeItemEditPart focus,
				boolean shiftPressed, boolean ctrlPressed) {
			super(focus, shiftPressed, ctrlPressed);
		}

		public boolean navigate() {
			TreeItem item = DiagramHelper.getModelElementByEditPart(focus, TreeItem.class);
			// Depth 1 for the focused item itself, so with no reachable children deepestItem is
			// that item: without Shift it is selected alone, and with Shift the path list is empty
			// and nothing changes.
			treeSearch(item, 1);
			if (shiftPressed) {
				List<TreeItem> selection = new ArrayList<TreeItem>();
				TreeItem current = deepestItem;
				// Collects the path from the deepest item up to, but not including, the focused
				// item; reversing it puts the deepest item last so it gets the focus.
				while (current != item) {
					selection.add(current);
					current = current.getParent();
				}
				Collections.reverse(selection);
				selectTreeItems(selection);
			} else {
				selectTreeItem(deepestItem);
			}
			return true;
		}

		/**
		 * Strict > keeps the first item in depth-first order among equally deep ones. Example: F
		 * with children A (child X) and B (child Y, whose child is Z) yields Z at depth 4; with
		 * Shift the selection is [B,Y,Z].
		 */
		private void treeSearch(TreeItem item, int itemDepth) {
			if (itemDepth > maxDepth) {
				maxDepth = itemDepth;
				deepestItem = item;
			}
			boolean canGoDown = !item.isCollapsed()
				|| item.getId() == testonaDiagram.getSubtreeNodeID();
			if (canGoDown) {
				for (TreeItem child : item.getChildren()) {
					treeSearch(child, itemDepth + 1);
				}
			}
		}
		
	}
	
}
