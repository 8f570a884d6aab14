/*
 * Runs from an SWT selection event and finds the smallest set of dependency rules whose
 * deactivation makes valid test cases possible. It then reports that set without applying it.
 * widgetSelected needs an active editor, an enabled rule checker, at least one active rule and an
 * explicit-rule maximum of zero before it searches. recursiveChecker goes through combinations of
 * growing size by switching rules off and on again directly on the live object through the primary
 * manager. The path it is on is kept in tmpDeactivatedRulesList, and the best set in
 * rulesToDeactivateList. Search time is printed to standard error, and resultsMessageBox shows the
 * outcome.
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
import java.util.Date;
import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class SimpleChecker3WithoutModel extends SelectionAdapter {
	
	private boolean ruleCheckerIsOn;
	private int numberOfRules;
	private int maximalNumberOfTestCases;
	private int newMaxNumberOfTestCases = 0;
	private List<IDependencyRule> rulesToDeactivateList = new ArrayList<IDependencyRule>();
	private List<IDependencyRule> activeRulesList = new ArrayList<IDependencyRule>();
	/**
	 * Rules currently switched off along the recursion path. deactivateRule adds to it and
	 * activateRule removes from it, so each call must be paired.
	 */
	private List<IDependencyRule> tmpDeactivatedRulesList = new ArrayList<IDependencyRule>();
	
	private TestonaObject testonaObject;

	private ITestonaEditor activeEditor;

	private DependencyManagerManager managerManager;

	private IDependencyManager manager;
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		activeEditor = EditorHelper.getActiveTestonaEditor();
		if (!checkEditorStatus(activeEditor)) return;
		testonaObject = activeEditor.getTestonaObject();
		checkRuleCheckerStatus();
		
		// Here a disabled rule checker ends the click, and nothing is switched on.
		if(!ruleCheckerIsOn){
			return;
		}
		
		checkNumberOfRules();
		if(numberOfRules == 0) {
			nothingToDoMessageBox();
			return;
		}
		
		checkMaximalNumberOfTestCases();
		
		// The search only runs when the current rules allow zero valid test cases.
		if(maximalNumberOfTestCases > 0) {
			return;
		}
		
		activeRulesList.clear();
		rulesToDeactivateList.clear();
		// Starting at zero means a combination is kept only if it gives at least one valid test
		// case, and a non-empty result ends the loop below.
		newMaxNumberOfTestCases = 0;
		activeRulesList.addAll(manager.getActiveRules(testonaObject));
		
		try {
			int depth = 1;
			Date start = new Date();
			// Combinations grow one rule per level, and the first level with a result ends the
			// search. For example, if no single rule helps but {A,B} gives 3, the search stops at
			// depth 2.
			while ((rulesToDeactivateList == null || rulesToDeactivateList.isEmpty()) && depth <= activeRulesList.size()) {
				recursiveChecker(activeRulesList, depth++, 0);
			}
			
			Date end = new Date();
			// Integer division drops the fraction, so 2500 ms prints as 2 seconds.
			System.err.println("Searching for Test cases took "+((end.getTime() - start.getTime()) / 1000)+" seconds");
			
			resultsMessageBox();
		} catch (InvalidTreeItemException e1) {
			e1.printStackTrace();
		}
		
		
	}

	// Tries every combination of recursionLevel rules from startPosition on, deactivated in the object,
	// and keeps the combination giving the most valid test cases.
	protected void recursiveChecker(List<IDependencyRule> rulesList, int recursionLevel, int startPosition) throws InvalidTreeItemException {
		if (rulesList == null || rulesList.isEmpty()) return;
		if (recursionLevel < 1 || recursionLevel > rulesList.size()) { System.err.println("We are at a wrong level of recurssion: "+recursionLevel); return;}
		// When no rules are left to complete the combination, the branch returns without
		// measuring.
		if (startPosition < 0 || startPosition > rulesList.size() - 1) return;

		IDependencyRule currentRule = rulesList.get(startPosition);

		deactivateRule(currentRule);

		// Below level 1 the call picks the next rules after this one. At level 1 the combination
		// is complete, so it is measured against the best count so far.
		if (recursionLevel > 1) recursiveChecker(rulesList, recursionLevel - 1, startPosition + 1);
		else{
			// Strict comparison keeps the first combination that reaches a given count.
			if(manager.maximumByExplicitRules(testonaObject) > newMaxNumberOfTestCases){
				newMaxNumberOfTestCases = manager.maximumByExplicitRules(testonaObject);
				rulesToDeactivateList.clear();
				rulesToDeactivateList.addAll(tmpDeactivatedRulesList);
			}
		}
		// Switching the rule back on restores the live object before the sibling branch. Without
		// it, rules would stay off and skew later measurements.
		activateRule(currentRule);
		recursiveChecker(rulesList, recursionLevel, startPosition + 1);
	}
	
	private void activateRule(IDependencyRule currentRule) throws InvalidTreeItemException {
		// Goes through the active editing domain, so each toggle during the search is applied to
		// the edited object.
		manager.setActive(currentRule.getName(), testonaObject, EditorHelper.getActiveEditingDomain(), true);
		tmpDeactivatedRulesList.remove(currentRule);

	}

	private void deactivateRule(IDependencyRule currentRule) throws InvalidTreeItemException {
		manager.setActive(currentRule.getName(), testonaObject, EditorHelper.getActiveEditingDomain(), false);
		tmpDeactivatedRulesList.add(currentRule);

	}
	
	public boolean checkEditorStatus(ITestonaEditor editor){
		if(editor == null) return false;
		else return true;
	}
	
	public void resultsMessageBox() {
		MessageBox box1 = new MessageBox(Display.getCurrent().getActiveShell());
		
		if (rulesToDeactivateList != null && !rulesToDeactivateList.isEmpty()) {
			String rules = "";
			for (IDependencyRule iDependencyRule : rulesToDeactivateList) {
				rules = rules + iDependencyRule.getName() + "\n"; 
			}
			// The result is only reported, and no rule is changed by this dialog.
			box1.setMessage(rules + " will give you " + newMaxNumberOfTestCases + " valid test cases.");
		} else {
			box1.setMessage("Unable to solve rule problem");
		}
		box1.open();

	}

	public void nothingToDoMessageBox() {
		MessageBox box1 = new MessageBox(Display.getCurrent().getActiveShell());
		box1.setMessage("No rules to deactivate");
		box1.open();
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
