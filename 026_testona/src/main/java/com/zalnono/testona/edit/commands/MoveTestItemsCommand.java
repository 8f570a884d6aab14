/*
 * Moves a list of test items into a target group or sequence at a given position, converting
 * between test cases and test steps when an item crosses to the other kind of parent. The
 * constructor lowers the insert index by the number of moved items that already sit before it in
 * the target, because doExecute first removes every item and only then reinserts them one after
 * another from that index. Items that fit the target are reinserted as they are. A TestCase
 * landing in a sequence becomes a new TestStep, and a TestStep landing in a group becomes a new
 * TestCase; the new item carries over id, name, copied marks and permitted tags.
 */
package com.zalnono.testona.edit.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.marks.MarkUtils;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.permission.Permission;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class MoveTestItemsCommand extends RecordingCommand {
	List<TestItem> items;
	TestItem target;
	int insertPos;
	
	public MoveTestItemsCommand(TransactionalEditingDomain domain, List<TestItem> items, TestItem target, int insertPos) {
		super(domain, "Move");
		assert(!items.isEmpty());
		assert(items != null);
		assert(target != null && (target instanceof TestGroup || target instanceof TestSequence));
		assert(insertPos >= 0);
		this.items = items;
		this.target = target;
		
		// correct insertion position:
		int offset = 0;
		if(target instanceof TestGroup){
			EList<?> targetChildren = ((TestGroup) target).getTestItems();
			assert(insertPos <= targetChildren.size());
			for(int i = 0; i < insertPos; i++){
				if(items.contains(targetChildren.get(i))){
					offset++;
				}
			}
		}
		if(target instanceof TestSequence){
			EList<?> targetChildren = ((TestSequence) target).getTestSequenceElements();
			assert(insertPos <= targetChildren.size());
			for(int i = 0; i < insertPos; i++){
				if(items.contains(targetChildren.get(i))){
					offset++;
				}
			}
		}
		// Example: target [A,B,C,D], moving B and D to position 3; only B lies before index 3, so
		// the index becomes 2, and after removal [A,C] they are added at 2 and 3, giving
		// [A,C,B,D].
		this.insertPos = insertPos - offset;
	}
	
	protected void doExecute() {
		// remove children
		if(target instanceof TestGroup){
			TestGroup targetGroup = (TestGroup)target;
			for (TestItem item : items) {
				// TestElement items are removed through the target group; any other item is taken
				// out of the sequence that contains it.
				if(item instanceof TestElement){
					targetGroup.removeTestItem(((TestElement)item));
				} else {
					((TestSequence)item.eContainer()).removeTestSequenceElement(((TestStep)item));
				}
			}
		}
		if(target instanceof TestSequence){
			TestSequence targetSequence = (TestSequence)target;
			for (TestItem item : items) {
				if(item instanceof TestSequenceElement){
					targetSequence.removeTestSequenceElement(((TestSequenceElement)item));
				} else {
					((TestGroup)item.eContainer()).removeTestItem((TestElement)item);
				}
			}
		}
		
		// add children
		for (int i = 0; i < items.size(); i++) {
			TestItem item = items.get(i);
			
			if(target instanceof TestSequence){
				TestSequence targetSequence = (TestSequence)target;
				
				// add movable items
				if(item instanceof TestSequenceElement){
					// Adding at insertPos + i keeps the moved items in the order of the list.
					targetSequence.addTestSequenceElementAt(((TestSequenceElement)item), insertPos + i);
				} 
				// convert TestCases to TestSteps
				else if(item instanceof TestCase){
					TestStep testStep = TestonaFactory.eINSTANCE.createTestStep();
					// convert everything important to teststep
					testStep.setId(item.getId());
					testStep.setName(item.getName());
					List<Mark> oldMarks = ((TestItemAtomic)item).getMarks();
					for (Mark oldMark : oldMarks) {
						Mark newMark = MarkUtils.copy(oldMark);
						testStep.addMark(newMark);
					}
					
					moveTags(item, testStep);
					
					targetSequence.addTestSequenceElementAt(testStep, insertPos + i);
					// Child ids and tags are updated only after the new step has been added to the
					// target.
					testStep.updateChildIdsAndTags();
				}
			}
			
			if(target instanceof TestGroup){
				TestGroup targetGroup = (TestGroup)target;
				// add movable items
				if(item instanceof TestElement){
					targetGroup.addTestItemAt(((TestElement)item), insertPos + i);
				} 
				// convert Teststeps to Testcases
				else if(item instanceof TestStep){
					TestCase testCase = TestonaFactory.eINSTANCE.createTestCase();
					// convert everything important to testcase
					testCase.setId(item.getId());
					testCase.setName(item.getName());
					
					List<Mark> oldMarks = ((TestItemAtomic)item).getMarks();
					for (Mark oldMark : oldMarks) {
						Mark newMark = MarkUtils.copy(oldMark);
						Tag t = newMark.getTagByType("Transition");
						// When a step becomes a test case, any "Transition" tag is dropped from
						// each copied mark; the opposite conversion keeps every mark tag.
						if(t != null){
							newMark.removeTag(t);
						}
						testCase.addMark(newMark);
					}
					
					moveTags(item, testCase);

					targetGroup.addTestItemAt(testCase, insertPos + i);
					testCase.updateChildIdsAndTags();
				}
			}
		}
	}

	/**
	 * Works on a copy of the source's tag list because tags are removed from the source inside the
	 * loop. Each tag not FORBIDDEN for the destination's class is removed from the source and a
	 * copy is added to the destination; forbidden tags stay on the source item.
	 */
	private void moveTags(GlobalSuperType source, GlobalSuperType destination){
		List<Tag> tagList = new ArrayList<>();
		tagList.addAll(source.getTags());
		for (Tag tag : tagList) {
			// only move tags that are permitted on the destination type
			if(tag.getPermissions().getPermission(destination.getClass()) != Permission.FORBIDDEN){
				source.removeTag(tag);
				destination.addTag((Tag)ModelHelper.copy(tag));
			}
		}
	}
}
