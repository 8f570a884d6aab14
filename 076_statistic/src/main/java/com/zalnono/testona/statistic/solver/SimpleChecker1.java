/*
 * Finds the single active dependency rule whose deactivation gives the most valid test cases, for
 * the case where the active rules currently allow none. widgetSelected runs the editor,
 * rule-checker, rule-count and maximum checks. simpleChecker then turns each active rule off in
 * turn through the primary manager, reads the explicit-rule maximum, turns the rule back on, and
 * reports the best rule in a dialog.
 */
package com.zalnono.testona.statistic.solver;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.interfaces.IDependencyManager;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.dependency.interfaces.InvalidTreeItemException;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

public class SimpleChecker1 extends SelectionAdapter
{

	private boolean ruleCheckerIsOn;

	private int numberOfRules;

	private int maximalNumberOfTestCases;

	private int newMaxNumberOfTestCases = 0;

	private TestonaObject testonaObject;

	private ITestonaEditor activeEditor;

	private DependencyManagerManager managerManager;
	private IDependencyManager manager;

	/**
	 * Rule whose deactivation gave newMaxNumberOfTestCases; it stays null when no rule raised the
	 * count above 0.
	 */
	private IDependencyRule ruleToDeactivate = null;

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		activeEditor = EditorHelper.getActiveTestonaEditor();

		if (!checkEditorStatus(activeEditor)) { return; }

		this.testonaObject = activeEditor.getTestonaObject();

		checkRuleCheckerStatus();
		if (!ruleCheckerIsOn)
		{
			return;
		}

		checkNumberOfRules();
		if (this.numberOfRules == 0)
		{
			return;
		} // nothing to do,
			// no rules

		checkMaximalNumberOfTestCases();
		// A positive maximum means the rules already allow test cases, so no rule needs to be
		// dropped.
		if (this.maximalNumberOfTestCases > 0)
		{ // no problem
			return;
		}

		// 3 steps:
		// (1) check one of non-reduce rules
		// (1.1) deactivate rule
		// (1.2) get new maximal number of test cases
		// (1.3) activate rule again
		// (2) show result
		// (3) nothing found -> error, maximum of test cases was reduced to 0

		simpleChecker();

	}

	/**
	 * A strict comparison starting from 0 means a rule is only picked if it yields a positive
	 * count, and ties keep the earlier rule; for example, counts 0, 5, 5 pick the second rule.
	 */
	private void simpleChecker()
	{
		newMaxNumberOfTestCases = 0;
		ruleToDeactivate = null;
		for (IDependencyRule rule : manager.getActiveRules(testonaObject))
		{

			try
			{

				// The toggle goes through the active editing domain, and the rule is switched back
				// on before the next one is tried, so one rule at a time is off.
				manager.setActive(rule.getName(), testonaObject, EditorHelper.getActiveEditingDomain(), false);

				if (manager.maximumByExplicitRules(testonaObject) > newMaxNumberOfTestCases)
				{
					ruleToDeactivate = rule;
					newMaxNumberOfTestCases = manager.maximumByExplicitRules(testonaObject);
				}

				manager.setActive(rule.getName(), testonaObject, EditorHelper.getActiveEditingDomain(), true);

			}
			catch (InvalidTreeItemException e1)
			{
				// A failed toggle is printed, and the loop moves on to the next rule.
				e1.printStackTrace();
			}
		}

		// Needs the current display, so this must run on the UI thread, as the selection handler
		// does.
		MessageBox box = new MessageBox(org.eclipse.swt.widgets.Display.getCurrent().getActiveShell());

		if (ruleToDeactivate != null)
		{
			box.setMessage("Deactivating " + ruleToDeactivate.getName() + " will give you " + newMaxNumberOfTestCases
					+ " valid test cases.");
		}
		else
		{
			box.setMessage("Unable to solve problem");
		}

		box.open();
	}

	public boolean checkEditorStatus(ITestonaEditor editor)
	{
		if (editor == null) return false;

		return true;
	}

	public void checkNumberOfRules()
	{
		numberOfRules = manager.getActiveRules(testonaObject).size();
	}

	public void checkRuleCheckerStatus()
	{
		managerManager = DependencyManagerManager.getInstance();
		manager = managerManager.getPrimaryManager();

		if (managerManager.hasActiveRuleChecker(testonaObject))
		{
			ruleCheckerIsOn = true;
		}
		else
		{
			ruleCheckerIsOn = false;
		}
	}

	public void checkMaximalNumberOfTestCases()
	{
		ruleCheckerIsOn = true;

		if (ruleCheckerIsOn == true)
		{
			maximalNumberOfTestCases = manager.maximumByExplicitRules(testonaObject);
		}
		else
		{
			maximalNumberOfTestCases = manager.maximumByImplicitRules(testonaObject);
		}

	}

}
