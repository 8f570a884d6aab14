/*
 * Searches for operator replacements in the active dependency rules that turn a model with zero
 * valid test cases into one with some, working on a copy of the model. widgetSelected runs the
 * same editor, rule-checker, rule-count and maximum checks, copies the model, and activates in the
 * copy each rule that is active in the original. From then on testonaObject and dependencyTag
 * point at the copy. advancedRecursive then tries, at growing depths, every operator position in
 * each chosen rule with every operator in operatorsList. It measures the explicit-rule maximum
 * through the primary manager and restores the rule text after each try, and the best combination
 * is kept in shared fields and shown in a dialog.
 */
package com.zalnono.testona.statistic.solver;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionLexer;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionParser;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionParserRule;
import com.zalnono.testona.dependency.interfaces.IDependencyManager;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.dependency.interfaces.InvalidTreeItemException;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.dependency.util.DependencyHelper;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

public class AdvancedChecker3 extends SelectionAdapter
{

	// slow Checker, might never finish!

	private boolean ruleCheckerIsOn;

	private int numberOfRules;

	private int maximalNumberOfTestCases;

	private int newMaxNumberOfTestCases = 0;


	/**
	 * Best combination found, rule name to new text; while it is empty, the depth loop keeps
	 * going.
	 */
	private Map<String, String> rulesToChangeList = new HashMap<String, String>();

	private List<IDependencyRule> activeRulesList = new ArrayList<IDependencyRule>();

	/**
	 * Rewrites applied along the current recursion path; each is removed again before the rule's
	 * old text is restored.
	 */
	private Map<String, String> tmpChangedRulesList = new HashMap<String, String>();


	private TestonaObject testonaObject;

	private ITestonaEditor activeEditor;

	private DependencyManagerManager managerManager;
	private IDependencyManager manager;

	/**
	 * Rule tag of the model copy; changeRule writes through it, so widgetSelected must set it
	 * before the search starts.
	 */
	private DependencyManagerClassicTag dependencyTag;

	private boolean ruleChangeFailed;

	/**
	 * Operators that are recognized in rule text and tried as replacements; their order decides
	 * which variant with an equal count is recorded first.
	 */
	private final static ArrayList<String> operatorsList = new ArrayList<String>();



	static
	{
		operatorsList.add("OR");
		operatorsList.add("AND");
		operatorsList.add("NAND");
		operatorsList.add("XOR");
		operatorsList.add("NOR");
		operatorsList.add("=>");
		operatorsList.add("<=>");
	}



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

		if (numberOfRules == 0)
		{
			nothingToDoMessageBox();
			return;
		}

		checkMaximalNumberOfTestCases();
		if (this.maximalNumberOfTestCases > 0)
		{ // no problem
			return;
		}

		this.activeRulesList.clear();
		this.activeRulesList.addAll(manager.getActiveRules(testonaObject));

		// From here on the search runs against this copy: the loop below activates rules in the
		// copy's tag, and testonaObject is then switched to it.
		TestonaObject copy = (TestonaObject) ModelHelper.copy(testonaObject);

		dependencyTag = (DependencyManagerClassicTag) copy.getTagByType("DependencyManagerClassic");

		try
		{
			// Rules are matched by name, since the active rules are read from the original model.
			for (IDependencyRule rule : manager.getActiveRules(testonaObject))
			{
				dependencyTag.activateRule(dependencyTag.getRule(rule.getName()));
			}
		}
		catch (InvalidTreeItemException e1)
		{
			e1.printStackTrace();
		}

		// After this, checks and rewrites address the copy, while activeRulesList still holds the
		// original's rule objects, whose names and texts seed the search.
		this.testonaObject = copy;

		Date start = new Date();

		int depth = 1;

		// Depth is the number of rules changed together; the loop ends at the first depth that
		// records a result or after the depth equal to the number of active rules.
		while ((rulesToChangeList == null || rulesToChangeList.isEmpty()) && (depth <= activeRulesList.size()))
		{
			advancedRecursive(activeRulesList, depth, 0);

			System.out.println("Iterating with depth " + depth + " gave \n" + output() + "\n\n");

			++depth;
		}

		Date end = new Date();

		System.out.println("Searching for test cases took " + (end.getTime() - start.getTime()) / 1000 + " seconds");

		resultsMessageBox();

