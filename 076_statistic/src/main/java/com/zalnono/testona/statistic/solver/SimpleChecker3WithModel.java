/*
 * Runs from an SWT selection event and finds the smallest set of dependency rules whose
 * deactivation makes valid test cases possible. It then offers to deactivate that set on the
 * edited object. widgetSelected turns the rule checker on if needed and stops when no rules are
 * active or when valid test cases already exist. It then copies the object with ModelHelper and
 * mirrors the active rules onto the copy's classic dependency tag. recursiveChecker tries
 * combinations of size 1, 2 and so on against that tag, so only the copy is toggled during the
 * search. resultsMessageBox applies the chosen set to the real object only after the user answers
 * YES.
 */
package com.zalnono.testona.statistic.solver;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.dependency.interfaces.IDependencyManager;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.dependency.interfaces.InvalidTreeItemException;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class SimpleChecker3WithModel extends SelectionAdapter {
	
	private boolean ruleCheckerIsOn;
	private int numberOfRules;
	private int maximalNumberOfTestCases;
	private int newMaxNumberOfTestCases = 0;
	/**
	 * Best combination found so far. It stays empty until some combination gives more than zero
	 * test cases, and that is what stops the level loop.
	 */
	private List<IDependencyRule> rulesToDeactivateList = new ArrayList<IDependencyRule>();
	private List<IDependencyRule> activeRulesList = new ArrayList<IDependencyRule>();
	/**
	 * Rules switched off on the copy along the current recursion path. Each deactivateCopiedRule
	 * adds an entry and the matching activateCopiedRule removes it, so the list is empty again
	 * after each top-level call.
	 */
	private List<IDependencyRule> tmpDeactivatedRulesList = new ArrayList<IDependencyRule>();
	
	private TestonaObject testonaObject;

	private ITestonaEditor activeEditor;

	private DependencyManagerManager managerManager;

	private IDependencyManager manager;

	/**
	 * Dependency tag of the copied object. The recursion toggles rules here, so the real object is
	 * not changed during the search.
	 */
	private DependencyManagerClassicTag dependencyTag;

	@Override
	public void widgetSelected(SelectionEvent e) {
		activeEditor = EditorHelper.getActiveTestonaEditor();
		if (!checkEditorStatus(activeEditor)) return;
		testonaObject = activeEditor.getTestonaObject();
		checkRuleCheckerStatus();
		
		if(!ruleCheckerIsOn){
			// Unlike SimpleChecker3WithoutModel, a disabled rule checker is switched on here
			// instead of ending the click.
			managerManager.activateRuleChecker(activeEditor);
		}
		
		checkNumberOfRules();
		if(numberOfRules == 0) {
			nothingToDoMessageBox();
			return;
		}
		
		checkMaximalNumberOfTestCases();
		
		if(maximalNumberOfTestCases > 0) {
			return;
		}
		
		TestonaObject copy = (TestonaObject) ModelHelper.copy(testonaObject);
		
		// The copy's rule activation is set from the original's active rules in the loop below, so
		// that the search starts from the same active set.
		dependencyTag = (DependencyManagerClassicTag) copy.getTagByType("DependencyManagerClassic");
		
		try {
			for (IDependencyRule rule : manager.getActiveRules(testonaObject)) {
				dependencyTag.activateRule(dependencyTag.getRule(rule.getName()));
			}
		} catch (InvalidTreeItemException e1) {
			Logger.error(e1);
		}
		
		activeRulesList.clear();
		activeRulesList.addAll(manager.getActiveRules(copy));
		rulesToDeactivateList.clear();
		tmpDeactivatedRulesList.clear();
		// Resetting to zero means only a combination with at least one valid test case is kept.
		newMaxNumberOfTestCases = 0;
		
		int level = 1;
		
		try {
			// Tries single rules first, then pairs, and so on. It stops at the first level that
			// produced a result, so the proposed set has as few rules as this search can find.
			while ((rulesToDeactivateList == null || rulesToDeactivateList.isEmpty()) && level <= activeRulesList.size()) {
				recursiveChecker(activeRulesList, level++, 0, copy);
			}
			
			resultsMessageBox();
		} catch (InvalidTreeItemException e1) {
			Logger.error(e1);
		}
		
		
	}

	// Tries every combination of recursionLevel rules from startPosition on, deactivated in the copy,
	// and keeps the combination giving the most valid test cases.
	protected void recursiveChecker(List<IDependencyRule> rulesList, int recursionLevel, int startPosition, TestonaObject copy) throws InvalidTreeItemException {
		if (rulesList == null || rulesList.isEmpty()) return;
		if (recursionLevel < 1 || recursionLevel > rulesList.size()) {
			Logger.error("We are at a wrong level of recursion: "+recursionLevel);
			return;
		}
		// Past the end of the list no rule is left, so a branch that still needs more rules ends
		// here without being evaluated.
		if (startPosition < 0 || startPosition > rulesList.size() - 1) return;

		IDependencyRule currentRule = rulesList.get(startPosition);

		deactivateCopiedRule(currentRule);

		// Example with [A,B,C] at level 2: A is turned off and the call recurses to level 1 from
		// B, which measures {A,B} and then {A,C}. After that, A is turned back on and level 2
		// restarts from B, which gives {B,C}.
		if (recursionLevel > 1) {
			recursiveChecker(rulesList, recursionLevel - 1, startPosition + 1, copy);
		}
		else {
			if(dependencyTag.maximumByExplicitRules() > newMaxNumberOfTestCases){
				newMaxNumberOfTestCases = manager.maximumByExplicitRules(copy);
				rulesToDeactivateList.clear();
				rulesToDeactivateList.addAll(tmpDeactivatedRulesList);
			}
		}
		activateCopiedRule(currentRule);
		// Tries the same level without the current rule, which covers the combinations that start
		// later in the list.
		recursiveChecker(rulesList, recursionLevel, startPosition + 1, copy);
	}
	
	private void activateCopiedRule(IDependencyRule currentRule) throws InvalidTreeItemException {
		dependencyTag.activateRule(dependencyTag.getRule(currentRule.getName()));
		tmpDeactivatedRulesList.remove(currentRule);
	}
	private void deactivateCopiedRule(IDependencyRule currentRule) throws InvalidTreeItemException {
		dependencyTag.deactivateRule(dependencyTag.getRule(currentRule.getName()));
		tmpDeactivatedRulesList.add(currentRule);
	}
	
	private void deactivateObjectRule(IDependencyRule currentRule) throws InvalidTreeItemException {
		// Changes the real object through the active editing domain. Only resultsMessageBox calls
		// this, after the user has confirmed.
		manager.setActive(currentRule.getName(), testonaObject, EditorHelper.getActiveEditingDomain(), false);
	}
	
	public boolean checkEditorStatus(ITestonaEditor editor){
		if(editor == null) return false;
		else return true;
	}
	
	public void resultsMessageBox() {
		// question icon with YES and NO buttons
		MessageBox box1 = new MessageBox(Display.getCurrent().getActiveShell(), 16777412);
		
		if (rulesToDeactivateList != null && !rulesToDeactivateList.isEmpty()) {
			String rules = "";
			for (IDependencyRule iDependencyRule : rulesToDeactivateList) {
				rules = rules + iDependencyRule.getName() + "\n"; 				
			}
			box1.setMessage("Do you want to deactivate these Rules? \n" + rules + " to get " + newMaxNumberOfTestCases + " valid Test Cases?");
			box1.setText("Checker Results");
		} else {
			box1.setMessage("Unable to solve rule problem");
		}
		
		int response = box1.open();

		// Any answer other than YES leaves the real object's rules unchanged.
		if (response == SWT.YES) {
			for (IDependencyRule iDependencyRule : rulesToDeactivateList) {
				try {
					deactivateObjectRule(iDependencyRule);
				} catch (InvalidTreeItemException e) {
					Logger.error(e);
				}
			}
		} else {
			return;
		}
		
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
