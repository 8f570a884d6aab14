package com.zalnono.testona.part.editor.testcasetree;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.edit.commands.MoveTestItemsCommand;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.testcasetree.reference.ReferenceHelper;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * D&D for TestCase Trees.
 */
class TreeDropTargetListener implements DropTargetListener {

	private final List<TreeItem> draggedItems;
	private final Tree tree;
	private final int typeId;
	/**
	 * This is a scratch list, cleared and refilled by each mayDrop call whose target is a
	 * TestSequence.
	 */
	private final List<TestSequenceElement> draggedReferences = new ArrayList<>();

	TreeDropTargetListener(Tree tree, List<TreeItem> draggedItems,
			int typeId) {
		this.tree = tree;
		this.draggedItems = draggedItems;
		this.typeId = typeId;
	}

	/**
	 * target is the intended parent, and null means the top level of the tree. Dragged items are
	 * checked one by one, and a single forbidden item rejects the whole drop.
	 */
	private boolean mayDrop(TreeItem target) {
		for (TreeItem draggedItem : draggedItems) {
			if (draggedItem == target) {
				return false;
			}
			// items inside a referenced sequence cannot be moved
			if (((TestItem) draggedItem.getData()).eContainer() instanceof TestSequenceElement
					&& ((TestSequenceElement) ((TestItem) draggedItem.getData()).eContainer()).isReferenceElement()) {
				return false;
			}
		}
		
		// At the top level or in a group, reference sequences are refused, and so is dropping an
		// item below itself.
		if(target == null || target.getData() instanceof TestGroup) {
			// its possible to move the code base also.
			for (TreeItem draggedItem : draggedItems) {
				if ((draggedItem.getData() instanceof TestSequence)
						&& ((TestSequence) draggedItem.getData()).isReferenceElement()) {
					return false;
				}
				if(target != null) {
					// do not drop an item into its own subtree
					TreeItem ancestor = target;
					while(ancestor.getParentItem() != null) {
						if (draggedItem == ancestor.getParentItem()) {
							return false;
						}
						ancestor = ancestor.getParentItem();
					}
				}
			}	
			return true;
		} else if(target.getData() instanceof TestCase
				|| target.getData() instanceof TestStep) {
			// logic/spec code sequences must be on TG level, do not drop on TC or TS
			return false;
		} else if (target.getData() instanceof TestSequence) {
			// TODO Copy Reference
			if (((TestSequence) target.getData()).isReferenceElement()) {
				return false;
			}
			
			// check only references and cases are allowed, no groups or sequences
			draggedReferences.clear();
			for (TreeItem draggedItem : draggedItems) {
				if ((draggedItem.getData() instanceof TestSequenceElement)
						|| (draggedItem.getData() instanceof TestCase)) {
					if (draggedItem.getData() instanceof TestSequence) {
						if(!((TestSequenceElement)draggedItem.getData()).isReferenceElement()) {
							return false;
						}
					}
					ReferenceHelper.getReferencesForItem((TestItem)draggedItem.getData(), draggedReferences);
				}
				else {
					return false;
				}
			}
			
			// Moving within the same sequence is always allowed. If any reference comes from
			// another container, the drop is refused when either ReferenceHelper check returns
			// true.
			if(draggedReferences.size() > 0) {
				// if we move an item to another sequence
				boolean parentCompare = false;
				for(TestSequenceElement elem : draggedReferences) {
					if(elem.eContainer() != target.getData()) {
						parentCompare = true;
						break;
					}
				}
				if(parentCompare) {
					if (ReferenceHelper.containsSequence((TestSequence)target.getData(), draggedReferences)) {
						return false;
					}
					// if we move an element to a sequence below, check if this is possible
					for (TestSequenceElement sequence : draggedReferences) {
						if(ReferenceHelper.isAvailable((TestSequence)target.getData(), sequence)) {
							return false;
						}
					}
				}
				// if we only move the element inside a sequence it will be always allowed
				return true;
			}
			else {
				return true;
			}
		} 
		
		return false;
	}

	@Override
	public void dragEnter(DropTargetEvent e) {
	}

	@Override
	public void dragOver(DropTargetEvent e) {
		// Events of another transfer type leave the feedback unchanged.
		if (!validateDrop(e)) {
			return;
		}
		int feedback = DND.FEEDBACK_SCROLL;

		TreeItem item = (TreeItem) e.item;
		if (item != null) {
			Point pt = tree.getDisplay().map(null, tree, e.x, e.y);
			Rectangle bounds = item.getBounds();
			
			// The row is split into fifths: the top fifth means before, the bottom fifth after,
			// and the rest on. For a 20-pixel row at y=100 that is before below 104 and after
			// above 116. All three cases check the item's parent.
			if (pt.y < bounds.y + bounds.height / 5) {
				// before
				if (mayDrop(item.getParentItem())) {
					feedback |= DND.FEEDBACK_INSERT_BEFORE;
				}
			} else if (pt.y > bounds.y + 4 * bounds.height / 5) {
				// after
				if (mayDrop(item.getParentItem())) {
					feedback |= DND.FEEDBACK_INSERT_AFTER;
				}
			} else { //on
				if (mayDrop(item.getParentItem())) {
					feedback |= DND.FEEDBACK_EXPAND | DND.FEEDBACK_SELECT;
				}
			}
		}
		e.feedback = feedback;
	}

	@Override
	public void dragOperationChanged(DropTargetEvent e) {

	}

	@Override
	public void dragLeave(DropTargetEvent e) {
	}

	@Override
	public void dropAccept(DropTargetEvent e) {
		// noop method
	}


