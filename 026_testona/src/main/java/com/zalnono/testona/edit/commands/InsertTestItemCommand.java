/*
 * Creates a new test case, group, step or sequence inside a parent group or sequence, recorded on
 * the active editor's editing domain. doExecute builds the item through createNewItem, which picks
 * the factory method from the requested class and names it from the parent's name, the type word
 * and a number. getNextFreeNumber proposes the number and collides raises it until no sibling has
 * the same name. The item is then inserted at the given index or appended, and parentItem is
 * cleared; from then on getLabel and getResult describe the created item, and the asserts expect
 * doExecute to run once.
 */
package com.zalnono.testona.edit.commands;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.RecordingCommand;

public class InsertTestItemCommand extends RecordingCommand {

	private static final String ADD_TESTITEM_DESC = "Add Testitem";
	
	public static final String ADD_TESTCASE_DESC = "Add Testcase";
	public static final String ADD_TESTCASE_GROUP_DESC = "Add Testcase Group";
	public static final String ADD_TESTSEQUENCE_DESC = "Add Testsequence";
	public static final String ADD_TESTSTEP_DESC = "Add Teststep";
	public static final String ADD_REFERENCE_BEFORE_DESC = "Add Reference Before";
	public static final String ADD_REFERENCE_AFTER_DESC = "Add Reference After";
	public static final String ADD_REFERENCE_AT_BOTTOM_DESC = "Add Reference At Bottom";
	public static final String ADD_REFERENCE_AT_TOP_DESC = "Add Reference At Top";
	
	private static final String TESTCASE_DESC = "Testcase";
	private static final String TESTGROUP_DESC = "Testgroup";
	private static final String TESTSEQUENCE_DESC = "Testsequence";
	private static final String TESTSTEP_DESC = "Teststep";

	private TestItem newItem = null;
	private TestItem parentItem = null;
	private Class<? extends TestItem> newItemType;
	private int position = -1;
	
	public InsertTestItemCommand(TestItem parent, Class<? extends TestItem> newItemType, int index) {
		// The editing domain is taken from whichever editor is active when the command is
		// constructed.
		super(EditorHelper.getActiveTestonaEditor().getEditingDomain());
		this.parentItem = parent;
		this.position = index;
		this.newItemType = newItemType;
	}

	@Override
	protected void doExecute() {
		assert(newItem == null);
		assert(parentItem != null);
		
		newItem = createNewItem(parentItem, newItemType);
		// Delivery is off on the new item while it is added, so it sends no notifications of its
		// own until it is switched back on below.
		newItem.eSetDeliver(false);

		if(parentItem instanceof TestGroup){
			TestGroup parentGroup = (TestGroup)parentItem;
			// An index of -1 or lower appends at the end.
			if(position > -1){
				parentGroup.addTestItemAt(((TestElement)newItem), position);
			} else {
				parentGroup.addTestItem(((TestElement)newItem));
			}
		}
		if(parentItem instanceof TestSequence){
			TestSequence parentSequence = (TestSequence)parentItem;
			if(position > -1){
				// In a sequence the new item is always added as a TestStep.
				parentSequence.addTestSequenceElementAt(((TestStep)newItem), position);
			} else {
				parentSequence.addTestSequenceElement(((TestStep)newItem));
			}
		}

		newItem.eSetDeliver(true);
		// After this, getLabel and getResult reflect the created item.
		parentItem = null;
	}
	
	/**
	 * Starts at the sibling count plus one and subtracts one for each sibling whose class is not
	 * assignable from the new item's class; e.g. two siblings of the same class and one unrelated
	 * sibling give 3 + 1 - 1 = 3.
	 */
	private static int getNextFreeNumber(TestItem parent, TestItem item){
		int result = 1;
		if(parent instanceof TestGroup){
			TestGroup parentGroup = (TestGroup)parent;
			result = parentGroup.getTestItems().size() + 1;
			for (TestElement child : parentGroup.getTestItems()) {
				if(!child.getClass().isAssignableFrom(item.getClass())){
					result--;
				}
			}
		}
		if(parent instanceof TestSequence){
			TestSequence parentSequence = (TestSequence)parent;
			result = parentSequence.getTestSequenceElements().size() + 1;
			for (TestItem child : parentSequence.getTestSequenceElements()) {
				if(!child.getClass().isAssignableFrom(item.getClass()))
					result--;
			}
		}
		return result;
	}
	
	private TestItem createNewItem(TestItem selectedItem, Class<? extends TestItem> newItemType){
		assert(this.parentItem != null);
		assert(newItemType.equals(TestStep.class) ? TestSequence.class : TestGroup.class).isAssignableFrom(this.parentItem.getClass());
		
		TestItem result = null;
		String typeName = "";
		if(newItemType.equals(TestCase.class)) {
			result = TestonaFactory.eINSTANCE.createTestCase();
			typeName = TESTCASE_DESC;
		} else if(newItemType.equals(TestGroup.class)) {
			result = TestonaFactory.eINSTANCE.createTestGroup();
			typeName = TESTGROUP_DESC;
		} else if(newItemType.equals(TestStep.class)) {
			result = TestonaFactory.eINSTANCE.createTestStep();
			typeName = TESTSTEP_DESC;
		} else if(newItemType.equals(TestSequence.class)) {
			result = TestonaFactory.eINSTANCE.createTestSequence();
			typeName = TESTSEQUENCE_DESC;
		}
		
		String parentName = this.parentItem.getName();
		// Builds the prefix with a trailing space; a parent named Login gives "Login Testcase ",
		// while an empty parent name gives just "Testcase ".
		parentName += (parentName.equals("") ? "" : " ") + typeName + " ";
		
		int localNumber = getNextFreeNumber(parentItem, result);
		String localName = parentName + localNumber;
		// If "Login Testcase 3" already exists among the parent's TestItem contents, the number is
		// raised to 4 and checked again, until a free name is found.
		while(collides(localName, this.parentItem)){
			localNumber++;
			localName = parentName + localNumber; 
		}

		result.setName(localName);
		return result;
	}
	
	private boolean collides(String childName, TestItem parent){
		for (EObject eo : parent.eContents()) {
			if(eo instanceof TestItem){
				if(((TestItem)eo).getName().equals(childName))
					return true;
			}
		}
		return false;
	}

	@Override
	public String getLabel() {
		String result = null;
		// Before execution there is no item yet, so the generic label is used.
		if (newItem == null) {
			result = ADD_TESTITEM_DESC;
		} else if (newItem instanceof TestGroup) {
			result = ADD_TESTCASE_GROUP_DESC;
		} else if (newItem instanceof TestCase) {
			result = ADD_TESTCASE_DESC;
		} else if (newItem instanceof TestSequence) {
			result = ADD_TESTSEQUENCE_DESC;
		} else if (newItem instanceof TestStep) {
			result = ADD_TESTSTEP_DESC;
		}
		return result;
	}

	public Collection<TestItem> getResult() {
		List<TestItem> objects = new ArrayList<TestItem>();
		// The list always has one entry, which is null until doExecute has run.
		objects.add(newItem);
		return objects;
	}
}
