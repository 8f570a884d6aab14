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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Replaces operators in the rules by other operators, in one rule or in
 * combinations over several rules, working on a copy of the model. Reports the
 * replacements that give the highest number of valid test cases.
 */
public class AdvancedChecker2WithModel extends SelectionAdapter {

	private boolean ruleCheckerIsOn;
	private int numberOfRules;
	private int maximalNumberOfTestCases;
	/**
	 * Reset to 0 at the end of every selection, so each run starts without an earlier best.
	 */
	private int newMaxNumberOfTestCases = 0;

	// best replacements found so far, active rules and replacements under test
	private Map<String, String> rulesWithOperatorToSwapList = new HashMap<String, String>();
	private List<IDependencyRule> activeRulesList = new ArrayList<IDependencyRule>();
	/**
	 * Replacements on the current recursion path, one entry per rule name. They are copied into
	 * the best map whenever a leaf beats the best count.
	 */
	private Map<String, String> tmpOperatorAddedToSwapRulesList = new HashMap<String, String>();

	private TestonaObject testonaObject;
	private ITestonaEditor activeEditor;

	private DependencyManagerManager managerManager;
	private IDependencyManager manager;
	private DependencyManagerClassicTag manTag;
	private boolean ruleChangeFailed;

	@Override
	public void widgetSelected(final SelectionEvent e) {
		// get the currently opened editor
		this.activeEditor = EditorHelper.getActiveTestonaEditor();
		// check if any editor
		if (!checkEditorStatus(this.activeEditor))
			return;

		
		this.testonaObject = this.activeEditor.getTestonaObject();

		// check if rule checker on
		checkRuleCheckerStatus();
		if (!ruleCheckerIsOn) {
			return;
		}

		// check if we have rules
		checkNumberOfRules();
		if (numberOfRules == 0) {
			nothingToDoMessageBox();
			return;
		}

		// check max testcases
		checkMaximalNumberOfTestCases();
		// if we have any testcases, nothing can be done here
		if (maximalNumberOfTestCases > 0) {
			return;
		}

		// all good, start work
		/**
		 * We need another testonaObject instance to work on, as the rule
		 * changes done later must not touch the source of truth. The rule
		 * checker is included in this execution step and automatically counts
		 * testcases. Therefore a copy of the model is used and the rules that
		 * are active in the original are activated in the copy.
		 */

		// create a (deep) copy of the model
		TestonaObject copy = (TestonaObject) ModelHelper.copy(this.testonaObject);

		// get the dependency tag of the copy
		this.manTag = (DependencyManagerClassicTag) copy
				.getTagByType("DependencyManagerClassic");

		// iterate over all active rules and activate them in the copy
		try {
			for (IDependencyRule rule : this.manager.getActiveRules(testonaObject)) {
				this.manTag.activateRule(this.manTag.getRule(rule.getName()));
			}
		} catch (InvalidTreeItemException e1) {
			e1.printStackTrace();
		}

		// iterate over all active rules and activate them in the copy
		for (IDependencyRule rule : this.manager.getActiveRules(testonaObject)) {
			try {
				this.manTag.activateRule(this.manTag.getRule(rule.getName()));
			} catch (InvalidTreeItemException e1) {
				e1.printStackTrace();
			}
		}
		
		// From here on testonaObject is the copy. The active rule query, the parser and every
		// change work on it, and the original keeps its rules.
		this.testonaObject = copy;

		activeRulesList.clear();
		// Read only after the switch and after activation, so it holds the copy's active rules.
		activeRulesList.addAll(this.manager.getActiveRules(testonaObject));

		Date start = new Date();
		// make a list with all operators
		ArrayList<String> operatorCollectionList = addOperators();

		// Seven operators give 42 ordered pairs. The == test skips only the same list element,
		// which is the case for equal operators here.
		for (String formerOperator : operatorCollectionList) {
			System.out.println("Looking for " + formerOperator
					+ " to change ");
			for (String replacedOperator : operatorCollectionList) {

				// For every pair, the search starts again with single rules.
				int level = 1;
				System.out.println(formerOperator + " replace with "
						+ replacedOperator);

				if (formerOperator == replacedOperator) {
					continue;
				}

				// Raises the number of rules changed together from 1 up to the number of active
				// rules and stops at the first level that gives any result. The best map is only
				// cleared after all pairs, so once one pair finds a result, later pairs run no
				// level at all.
				while ((rulesWithOperatorToSwapList == null || rulesWithOperatorToSwapList
						.isEmpty()) == true
						&& level <= activeRulesList.size()) {
					advancedRecursive(activeRulesList, level, 0, formerOperator,
							replacedOperator);

					System.out.println("Iterating with level " + level
							+ " gave " + "\n" + output() + "\n\n");

					level++;
				}

				// start is set once before all pairs, so each printed time is cumulative.
				Date end = new Date();

				System.err.println("Searching for Test Cases took "
						+ ((end.getTime() - start.getTime()) / 1000)
						+ " seconds");
			}

		}
		// results messageBox
		resultsMessageBox();

		// clear all the lists
		tmpOperatorAddedToSwapRulesList.clear();
		this.newMaxNumberOfTestCases = 0;
		rulesWithOperatorToSwapList.clear();
	}

