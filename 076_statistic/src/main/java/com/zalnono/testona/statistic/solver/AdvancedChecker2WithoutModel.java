/*
 * Searches for operator swaps in the active dependency rules that turn a model with zero valid
 * test cases into one with some. When the button fires, widgetSelected checks the editor, the rule
 * checker, the rule count and the current maximum. It then runs advancedRecursive for each ordered
 * pair of distinct operators, at growing levels, until a result is recorded. advancedRecursive
 * rewrites rule text through changeRule, asks the primary manager for the explicit-rule maximum,
 * and puts the old text back, so the editor's model is edited and reverted throughout. The best
 * swaps and their count live in shared fields that output() reports and widgetSelected clears at
 * the end.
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

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

public class AdvancedChecker2WithoutModel extends SelectionAdapter
{


	// slowest Checker, might not ever finish!

	private boolean ruleCheckerIsOn;

	private int numberOfRules;

	private int maximalNumberOfTestCases;

	/**
	 * Best explicit-rule maximum seen in the current search; starting at 0 means only a strictly
	 * positive count is ever recorded.
	 */
	private int newMaxNumberOfTestCases = 0;


	/**
	 * Best combination found so far, rule name to rewritten text; it is replaced as a whole
	 * whenever a level-1 check beats newMaxNumberOfTestCases, and its emptiness keeps the level
	 * loop running.
	 */
	private Map<String, String> rulesWithOperatorToSwapList = new HashMap<String, String>();

	private List<IDependencyRule> activeRulesList = new ArrayList<IDependencyRule>();

	/**
	 * Rewrites applied along the present recursion path; advancedRecursive adds an entry before
	 * going deeper and removes it before restoring the rule.
	 */
	private Map<String, String> tmpOperatorAddedToSwapRulesList = new HashMap<String, String>();


	private TestonaObject testonaObject;

	private ITestonaEditor activeEditor;

	private DependencyManagerManager managerManager;
	private IDependencyManager manager;

	/**
	 * Set by changeRule: false before each attempt, true when parsing or creating the rule threw.
	 */
	private boolean ruleChangeFailed;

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
		// A positive maximum means the active rules already allow test cases, so there is nothing
		// to repair.
		if (this.maximalNumberOfTestCases > 0)
		{ // no problem
			return;
		}

		// The recursion indexes into this snapshot, so its order fixes which rules are combined
		// and in what sequence.
		this.activeRulesList.clear();
		this.activeRulesList.addAll(manager.getActiveRules(testonaObject));

		Date start = new Date();

		ArrayList<String> operatorCollection = addOperators();

		for (String formerOperator : operatorCollection)
		{

			System.out.println("Looking for " + formerOperator + " to change ");

			for (String replacedOperator : operatorCollection)
			{

				int level = 1;

				System.out.println(formerOperator + " replace with " + replacedOperator);

				// Skips pairing an operator with itself.
				if (formerOperator == replacedOperator) continue;

				// Tries one changed rule, then two, and so on up to all active rules, and stops at
				// the first level that records a result. The result map is only cleared after all
				// pairs are done, so once one pair fills it, every later pair skips this loop.
				while ((rulesWithOperatorToSwapList == null || rulesWithOperatorToSwapList.isEmpty())
						&& (level <= activeRulesList.size()))
				{
					advancedRecursive(activeRulesList, level, 0, formerOperator, replacedOperator);

					System.out.println("Iterating with level " + level + " gave \n" + output() + "\n\n");

					++level;
				}

				// Measured from the single start time, so each printout is cumulative over all
				// pairs handled so far.
				Date end = new Date();

				System.err.println("Searching for Test Cases took " + (end.getTime() - start.getTime()) / 1000 + " seconds");

			}

		}

		resultsMessageBox();

		// Resets the shared search state so the next button press starts with an empty result and
		// a zero maximum.
		tmpOperatorAddedToSwapRulesList.clear();
		newMaxNumberOfTestCases = 0;
		rulesWithOperatorToSwapList.clear();
	}

	private ArrayList<String> addOperators()
	{
		ArrayList<String> operatorCollection = new ArrayList<String>();

		operatorCollection.add("OR");
		operatorCollection.add("AND");
		operatorCollection.add("NOR");
		operatorCollection.add("XOR");
		operatorCollection.add("NAND");
		operatorCollection.add("=>");
		operatorCollection.add("<=>");

		return operatorCollection;
	}

	/**
	 * Returns the indices of chunks that equal operator after trimming; for example, chunks [A,
	 * OR, B, OR, C] with OR give [1, 3].
	 */
	private List<Integer> getChunksWithOperator(String[] chunks, String operator)
	{
		List<Integer> operatorChunksList = new ArrayList<Integer>();

		for (int i = 0; i < chunks.length; ++i)
		{
			if (chunks[i].trim().equals(operator))
			{
				operatorChunksList.add(i);
			}
		}

		return operatorChunksList;
	}

	/**
	 * Replaces the rule named ruleName inside a recording command on the model's editing domain.
	 * It parses newRuleText against the model's node map and passes the first parsed rule to
	 * createNewRule under the same name.
	 */
	private void changeRule(String ruleName, String newRuleText)
	{

		TransactionalEditingDomain editingDomain = com.zalnono.testona.util.ModelHelper.getEditingDomain(testonaObject);
		ruleChangeFailed = false;

		ModelHelper.executeEMFCommand(editingDomain, new RecordingCommand(editingDomain)
		{
			// The command to change the model object
			protected void doExecute()
			{

				try
				{

					DependencyManagerClassicTag dependencyTag = (DependencyManagerClassicTag) AdvancedChecker2WithoutModel.this.testonaObject
							.getTagByType("DependencyManagerClassic");
					DependencyExpressionLexer lexer = new DependencyExpressionLexer(new StringReader(newRuleText));
					DependencyExpressionParser parser = new DependencyExpressionParser(lexer,
							AdvancedChecker2WithoutModel.this.testonaObject,
							DependencyHelper.getNodeMap(AdvancedChecker2WithoutModel.this.testonaObject));
					DependencyExpressionParserRule technicalRule = (DependencyExpressionParserRule) parser.ruleList().get(0);
					dependencyTag.createNewRule(ruleName, newRuleText, technicalRule.fRule);

				}
				catch (RuntimeException | InvalidTreeItemException | RecognitionException | TokenStreamException e)
				{

					// Parse or creation errors are kept in the flag instead of propagating, so the
					// caller skips that variant.
					ruleChangeFailed = true;
					System.err.println("Unable to set rule " + ruleName + " to " + newRuleText);

					e.printStackTrace();

				}

			}
		});

	}

	/**
	 * Rebuilds the rule text with the chunk at index i replaced by operator. Empty chunks before
	 * i, left by doubled spaces, are dropped, but those after i are kept. For example, [A, , OR,
	 * B] with i=2 and AND gives "A AND B".
	 */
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
	 * Enumerates combinations of recursionLevel rules, taken in list order from startPosition on.
	 * For each occurrence of formerOperator in the rule at startPosition, it applies the swap,
	 * then either recurses to pick the remaining rules from later positions or, at level 1,
	 * compares the maximum with the best so far. For example, rules R0, R1, R2 at level 2 visit
	 * (R0,R1), (R0,R2) and (R1,R2).
	 */
	private void advancedRecursive(List<IDependencyRule> rulesList, int recursionLevel, int startPosition,
			String formerOperator, String replacedOperator)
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

		// Past the end of the list the branch ends; this also ends the trailing call that moves on
		// to the next rule.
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

		// Splitting on single spaces means an operator is only found when spaces separate it from
		// its operands.
		String[] chunks = formerRuleText.split(" ");

		List<Integer> operatorChunksList = getChunksWithOperator(chunks, formerOperator);

		if (operatorChunksList.isEmpty())
		{
			System.out.println("Did not find any " + formerOperator + " in " + formerRuleText);
		}
		else
		{
			System.out.println("Found " + operatorChunksList.size() + " " + formerOperator + " in " + formerRuleText);
		}

		for (Integer chunkId : operatorChunksList)
		{

			String newRuleText = modifiedStringWithOperator(chunks, chunkId, replacedOperator);

			changeRule(ruleName, newRuleText);
			// A rejected rewrite is neither measured nor recorded.
			if (ruleChangeFailed)
			{
				continue;
			}

			// Measured for every swap, but only compared at level 1, where the combination is
			// complete.
			int testCases = manager.maximumByExplicitRules(testonaObject);

			tmpOperatorAddedToSwapRulesList.put(ruleName, newRuleText);

			if (recursionLevel > 1)
			{ // dive deeper
				advancedRecursive(rulesList, recursionLevel - 1, startPosition + 1, formerOperator, replacedOperator);
			}
			else
			{ // check maximal number of test cases vs. global maximum

				// Strictly greater, so the first combination that reaches a count wins ties, and a
				// count of 0 is never recorded.
				if (testCases > newMaxNumberOfTestCases)
				{ // if bigger delete saved ruleList and add list of currently
					// changed rules
					newMaxNumberOfTestCases = testCases;
					rulesWithOperatorToSwapList.clear();
					rulesWithOperatorToSwapList.putAll(tmpOperatorAddedToSwapRulesList);
				}
			}

			// Undoing the swap before the next occurrence keeps every variant a single-operator
			// change of the original text.
			tmpOperatorAddedToSwapRulesList.remove(ruleName);
			changeRule(ruleName, formerRuleText); // restore state for next
			// level of recursion
		}

		// now let's check the next rule
		advancedRecursive(rulesList, recursionLevel, startPosition + 1, formerOperator, replacedOperator);
	}

	public boolean checkEditorStatus(ITestonaEditor editor)
	{
		if (editor == null) return false;

		return true;
	}

	/**
	 * Uses the active shell of the current display, so it has to run on the UI thread, as the
	 * selection handler does.
	 */
	public void resultsMessageBox()
	{
		MessageBox box1 = new MessageBox(org.eclipse.swt.widgets.Display.getCurrent().getActiveShell());

		String text = output();

		box1.setMessage(text);
		box1.open();
	}

	/**
	 * Lists each recorded rule as "name to text" followed by the reached maximum, or a failure
	 * text when nothing was recorded; it is used for console progress and for the final dialog.
	 */
	private String output()
	{
		String text;

		if (rulesWithOperatorToSwapList != null && !rulesWithOperatorToSwapList.isEmpty())
		{

			String rules = "";

			for (Map.Entry<String, String> rule : rulesWithOperatorToSwapList.entrySet())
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

		box1.setMessage("No rules to add NOT to");

		box1.open();
	}

	public void checkNumberOfRules()
	{
		numberOfRules = manager.getActiveRules(testonaObject).size();
	}

	/**
	 * Fetches the primary dependency manager that every later step uses, so this must run before
	 * the rule-count and maximum checks.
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
