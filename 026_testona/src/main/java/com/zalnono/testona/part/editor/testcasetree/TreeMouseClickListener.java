/*
 * Turns mouse events on a tree viewer into expand/collapse, fold and in-place editing actions. A
 * double click on the first column toggles expansion of groups and sequences, or issues a
 * fold-state command for edit-part rows. A single unmodified left click on the first column
 * schedules a check after the platform double-click interval, and starts editing only if no double
 * click was registered by then and the clicked element was already selected. The doubleClick flag
 * is shared by both mouse handlers and the deferred task, while lastSelectedItem is fed by
 * selectionChanged, so the listener must be registered for selection events as well as mouse
 * events.
 */
package com.zalnono.testona.part.editor.testcasetree;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.edit.commands.ChangeFoldStateCommand;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.outline.FoldingAwareTreeViewer;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Handles clicks on the tree: double clicks on the first column expand/collapse
 * or fold items, a single click on an already selected item starts editing it.
 */
public final class TreeMouseClickListener implements MouseListener, ISelectionChangedListener {
	private final TreeViewer treeViewer;
	/**
	 * Cleared by mouseDown and set by mouseDoubleClick; the deferred single-click task reads it
	 * after the double-click interval, so an edit scheduled by a press is dropped when a double
	 * click was registered in the meantime.
	 */
	private boolean doubleClick;
	/**
	 * First element of the selection last reported to selectionChanged, or null when that
	 * selection was empty; mouseDown compares the clicked element against it for the folding-aware
	 * viewer.
	 */
	private Object lastSelectedItem = null;

	public TreeMouseClickListener(TreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}

	@Override
	public void mouseUp(MouseEvent e) {
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
		doubleClick = true;
		// getCell maps the event's widget coordinates to a cell and yields null when the click
		// lands outside any cell, in which case nothing happens.
		ViewerCell cell = treeViewer.getCell(new Point(e.x, e.y));
		if (cell != null) {
			if (cell.getColumnIndex() == 0) {
				TreeItem ti;
				if (cell.getElement() instanceof TestGroup
						|| cell.getElement() instanceof TestSequence) {
					ti = ((TreeItem) cell.getItem());
					// The expansion toggle is only performed for the multi-column viewer, flipping
					// the item's current expanded state and then calling refreshAll on the same
					// viewer.
					if (treeViewer instanceof MultiColumnTree.InternalTreeViewer) {
						((MultiColumnTree.InternalTreeViewer) treeViewer).setExpanded(ti, !ti.getExpanded());
						((MultiColumnTree.InternalTreeViewer) treeViewer).refreshAll();
					}
				}
				// Edit-part rows are folded through a ChangeFoldStateCommand run on the active
				// editor's editing domain rather than by expanding the tree item directly.
				if (cell.getElement() instanceof TestonaTreeItemEditPart) {
					if (treeViewer instanceof FoldingAwareTreeViewer) {
						TestonaTreeItemEditPart ep = (TestonaTreeItemEditPart) cell.getElement();
						com.zalnono.testona.TreeItem ti2 = DiagramHelper.getModelElementByEditPart(ep,
								com.zalnono.testona.TreeItem.class);
						ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
						ChangeFoldStateCommand.TargetState targetState;
						// The target is the opposite of the model item's collapsed flag: a
						// collapsed item is unfolded, an expanded one folded.
						if (ti2.isCollapsed()) {
							targetState = ChangeFoldStateCommand.TargetState.Unfolded;
						} else {
							targetState = ChangeFoldStateCommand.TargetState.Folded;
						}
						ModelHelper.executeEMFCommand(editor.getEditingDomain(),
								new ChangeFoldStateCommand(ep, targetState, editor.getEditingDomain(),
										editor));
					}
				}
			}
		}
	}

	@Override
	public void mouseDown(final MouseEvent e) {
		// Reset on every press so a flag left over from an earlier double click cannot suppress
		// the edit scheduled by a new single click.
		doubleClick = false;
		final Object lastitem;
		// A press with any modifier key held is ignored here and left to the tree's own selection
		// handling.
		if (e.stateMask != SWT.NONE) {
			return;
		}
		if (e.button == 1) {
			final ViewerCell cell = treeViewer.getCell(new Point(e.x, e.y));
			if (cell != null) {
				if (cell.getColumnIndex() == 0) {
					Tree tree = treeViewer.getTree();
					// With zero or several rows selected there is no single previous item, so
					// lastitem is null for the comparison below.
					if (tree.getSelection().length == 1)
						lastitem = tree.getSelection()[0].getData();
					else
						lastitem = null;
					final Object actualitem;
					if (cell.getColumnIndex() == 0)
						actualitem = cell.getElement();
					else
						actualitem = null;
					// Both comparisons use identity: the first checks the tree's own selection at
					// press time and drives the multi-column viewer, the second checks the last
					// selection event and drives the folding viewer.
					final boolean clickOnAlreadySelectItem = actualitem == lastitem;
					final boolean clickOnAlreadySelectItem2 = actualitem == lastSelectedItem;
					// Waiting the double-click time lets mouseDoubleClick set the flag first; with
					// a 500 ms interval, a second click at 200 ms marks a double click and the
					// edit is skipped.
					Display.getDefault().timerExec(Display.getDefault().getDoubleClickTime(),
							new Runnable() {
								@Override
								public void run() {
									if (treeViewer instanceof FoldingAwareTreeViewer) {
										if ((!doubleClick) && clickOnAlreadySelectItem2)
											treeViewer.editElement(cell.getElement(), 0);
									}
									if (treeViewer instanceof MultiColumnTree.InternalTreeViewer) {
										if ((!doubleClick) && clickOnAlreadySelectItem)
											((MultiColumnTree.InternalTreeViewer) treeViewer)
													.handleEditingMouseDown(e);
									}
								}
							});

				} else {
					// clicks on any other column start editing directly
					if (treeViewer instanceof MultiColumnTree.InternalTreeViewer) {
						((MultiColumnTree.InternalTreeViewer) treeViewer).handleEditingMouseDown(e);
					}
				}
			}
		}
	}

	@Override
	public void selectionChanged(final SelectionChangedEvent e) {
		// Assumes the viewer reports structured selections; the cast fails otherwise.
		IStructuredSelection sel = (IStructuredSelection) e.getSelection();
		if (sel.isEmpty()) {
			lastSelectedItem = null;
		} else {
			lastSelectedItem = sel.getFirstElement();
		}
	}

}
