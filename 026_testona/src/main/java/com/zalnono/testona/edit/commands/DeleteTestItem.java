/*
 * Deletes a list of test items from their parent groups or sequences as an undoable GEF command.
 * execute first snapshots the tree selection and, for each parent, its ordered child list, then
 * removes each item through the remove method that fits the parent's type. redo simply reruns
 * execute, which takes a fresh snapshot. undo walks each snapshot and reinserts any child not at
 * its recorded index, then restores the selection on the display thread; canUndo holds only once
 * execute has stored both pieces of state.
 */
package com.zalnono.testona.edit.commands;

import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;

public class DeleteTestItem extends Command {

	private ITestonaEditor testonaEditor;
	private List<TestItem> itemsToBeDeleted;
	/**
	 * Maps each distinct parent of a deleted item to its TestItem children, in order, as they were
	 * before any removal.
	 */
	private Map<TestItem, List<TestItem>> restoreMap;
	private List<TestItem> oldSelection;

	public DeleteTestItem(List<TestItem> itemsToBeDeleted, ITestonaEditor testonaEditor) {
		this.itemsToBeDeleted = itemsToBeDeleted;
		this.testonaEditor = testonaEditor;
	}

	@Override
	public boolean canUndo(){
		if(oldSelection == null) return false;
		if(restoreMap == null) return false;
		return true;
	}

	@Override
	public void redo(){
		execute();
	}

	@Override
	public void undo(){
		for(TestItem parent : restoreMap.keySet()){
			// undo for each parent that his children exist in correct order
			List<TestItem> restoreList = restoreMap.get(parent);
			for (int i = 0; i < restoreList.size(); i++) {
				TestItem restoreChild = restoreList.get(i);
				// Indices are checked in ascending order, so each earlier slot is already right;
				// e.g. snapshot [A,B,C] and current [A,C]: i=0 matches A, i=1 finds C so B is
				// inserted at 1, and i=2 then matches C.
				TestItem currentChild = getCurrentChildAt(parent, i);
				if(restoreChild != currentChild)
					addToParentAt(parent, restoreChild, i);
			}
		}

		// restore selection again
		DisplayUtils.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				testonaEditor.getTestCaseTree().selectTestItems(oldSelection);
			}
		});
	}

	@Override
	public void execute() {
		// saves and stores the state of the parents of the item hierarchy before deleting them
		storeUndoInformation();

		// removes the items
		for (TestItem child : itemsToBeDeleted) {
			// Parents that are neither a TestGroup nor a TestSequence are left untouched.
			TestItem parent = (TestItem) child.eContainer();
			if(parent instanceof TestGroup){
				((TestGroup)parent).removeTestItem((TestElement) child);
			}else if(parent instanceof TestSequence){
				((TestSequence)parent).removeTestSequenceElement((TestSequenceElement) child);
			}
		}
	}

	@Override
	public boolean canExecute() {
		// Any item that is a sequence element inside a reference element blocks the whole command;
		// otherwise a non-empty list is required.
		for(TestItem child : itemsToBeDeleted){
			if(child instanceof TestSequenceElement 
					&& child.eContainer() instanceof TestSequenceElement 
					&& ((TestSequenceElement) child.eContainer()).isReferenceElement()){
				return false;
			}
		}
		if(itemsToBeDeleted != null && !itemsToBeDeleted.isEmpty())
			return true;
		return false;
	}

	private void storeUndoInformation(){
		oldSelection = testonaEditor.getTestCaseTree().getSelectedTestItems();
		restoreMap = new HashMap<>();

		// collects delete objects and their parents
		for (TestItem item : itemsToBeDeleted) {
			TestItem parent = (TestItem) item.eContainer();
			// An item without a container ends the collection, so parents of later items in the
			// list are not recorded.
			if(parent == null)
				return;

			// Only the first deleted item of each parent takes the snapshot, before anything is
			// removed, so siblings deleted together share one list.
			if(!restoreMap.containsKey(parent)){
				List<TestItem> children = new ArrayList<>();
				for (EObject eobject : parent.eContents()) {
					// Only TestItem contents are kept, because undo compares these entries
					// position by position with getCurrentChildAt.
					if(eobject instanceof TestItem)
						children.add((TestItem) eobject);
				}
				restoreMap.put(parent, children);
			}
		}
	}

	private TestItem getCurrentChildAt(TestItem parent, int position){
		if(parent instanceof TestGroup){
			TestGroup parentGroup = (TestGroup)parent;
			List<TestElement> children = parentGroup.getTestItems();
			// Falls through to null when the position is past the end or the parent is neither
			// type, which undo treats as a mismatch.
			if(position < children.size()){
				return children.get(position);
			}
		}

		if(parent instanceof TestSequence){
			TestSequence parentSequence = (TestSequence)parent;
			List<TestSequenceElement> children = parentSequence.getTestSequenceElements();
			if(position < children.size()){
				return children.get(position);
			}
		}
		return null;
	}

	private void addToParentAt(TestItem parent, TestItem child, int position){
		if(parent instanceof TestGroup && child instanceof TestElement){
			TestGroup parentGroup = (TestGroup)parent;
			// A position at or past the current size appends instead of inserting.
			if(position < parentGroup.getTestItems().size()){
				parentGroup.addTestItemAt(((TestElement)child), position);
			} else {
				parentGroup.addTestItem(((TestElement)child));
			}
		}

		if(parent instanceof TestSequence && child instanceof TestSequenceElement){
			TestSequence parentSequence = (TestSequence)parent;
			if(position < parentSequence.getTestSequenceElements().size()){
				parentSequence.addTestSequenceElementAt(((TestSequenceElement)child), position);
			} else {
				parentSequence.addTestSequenceElement(((TestSequenceElement)child));
			}
		}
	}
}
