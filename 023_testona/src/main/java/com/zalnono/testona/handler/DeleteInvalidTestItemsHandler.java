/*
 * Deletes the atomic test items marked INVALID from the active Testona editor's model. execute
 * asks getRelevantItems for the candidates and then hands them to deleteItems. The candidates come
 * from the whole model when nothing is selected, or from the selected items plus the children of
 * selected groups and sequences, and are then filtered. deleteItems removes each candidate from
 * its parent inside one recorded EMF command while the test case tree's updates are switched off.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class DeleteInvalidTestItemsHandler extends AbstractHandler {
	
	/**
	 * Collecting into a HashSet drops duplicates, so an item selected directly and also reached
	 * through its selected parent group appears once. A non-empty selection that is not structured
	 * yields an empty set.
	 */
	private Set<TestItem> getRelevantItems(ExecutionEvent event) {
		Set<TestItem> relevantTestItems = new HashSet<TestItem>();
		ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		
		if(currentSelection.isEmpty()) {
			relevantTestItems.addAll(ModelHelper.getTestItems(editor.getTestonaObject()));
		} else {
			if(currentSelection instanceof IStructuredSelection) {
				IStructuredSelection selection = (IStructuredSelection)currentSelection;
				List<?> list = selection.toList();
				for(Object object : list) {
					if(!(object instanceof TestItem)) {
						continue;
					}
					
					// A group or sequence is never kept itself; only its descendants from
					// getAllTestChildren go in, and the filter below decides which of them
					// survive.
					if(object instanceof TestGroup || object instanceof TestSequence) {
						relevantTestItems.addAll(ModelHelper.getAllTestChildren((TestItem)object));
					} else {
						relevantTestItems.add((TestItem)object);
					}
				}
			}
		}
		
		// Removing through the iterator lets the set be filtered while it is walked. An item
		// survives only if it is not a reference, is a TestItemAtomic and has validity INVALID.
		for(Iterator<TestItem> it = relevantTestItems.iterator(); it.hasNext();) {
			TestItem testItem = it.next();
			if(ModelHelper.isReference(testItem)) {
				it.remove();
				continue;
			}
			if(testItem instanceof TestItemAtomic == false) {
				it.remove();
				continue;
			}
			TestItemAtomic atomicTestItem = (TestItemAtomic)testItem;
			if(atomicTestItem.getValidity() != ValidityType.INVALID) {
				it.remove();
			}
		}
		
		return relevantTestItems;
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		ITestonaTestCaseTree testCaseTree = editor.getTestCaseTree();
		
		// Tree updates stay off for the whole deletion, so the tree is refreshed once at the end
		// instead of after each removal.
		testCaseTree.setUpdatesEnabled(false);
		deleteItems(editor, getRelevantItems(event));
		testCaseTree.setUpdatesEnabled(true);
		testCaseTree.refresh();
		
		return null;
	}
	
	/**
	 * deletes the given set of test items
	 * @param editor
	 * @param items
	 */
	private void deleteItems(ITestonaEditor editor, final Set<TestItem> items) {
		ModelHelper.executeEMFCommand(editor.getEditingDomain(), new RecordingCommand(editor.getEditingDomain()) {
			@Override
			protected void doExecute() {
				// Only items whose container is a TestGroup or TestSequence are removed, and an
				// item under any other parent is left in place. All removals run inside this one
				// RecordingCommand.
				for(TestItem child : items) {
					TestItem parent = (TestItem) child.eContainer();
					if(parent instanceof TestGroup) {
						((TestGroup)parent).removeTestItem((TestElement) child);
					} else if(parent instanceof TestSequence) {
						((TestSequence)parent).removeTestSequenceElement((TestSequenceElement) child);
					}
				}
			}});
	}
}