	@Override
	public void drop(DropTargetEvent e) {
		if (!validateDrop(e)) {
			return;
		}

		// With no payload the drop is reported as not done.
		if (e.data == null) {
			e.detail = DND.DROP_NONE;
			return;
		}

		TreeItem item = (TreeItem) e.item;
		TreeItem parent = null;

		boolean mayDropIt = false;
		if (item == null) {
			// The drop target is emtpy: 
			parent = null; // -> use empty table
			mayDropIt = mayDrop(parent);
		} else {
			Point pt = tree.getDisplay().map(null, tree, e.x, e.y);
			Rectangle bounds = item.getBounds();
			if (pt.y < bounds.y + bounds.height / 5) {
				// The drop target is _before_
				parent = item.getParentItem();
				mayDropIt = mayDrop(parent);
			} else if (pt.y > bounds.y + 4 * bounds.height / 5) {
				// The drop target is _after_
				parent = item.getParentItem();
				mayDropIt = mayDrop(parent);
			} else {	
				// The drop target is _on_ the item
				if (pt.y >= bounds.y + bounds.height / 5 && pt.y <= bounds.y + 4 * bounds.height / 5) {
					// Cases, steps and reference sequences do not take dropped items, so the drop
					// goes next to them, into their parent.
					if(item.getData() instanceof TestCase
							|| item.getData() instanceof TestStep
							|| (item.getData() instanceof TestSequence && ((TestSequence)item.getData()).isReferenceElement())) {
						// use parent if it's TestCase or not first level
						parent = item.getParentItem();
						mayDropIt = mayDrop(parent);	
					} else if (item.getData() instanceof TestSequence) { 
						// Groups and plain sequences must not be nested in a sequence, but
						// anything else dropped on a plain sequence goes into it.
						if(draggedItems.stream().anyMatch(x -> (x.getData() instanceof TestGroup)
								|| (x.getData() instanceof TestSequence && !((TestSequence)x.getData()).isReferenceElement()))) {
							// use parent if it's groups or copies in a sequence not first level
							parent = item.getParentItem();
							mayDropIt = mayDrop(parent);
						} else {
							// use item because it's a reference or link
							parent = item;
							mayDropIt = mayDrop(parent);
						}	
					} else {
						// use item because it's base code inside a group
						parent = item;
						mayDropIt = mayDrop(parent);
					}
				} else {
					parent = item;
					mayDropIt = mayDrop(parent);
				}
			}
		}

		if(!mayDropIt) {
			e.detail = DND.DROP_NONE;
			return;
		}

		//Compute new index:
		int index = 0;
		// The index counts among the children of parent, or among the top-level items when parent
		// is null.
		int num = (parent == null ? tree.getItemCount() : parent.getItemCount());
		if (item == null) {
			index = num; // at the end
		} else {
			Point pt = tree.getDisplay().map(null, tree, e.x, e.y);
			Rectangle bounds = item.getBounds();
			if (pt.y < bounds.y + bounds.height / 5) {
				// The drop target is _before_
				for (int i = 0; i < num; i++) {
					if (item == (parent == null ? tree.getItem(i) : parent.getItem(i))) {
						index = i; // at the just before the drop target
						break;
					}
				}
			} else if (pt.y > bounds.y + 2 * bounds.height / 5 && parent != item) {
				// The drop target is _after_
				for (int i = 0; i < num; i++) {
					if (item == (parent == null ? tree.getItem(i) : parent.getItem(i))) {
						index = i + 1; // just after the drop target
						break;
					}
				}
			} else if (pt.y >= bounds.y + bounds.height / 5 && pt.y <= bounds.y + 2 * bounds.height / 5) {	
				// The drop target is _on_ the item but use _after_
				for (int i = 0; i < num; i++) {
					if (item == (parent == null ? tree.getItem(i) : parent.getItem(i))) {
						index = i + 1; // just after the drop target
						break;
					}
				}
			} else {
				// else we are _on_ the non empty parent: Insert at end
				if (parent != null) {
					index = parent.getItemCount();
				} else {
					index = tree.getItemCount();
				}
			}
		}

		// Only moves are handled, and other operations leave detail as it is.
		if(e.detail == DND.DROP_MOVE) {
			// Handle command;
			TransactionalEditingDomain domain = EditorHelper.getActiveTestonaEditor().getEditingDomain();

			List<TestItem> testItems = new ArrayList<TestItem>(draggedItems.size());
			// The model objects are collected before their tree items are disposed.
			for (TreeItem treeItem : draggedItems) {
				testItems.add((TestItem) treeItem.getData());
				treeItem.dispose();
			}
			// A null parent means the top level, which maps to the editor's root test element.
			TestItem target = parent == null ? EditorHelper.getActiveTestonaEditor().getTestonaObject().getTestElement() : (TestItem) parent.getData();
			MoveTestItemsCommand moveCmd = new MoveTestItemsCommand(domain,
					testItems, target, index);
			ITestonaEditor activeTestonaEditor = EditorHelper.getActiveTestonaEditor();
			// Automatic selection after deletion is off while the move removes items from their
			// old place, and it is switched back on afterwards.
			activeTestonaEditor.getTestCaseTree().enableAutomaticSelectionAfterDeletion(false);
			ModelHelper.executeEMFCommand(domain, moveCmd);
			tree.redraw();
			activeTestonaEditor.getTestCaseTree().enableAutomaticSelectionAfterDeletion(true);
			// The command has already moved the items, so the drag source is told DROP_NONE.
			e.detail = DND.DROP_NONE;
			return;
		}
		
	}

	/**
	 * Accepts only events whose current data type matches the typeId this listener was built with.
	 */
	private boolean validateDrop(DropTargetEvent event) {
		if (event.currentDataType.type == typeId) {
			return true;
		}
		return false;
	}
}