	/**
	 * Adds all supported operators to a list so we can iterate over them later.
	 * 
	 * @return list of operators
	 */
	private ArrayList<String> addOperators() {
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
	 * Returns the indices of all chunks that equal the given operator.
	 * 
	 * @param chunks
	 *            of the current rule
	 * @param operator
	 *            that has to be searched for
	 * @return list of the indices of that operator
	 */
	private List<Integer> getChunksWithOperator(final String[] chunks,
			String operator) {

		List<Integer> operatorChunksList = new ArrayList<Integer>();

		for (int i = 0; i < chunks.length; i++) {
			// split(" ") leaves tabs and line breaks attached to chunks, so they are trimmed
			// before comparing.
			if (chunks[i].trim().equals(operator)) {
				operatorChunksList.add(i);
			}
		}

		return operatorChunksList;
	}

	/**
	 * Changes a rule
	 * 
	 * @param ruleName
	 *            to change
	 * @param newRuleText
	 *            with the new rule but the old name
	 */
	private void changeRule(final String ruleName, final String newRuleText) {
		ruleChangeFailed = false;
		try {

			DependencyExpressionLexer lexer = new DependencyExpressionLexer(
					new StringReader(newRuleText));
			DependencyExpressionParser par = new DependencyExpressionParser(
					lexer, this.testonaObject,
					DependencyHelper.getNodeMap(this.testonaObject));
			// Only the first parsed rule is used. An empty list throws IndexOutOfBoundsException,
			// which is caught here as a RuntimeException.
			DependencyExpressionParserRule pr = (DependencyExpressionParserRule) par.ruleList().get(0);
			// Writes straight into the copy's tag without an EMF command.
			this.manTag.createNewRule(ruleName, newRuleText, pr.fRule);
		} catch (RuntimeException | InvalidTreeItemException
				| RecognitionException | TokenStreamException e) {
			ruleChangeFailed = true;
			System.err.println("Unable to set rule " + ruleName + " to "
					+ newRuleText);
			e.printStackTrace();
		}
	}

	/**
	 * Sets an operator in a string at the index of the old one. Reformates to a
	 * new string, that will be returned
	 * 
	 * @param string
	 *            with the rule to change
	 * @param indexOfOperator
	 *            with the index of the operator to replace
	 * @param operator
	 *            one operator as a string (e.g. "OR")
	 * @return the new string with the new operator modified in it
	 */
	public String modifiedStringWithOperator(final String[] string,
			Integer indexOfOperator, final String operator) {
		// start with the stuff in front of the operator
		String modified = "";
		// Empty chunks before the index are dropped and those after it are kept. ["A","","OR","B"]
		// at index 2 with "AND" gives "A AND B", while ["A","OR","","B"] at index 1 gives "A AND
		// B".
		for (int i = 0; i < indexOfOperator; i++) {
			if (string[i].isEmpty()) {
				continue;
			}
			modified += string[i] + " ";
		}

		// place operator
		modified += operator + " ";

		// skip the replaced chunk and append the rest
		for (int l = (indexOfOperator + 1); l < string.length; l++) {
			modified += string[l] + " ";
		}

		// return new String without spaces at the end
		return modified.trim();
	}

	/**
	 * Recursively replaces an operator in combinations of rules. If one
	 * replacement option was better than the biggest value so far, save this
	 * as a new highest value for test cases.
	 * 
	 * @param rulesList
	 *            of all active rules
	 * @param recursionLevel
	 *            number of rules that are still to be modified together
	 * @param startPosition
	 *            which defines, at which rule we start the substitution
	 * @param formerOperator
	 *            that has to be replaced
	 * @param replacedOperator
	 *            that is used as a replacement for the former operator
	 */
	private void advancedRecursive(final List<IDependencyRule> rulesList,
			int recursionLevel, int startPosition, final String formerOperator,
			final String replacedOperator) {

		// pre checks
		if (rulesList == null || rulesList.isEmpty() == true) {
			return;
		}

		// A level above the rule count could never be filled with distinct rules.
		if (recursionLevel < 1 || recursionLevel > rulesList.size()) {
			System.err
					.println("We are at a wrong level of recurssion: "
							+ recursionLevel);
			return;
		}
		// Ends the walk past the last rule. Every skip to the next rule adds one call, so the call
		// depth grows with the number of rules.
		if (startPosition < 0 || startPosition > rulesList.size() - 1) {
			return;
		}

		// take the rule at the given startPosition in the list
		IDependencyRule rule = rulesList.get(startPosition);
		String formerRuleText = rule.getRule();
		String ruleName = rule.getName();

		// break rule string at spaces and place chunks
		String[] chunks = formerRuleText.split(" ");

		// get all chunks with the given operator only
		List<Integer> operatorChunksList = getChunksWithOperator(chunks,
				formerOperator);

		if (operatorChunksList.isEmpty() == true) {
			System.out.println("Did not find any " + formerOperator + " in "
					+ formerRuleText);
		} else {
			System.out.println("Found " + operatorChunksList.size() + " "
					+ formerOperator + " in " + formerRuleText);
		}

		// run through all those chunks saved up so far
		for (Integer chunkId : operatorChunksList) {
			/**
			 * change the rule and analyze, re-change the rule and iterate
			 * further with the next one. Keep the values that give the highest
			 * number of possible test cases
			 */

			String newRuleText = modifiedStringWithOperator(chunks, chunkId,
					replacedOperator);

			// changes the rule with the new text
			changeRule(ruleName, newRuleText);
			if (ruleChangeFailed) {
				continue;
			}

			// Recorded before going deeper, so the leaf sees this rule's replacement together with
			// those of the rules deeper in the path.
			tmpOperatorAddedToSwapRulesList.put(ruleName, newRuleText);

			// Chooses rules in increasing list order without repeats. With three rules and level 2
			// the changed pairs are (0,1), (0,2) and (1,2), each multiplied by the number of
			// operator occurrences. Rule 2 alone at level 2 reaches start 3 and returns without a
			// measurement.
			if (recursionLevel > 1) {
				advancedRecursive(rulesList, recursionLevel - 1,
						(startPosition + 1), formerOperator, replacedOperator);
			}
			// if no more recursion
			else {

				// instant maximum calculation with the new rule
				int testCases = this.manTag.maximumByExplicitRules();

				// if we found a good result
				if (testCases > this.newMaxNumberOfTestCases) {

					newMaxNumberOfTestCases = testCases;
					// Cleared first so the best map holds exactly the rules of this leaf's path
					// and none from an earlier best.
					rulesWithOperatorToSwapList.clear();
					rulesWithOperatorToSwapList
							.putAll(tmpOperatorAddedToSwapRulesList);
				}
			}
			// undo the change
			tmpOperatorAddedToSwapRulesList.remove(ruleName);

			// Restores this rule before its next occurrence is tried. Deeper calls have already
			// restored their own rules by now.
			changeRule(ruleName, formerRuleText);
		}
		// go on with the next rule
		advancedRecursive(rulesList, recursionLevel, (startPosition + 1),
				formerOperator, replacedOperator);
	}

	/**
	 * Checks the status of the currently active editor.
	 * 
	 * @param editor
	 *            to check
	 * @return true, if all good with editor, false otherwise
	 */
	public boolean checkEditorStatus(ITestonaEditor editor) {
		if (editor == null) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * results after checking all possible combinations are shown here
	 */
	public void resultsMessageBox() {
		// tell results to the user
		MessageBox box = new MessageBox(Display.getCurrent().getActiveShell());
		String text = output();

		box.setMessage(text);
		box.open();

	}

	/**
	 * 
	 * @return outputString
	 */
	private String output() {
		// prepare for messageBox start
		if (rulesWithOperatorToSwapList == null
				|| rulesWithOperatorToSwapList.isEmpty()) {
			return "Unable to solve rule problem";
		}

		// show changes and rules if something was changed
		String text = "";
		// HashMap iteration order is unspecified, so the rules may be listed in any order.
		for (Map.Entry<String, String> rule : rulesWithOperatorToSwapList
				.entrySet()) {
			text += rule.getKey() + " to " + rule.getValue() + "\n";
		}
		text += " will give you " + newMaxNumberOfTestCases
				+ " valid test cases.";
		return text;
	}

	/**
	 * shows a message directly after the clicked event and only if there are
	 * no rules available
	 */
	public void nothingToDoMessageBox() {
		// nothing to do if no rules
		MessageBox box = new MessageBox(Display.getCurrent().getActiveShell());
		box.setMessage("No rules to add NOT to");
		box.open();
	}

	/**
	 * Checks the amount of active rules. More than 0 are required.
	 */
	public void checkNumberOfRules() {
		this.numberOfRules = this.manager.getActiveRules(this.testonaObject).size();
	}

	/**
	 * Checks, if the rule checker is on or not.
	 */
	public void checkRuleCheckerStatus() {
		this.managerManager = DependencyManagerManager.getInstance();
		this.manager = this.managerManager.getPrimaryManager();

		if (this.managerManager.hasActiveRuleChecker(this.testonaObject)) {
			ruleCheckerIsOn = true;
		} else {
			ruleCheckerIsOn = false;
		}
	}

	/**
	 * Checks the current maximal number of possible test cases. The explicit
	 * algorithm is always used; the implicit branch is never taken.
	 */
	public void checkMaximalNumberOfTestCases() {
		// get the current number of automatically generated testcases
		ruleCheckerIsOn = true;
		if (true != false) {
			this.maximalNumberOfTestCases = this.manager
					.maximumByExplicitRules(this.testonaObject);
		} else {
			this.maximalNumberOfTestCases = this.manager
					.maximumByImplicitRules(this.testonaObject);
		}
	}
}