		tmpChangedRulesList.clear();
		newMaxNumberOfTestCases = 0;
		rulesToChangeList.clear();

	}



	/**
	 * Indices of chunks that are any known operator; for example, [A, AND, B, =>, C] gives [1, 3].
	 */
	private List<Integer> getChunksWithOperator(String[] chunks)
	{
		List<Integer> operatorChunks = new ArrayList<Integer>();

		for (int i = 0; i < chunks.length; ++i)
		{
			if (operatorsList.contains(chunks[i].trim()))
			{
				operatorChunks.add(i);
			}
		}

		return operatorChunks;
	}

	/**
	 * Parses newRuleText against the current model's node map and creates a rule under the same
	 * name in dependencyTag, calling it directly rather than inside a command.
	 */
	private void changeRule(String ruleName, String newRuleText)
	{
		ruleChangeFailed = false;
		try
		{

			DependencyExpressionLexer lexer = new DependencyExpressionLexer(new StringReader(newRuleText));

			DependencyExpressionParser parser = new DependencyExpressionParser(lexer, testonaObject,
					DependencyHelper.getNodeMap(testonaObject));

			DependencyExpressionParserRule technicalRule = (DependencyExpressionParserRule) parser.ruleList().get(0);

			dependencyTag.createNewRule(ruleName, newRuleText, technicalRule.fRule);

		}
		catch (RuntimeException | InvalidTreeItemException | RecognitionException | TokenStreamException e)
		{

			ruleChangeFailed = true;
			System.err.println("Unable to set rule " + ruleName + " to " + newRuleText);

			e.printStackTrace();

		}

	}

	public String modifiedStringWithOperator(String[] chunks, Integer i, String operator)
	{
		String modified = "";

		for (int j = 0; j < i; ++j)
		{
			if (!chunks[j].isEmpty()) modified += chunks[j] + " ";
		}

		modified += operator + " ";

		for (int j = i + 1; j < chunks.length; ++j)
		{
			modified += chunks[j] + " ";
		}

		return modified.trim();
	}

	/**
	 * Uses the same combination walk over rule positions as the search, but tries each operator
	 * position of the rule at startPosition with each of the seven operators, including the one
	 * already there. A rule with two operators therefore yields 14 variants at its position before
	 * the walk moves on.
	 */
	private void advancedRecursive(List<IDependencyRule> rulesList, int recursionLevel, int startPosition)
	{

		if (rulesList == null || rulesList.isEmpty())
		{
			return;
		}

		if (recursionLevel < 1 || recursionLevel > rulesList.size())
		{
			System.err.println("We are at a wrong level of recurssion: " + recursionLevel);
			return;
		}

		if (startPosition < 0 || startPosition > rulesList.size() - 1)
		{
			return;
		}

		// changing recursionLevel - 1 rules and checking maximum for each
		// combination

		// let's check, if our rule is part of the game

		IDependencyRule rule = rulesList.get(startPosition);

		String formerRuleText = rule.getRule();

		String ruleName = rule.getName();

		String[] chunks = formerRuleText.split(" ");

		List<Integer> operatorChunks = getChunksWithOperator(chunks);

		for (Integer chunkId : operatorChunks)
		{

			for (String replacedOperator : operatorsList)
			{


				String newRuleText = modifiedStringWithOperator(chunks, chunkId, replacedOperator);

				changeRule(ruleName, newRuleText);
				if (ruleChangeFailed)
				{
					// Puts the original text back after a rejected rewrite, so the next variant
					// starts from it.
					changeRule(ruleName, formerRuleText);
					continue;
				}

				int testCases = manager.maximumByExplicitRules(testonaObject);

				tmpChangedRulesList.put(ruleName, newRuleText);

				if (recursionLevel > 1)
				{ // dive deeper
					advancedRecursive(rulesList, recursionLevel - 1, startPosition + 1);
				}
				else
				{ // check maximal number of test cases vs. global maximum

					// Strictly greater, so only positive counts are recorded, and ties keep the
					// earliest variant.
					if (testCases > newMaxNumberOfTestCases)
					{ // if bigger delete saved ruleList and add list of
						// currently
						// changed rules
						newMaxNumberOfTestCases = testCases;
						rulesToChangeList.clear();
						rulesToChangeList.putAll(tmpChangedRulesList);
					}
				}

				tmpChangedRulesList.remove(ruleName);
				changeRule(ruleName, formerRuleText); // restore state for next
														// level of recursion

			}

		}

		// now let's check the next rule
		advancedRecursive(rulesList, recursionLevel, startPosition + 1);
	}

	public boolean checkEditorStatus(ITestonaEditor editor)
	{
		if (editor == null) return false;

		return true;
	}

	/**
	 * Uses the current display's active shell, so it must run on the UI thread, as the selection
	 * handler does.
	 */
	public void resultsMessageBox()
	{
		MessageBox box1 = new MessageBox(org.eclipse.swt.widgets.Display.getCurrent().getActiveShell());

		String text = output();

		box1.setMessage(text);
		box1.open();
	}

	/**
	 * Lists each recorded rule as "name to text" with the reached maximum, or a failure text when
	 * nothing was recorded.
	 */
	private String output()
	{
		String text;

		if (rulesToChangeList != null && !rulesToChangeList.isEmpty())
		{

			String rules = "";

			for (Map.Entry<String, String> rule : rulesToChangeList.entrySet())
			{
				rules += rule.getKey() + " to " + rule.getValue() + "\n";
			}

			text = rules + " will give you " + newMaxNumberOfTestCases + " valid test cases.";

		}
		else
		{
			text = "Unable to solve rule problem";
		}
		return text;
	}

	public void nothingToDoMessageBox()
	{
		MessageBox box1 = new MessageBox(org.eclipse.swt.widgets.Display.getCurrent().getActiveShell());

		box1.setMessage("No rules to change");

		box1.open();
	}

	public void checkNumberOfRules()
	{
		numberOfRules = manager.getActiveRules(testonaObject).size();
	}

	/**
	 * Fetches the primary manager used by every later step, so this call has to come before the
	 * count and maximum checks.
	 */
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
