/*
 * Runs from an SWT selection event and looks for two dependency rules whose joint deactivation
 * gives the most valid test cases. widgetSelected first checks that there is an active editor,
 * that the rule checker is on, that at least one rule is active and that the explicit-rule maximum
 * is zero. Only then does it call iterateOverRulesAndFindTwoInconsistentRules. That method toggles
 * rules on the live object through the primary manager and restores each one after measuring.
 * checkRuleCheckerStatus must run before the other check methods because it is what sets manager.
 * newMaxNumberOfTestCases holds the best count found and is shared between the two methods.
 */
package com.zalnono.testona.statistic.solver;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.interfaces.IDependencyManager;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.dependency.interfaces.InvalidTreeItemException;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class SimpleChecker2 extends SelectionAdapter {
	
	private boolean ruleCheckerIsOn;
	private int numberOfRules;
	private int maximalNumberOfTestCases;
	/**
	 * Best explicit-rule count found by the search. widgetSelected saves it before the search and
	 * puts it back afterwards, so each click compares against the same starting value.
	 */
	private int newMaxNumberOfTestCases = 0;
	private List<IDependencyRule> activeRulesList = new ArrayList<IDependencyRule>();
	
	private TestonaObject testonaObject;

	private ITestonaEditor activeEditor;

	private DependencyManagerManager managerManager;

	private IDependencyManager manager;

	@Override
	public void widgetSelected(SelectionEvent e) {
		activeEditor = EditorHelper.getActiveTestonaEditor();
		// Without an active Testona editor there is no object to inspect, so the click does
		// nothing.
		if (!checkEditorStatus(activeEditor)) return;
		testonaObject = activeEditor.getTestonaObject();
		// Also fetches the primary manager that every later call uses, so it has to come before
		// checkNumberOfRules.
		checkRuleCheckerStatus();
		
		if(!ruleCheckerIsOn){
			return;
		}
		
		List<IDependencyRule> rulesToDeactivateList = new ArrayList<IDependencyRule>();
		checkNumberOfRules();
		if(numberOfRules == 0) return;
		
		checkMaximalNumberOfTestCases();
		// The search only runs when the current rules allow zero valid test cases; any positive
		// maximum means there is nothing to resolve.
		if(maximalNumberOfTestCases > 0) {
			return;
		}
		
		activeRulesList.addAll(manager.getActiveRules(testonaObject));
		
		//deactivate two one by one and check the number of Test cases
		int TestCaseNumberBeforeChecking = newMaxNumberOfTestCases;
		rulesToDeactivateList = iterateOverRulesAndFindTwoInconsistentRules();
		if (rulesToDeactivateList.isEmpty()) System.out.println("There are no created dependency rules");
		for (IDependencyRule rule : rulesToDeactivateList) {
			System.out.println(rule.getName());

		}
		System.out.println("Number of rules with those two deactivated "+newMaxNumberOfTestCases);
		newMaxNumberOfTestCases = TestCaseNumberBeforeChecking;
	}
	
	private List<IDependencyRule> iterateOverRulesAndFindTwoInconsistentRules() {
		List<IDependencyRule> highestRulesToDeactivateList = new ArrayList<IDependencyRule>();
		Collection<IDependencyRule> currentlyActiveRulesCollection = manager.getActiveRules(testonaObject);
		// With no active rules there is nothing to toggle: the current maximum is recorded and an
		// empty list comes back, with no message box.
		if (currentlyActiveRulesCollection == null || currentlyActiveRulesCollection.isEmpty()) {
			newMaxNumberOfTestCases = manager.maximumByExplicitRules(testonaObject);
			return highestRulesToDeactivateList;
		} 

		// With exactly one rule no pair exists, so the count is measured with that rule off and
		// the rule is switched back on. No message box is shown on this path either.
		if (currentlyActiveRulesCollection.size() == 1) {
			IDependencyRule onlyOneRule = currentlyActiveRulesCollection.iterator().next();
			try {
				manager.setActive(onlyOneRule.getName(), testonaObject, EditorHelper.getActiveEditingDomain(),false);
				newMaxNumberOfTestCases = manager.maximumByExplicitRules(testonaObject);
				manager.setActive(onlyOneRule.getName(), testonaObject, EditorHelper.getActiveEditingDomain(),true);
			} catch (InvalidTreeItemException e) {
				e.printStackTrace();
			}
			highestRulesToDeactivateList.add(onlyOneRule);
			return highestRulesToDeactivateList;
		}

		// The outer and inner loops go over ordered pairs, so each pair of rules is measured
		// twice, once as (A,B) and once as (B,A).
		for (IDependencyRule rule : currentlyActiveRulesCollection) {
			try {
				manager.setActive(rule.getName(), testonaObject, EditorHelper.getActiveEditingDomain(),false);
				for (IDependencyRule innerRule : currentlyActiveRulesCollection) {
					// Skipping the same rule keeps a pair from being one rule deactivated "twice".
					if (rule.equals(innerRule)) continue;
					try {
						manager.setActive(innerRule.getName(),testonaObject, EditorHelper.getActiveEditingDomain(), false);

						// Because the test is strict, ties keep the first pair found. For example,
						// if (A,C) reaches 5 and (C,A) also gives 5, the result stays [A,C].
						if (manager.maximumByExplicitRules(testonaObject) > newMaxNumberOfTestCases) {
							highestRulesToDeactivateList.clear();
							highestRulesToDeactivateList.add(rule);
							highestRulesToDeactivateList.add(innerRule);
							newMaxNumberOfTestCases = manager.maximumByExplicitRules(testonaObject);
						}
						// Turns the inner rule back on before the next inner iteration so that
						// only the current outer rule stays off.
						manager.setActive(innerRule.getName(), testonaObject,EditorHelper.getActiveEditingDomain(), true);
					} catch (InvalidTreeItemException e) {
						e.printStackTrace();
					}
				}
				// Turns the outer rule back on, so the object's active rules end up as they were
				// before the loop.
				manager.setActive(rule.getName(), testonaObject, EditorHelper.getActiveEditingDomain(),true);
			} catch (InvalidTreeItemException e) {
				e.printStackTrace();
			}
		}

		// Only the pair search reaches this point, so the dialog appears only when there were at
		// least two active rules.
		MessageBox box1 = new MessageBox(Display.getCurrent().getActiveShell());

		if (highestRulesToDeactivateList != null && !highestRulesToDeactivateList.isEmpty()) {
			String rules = "";
			for (IDependencyRule iDependencyRule : highestRulesToDeactivateList) {
				rules = rules + iDependencyRule.getName() + "\n";
			}
			box1.setMessage(rules + " will give you " +
					newMaxNumberOfTestCases + " valid test cases.");
		} else {
			box1.setMessage("Unable to solve rule problem");
		}
		box1.open();

		return highestRulesToDeactivateList;
	}
	
	public boolean checkEditorStatus(ITestonaEditor editor){
		if(editor == null) return false;
		else return true;
	}

	public void checkNumberOfRules(){
		
		numberOfRules = manager.getActiveRules(testonaObject).size();
	}

	public void checkRuleCheckerStatus(){
		managerManager = DependencyManagerManager.getInstance();
		manager = managerManager.getPrimaryManager();
		
		if(managerManager.hasActiveRuleChecker(testonaObject))  ruleCheckerIsOn = true;
		else ruleCheckerIsOn = false;
	}
	
	public void checkMaximalNumberOfTestCases(){
		ruleCheckerIsOn = true;
		
		// The stored maximum is the one taken from explicit rules.
		if(true) maximalNumberOfTestCases = manager.maximumByExplicitRules(testonaObject);
		else maximalNumberOfTestCases = manager.maximumByImplicitRules(testonaObject);
	}
	
}
