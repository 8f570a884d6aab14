/*
 * Builds the menu entries that change the type of the selected test items to a test case, test
 * group or test sequence. getContributionItems reads the active window's selection and collects
 * the selected TestItem objects. It turns three enable flags off according to the kinds of items
 * it finds. It then adds all three actions, each given the same collected list, to a MenuManager
 * and returns its items, so a ruled-out action is shown disabled rather than left out.
 */
package com.zalnono.testona.menu;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.edit.actions.ChangeToTestCaseAction;
import com.zalnono.testona.edit.actions.ChangeToTestGroupAction;
import com.zalnono.testona.edit.actions.ChangeToTestSequenceAction;

import java.util.List;
import java.util.Vector;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

public class ChangeTestItemTypeCompoundContributionItem extends CompoundContributionItem {
	CommandContributionItemParameter param;
	CommandContributionItem cci;

	@Override
	protected IContributionItem[] getContributionItems() {
		MenuManager mm = new MenuManager();
		
	    ISelection selection = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection();
		StructuredSelection sel = null;
				
		// The flags start true, so an empty or non-structured selection leaves every action
		// enabled with an empty item list.
		boolean enableChangeToTestCase = true;
		boolean enableChangeToTestGroup = true;
		boolean enableChangeToTestSequence = true;
		
		List<TestItem> testItems = new Vector<TestItem>();
		
		if(selection instanceof StructuredSelection){
			sel = (StructuredSelection) selection;
		}

		if(sel != null){
			if(!sel.isEmpty()){
				for(Object object : sel.toList()){
					// Flags only ever go from true to false, so the result is the intersection
					// over all items. Once all three are off, scanning stops and later items are
					// not collected.
					if(enableChangeToTestCase || enableChangeToTestGroup || enableChangeToTestSequence){
						// A TestStep disables everything at once, but items already collected stay
						// in the list.
						if(object instanceof TestStep){
							enableChangeToTestCase = false;
							enableChangeToTestGroup = false;
							enableChangeToTestSequence = false;
							break;
						}
						else if(object instanceof TestItem){
							testItems.add((TestItem)object);
							if(object instanceof TestSequence){
								TestSequence testSequence = (TestSequence)object;
								// A non-empty sequence can still become a case or group. An empty
								// one can only become a group.
								if(testSequence.getTestSequenceElements().size() > 0)
									enableChangeToTestSequence = false;
								else{
									enableChangeToTestCase = false;
									enableChangeToTestSequence = false;
								}
							}
							else if(object instanceof TestCase){
								enableChangeToTestCase = false;
								enableChangeToTestGroup = false;
							}
							else if(object instanceof TestGroup){
								TestGroup testGroup = (TestGroup)object;
								// A group holding anything but TestCase children disables all
								// three actions. A group of only cases, or an empty group, leaves
								// just change-to-sequence possible.
								if(testGroup.getTestItems().size() > 0){
									for(TestItem ti : testGroup.getTestItems()){
										if(!(ti instanceof TestCase)){
											enableChangeToTestCase = false;
											enableChangeToTestGroup = false;
											enableChangeToTestSequence = false;
										}
									}
								}
								enableChangeToTestCase = false;
								enableChangeToTestGroup = false;
							}
						}
					}
					else
						break;
				}
			}
		}	


		
		// All three actions receive the same list instance.
		IAction actionChangeToTestCase = new ChangeToTestCaseAction(testItems); 
		actionChangeToTestCase.setEnabled(enableChangeToTestCase);
		mm.add(actionChangeToTestCase);
		
		
		IAction actionChangeToTestGroup = new ChangeToTestGroupAction(testItems); 
		actionChangeToTestGroup.setEnabled(enableChangeToTestGroup);
		mm.add(actionChangeToTestGroup);
		
		
		IAction actionChangeToTestSequence = new ChangeToTestSequenceAction(testItems); 
		actionChangeToTestSequence.setEnabled(enableChangeToTestSequence);
		mm.add(actionChangeToTestSequence);
		
		return mm.getItems();
	}
}
