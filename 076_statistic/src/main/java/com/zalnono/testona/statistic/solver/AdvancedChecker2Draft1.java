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
import com.zalnono.testona.lib.classic.exceptions.APIMisuseException;
import com.zalnono.testona.lib.classic.exceptions.KilledObjectException;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Replaces every operator within a rule by every other supported operator and
 * calculates how many test cases the new rule would deliver. The replacement
 * giving the highest number of test cases is suggested to the user in a
 * message box.
 */
public class AdvancedChecker2Draft1 implements SelectionListener {

	private ITestonaEditor activeEditor;
	private TestonaObject testonaObject;
	private boolean ruleCheckerIsOn;
	private int numberOfRules;
	private int maximalNumberOfTestCases;
	private DependencyManagerManager managerManager;
	private IDependencyManager manager;

	/**
	 * Best count over all operator pairs. A replacement is kept only when it gives strictly more
	 * test cases than this, so starting from 0 any positive count wins.
	 */
	private int newMaxNumberOfTestCases = 0;
	private IDependencyRule suggestedRuleToChange = null;
	private String suggestedRule = null;

	/**
	 * Checks the current maximal number of possible test cases. The explicit
	 * algorithm is always used; the implicit branch is never taken.
	 */
	private void checkMaximalNumberOfTestCases() {
		// get the current number of automatically generated testcases
		ruleCheckerIsOn = true;
		if (true != false) {
			this.maximalNumberOfTestCases = manager
					.maximumByExplicitRules(this.testonaObject);
		} else {
			this.maximalNumberOfTestCases = manager
					.maximumByImplicitRules(this.testonaObject);
		}
	}

	/**
	 * Checks the amount of active rules. More than 0 are required.
	 */
	private void checkNumberOfRules() {
		this.numberOfRules = this.manager.getActiveRules(this.testonaObject).size();
	}

	/**
	 * Checks, if the rule checker is on or not.
	 */
	private void checkRuleCheckerStatus() {
		this.managerManager = DependencyManagerManager.getInstance();
		this.manager = this.managerManager.getPrimaryManager();

		if (this.managerManager.hasActiveRuleChecker(this.testonaObject)) {
			ruleCheckerIsOn = true;
		} else {
			ruleCheckerIsOn = false;
		}
	}

	/**
	 * Checks the status of the editor.
	 * 
	 * @param editor
	 *            to check
	 * @return true, if all good with editor, false otherwise
	 */
	private boolean checkEditorStatus(ITestonaEditor editor) {
		if (editor == null) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Searches for an operator and returns all occurrences of this operator in
	 * the given rule chunks.
	 * 
	 * @param chunks
	 *            of the current rule
	 * @param operatorToSubstitute
	 *            that has to be searched for
	 * @return collection of all occurrences of that operator
	 */
	private Collection<Integer> getOperators(String[] chunks,
			String operatorToSubstitute) {
		Collection<Integer> chunksOperatorToSubstitute = new ArrayList<Integer>();

		// The match is exact. A chunk such as "(A" or "OR)" that touches a bracket does not equal
		// the operator, so only operators standing alone between spaces are found.
		for (int i = 0; i < chunks.length; i++) {
			if (chunks[i].equals(operatorToSubstitute)) {
				chunksOperatorToSubstitute.add(i);
			}
		}

		if (chunksOperatorToSubstitute.isEmpty()) {
			System.out.println("Did not find any " + operatorToSubstitute
					+ " operators in chunks");
		}

		return chunksOperatorToSubstitute;
	}

	/**
	 * Modifies a string of a rule by replacing the chunk at the given index
	 * with another operator.
	 * 
	 * @param string
	 *            with the rule to change
	 * @param indexOfNotPlacement
	 *            with the index of the operator to replace
	 * @param operatorToUse
	 *            one operator as a string (e.g. "OR")
	 * @return the new string with the new operator modified in it
	 */
	public String modifyString(String[] string, Integer indexOfNotPlacement,
			String operatorToUse) {
		// start with the stuff in front of the replaced operator
		String modified = "";
		// Example: chunks ["A","OR","B"], index 1 and "AND" give "A AND B". Empty chunks from
		// double spaces are kept, so ["A","","OR","B"] at index 2 gives "A  AND B".
		for (int i = 0; i < indexOfNotPlacement; i++) {
			modified += string[i] + " ";
		}

		// place the new operator
		modified += operatorToUse + " ";

		// skip the replaced chunk and append the rest
		for (int l = (indexOfNotPlacement + 1); l < string.length; l++) {
			modified += string[l] + " ";
		}

		return modified.trim();
	}

	/**
	 * Changes a rule inside an EMF command.
	 * 
	 * @param ruleName
	 *            to change
	 * @param newRuleText
	 *            with the new rule but the old name
	 */
	private void changeRule(final String ruleName, final String newRuleText) {
		TransactionalEditingDomain editingDomain = ModelHelper
				.getEditingDomain(this.testonaObject);
		// The model lives in a TransactionalEditingDomain, and EMF rejects writes made outside a
		// write transaction, so the change runs inside a RecordingCommand.
		ModelHelper.executeEMFCommand(editingDomain,
				new RecordingCommand(editingDomain) {

					@Override
					protected void doExecute() {
						try {
							DependencyManagerClassicTag manTag = (DependencyManagerClassicTag) testonaObject
									.getTagByType("DependencyManagerClassic");

							DependencyExpressionLexer lexer = new DependencyExpressionLexer(
									new StringReader(newRuleText));
							DependencyExpressionParser par = new DependencyExpressionParser(
									lexer, testonaObject,
									DependencyHelper.getNodeMap(testonaObject));
							// The text holds exactly one rule, so only the first parsed rule is
							// used.
							DependencyExpressionParserRule pr = (DependencyExpressionParserRule) par.ruleList()
									.get(0);

							// The old name is passed so the restore call later writes to the same
							// rule. If parsing throws, this line is never reached and the rule
							// stays as it was.
							manTag.createNewRule(ruleName, newRuleText, pr.fRule);
						} catch (APIMisuseException | KilledObjectException
								| InvalidTreeItemException
								| RecognitionException | TokenStreamException e) {
							System.err.println("Unable to set rule " + ruleName
									+ " to " + newRuleText);
							e.printStackTrace();
						}
					}

				});

	}

	/**
	 * Changes all rules that contain the given operator to a new rule with the
	 * replacement operator and running the rule checker. Remembers the
	 * modification with the highest number (greater than the old number) of
	 * possible testcases and restores the original rule afterwards.
	 * 
	 * @param formerOperator
	 *            that has to be replaced
	 * @param replacedOperator
	 *            that is used to replace the former operator
	 */
	private void advancedChecker2(String formerOperator,
			String replacedOperator) {
		// run through all rules
		for (IDependencyRule rule : this.manager.getActiveRules(this.testonaObject)) {
			String formerRuleText = rule.getRule();
			System.out.println(formerRuleText);

			// break rule string at spaces
			String[] chunks = formerRuleText.split(" ");

			// get all chunks with the given operator
			Collection<Integer> chunksCollection = getOperators(chunks,
					formerOperator);

			// run through all those chunks
			for (Integer integer : chunksCollection) {
				// change the rule, analyze, re-change the rule and keep the
				// values that give the highest number of possible test cases
				String newRuleText = modifyString(chunks, integer,
						replacedOperator);

				// This edits the live model. Each trial is undone below before the next index is
				// tried, so at most one replacement is in place at any time.
				changeRule(rule.getName(), newRuleText);

				// instant maximum calculation with the new rule
				int testCases = this.manager.maximumByExplicitRules(this.testonaObject);

				if (testCases > newMaxNumberOfTestCases) { // better results
					System.out.println("Found Testcases: " + testCases
							+ " using " + newRuleText + " in place of "
							+ formerRuleText);
					suggestedRuleToChange = rule;
					suggestedRule = newRuleText;
					newMaxNumberOfTestCases = testCases;
				} else {
					System.out.println("Didnt find any more than "
							+ newMaxNumberOfTestCases + " Testcases using "
							+ newRuleText + " original " + formerRuleText);
				}

				// re-change back to original
				changeRule(rule.getName(), formerRuleText);
			}
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// Unused
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// get the currently opened editor
		this.activeEditor = EditorHelper.getActiveTestonaEditor();
		if (!checkEditorStatus(this.activeEditor))
			return;

		// get the model
		this.testonaObject = this.activeEditor.getTestonaObject();

		// check if rule checker on
		checkRuleCheckerStatus();
		// The search runs only when the rule checker is on, at least one rule is active and the
		// current maximum is 0.
		if (!ruleCheckerIsOn) {
			return;
		}

		// check if we have rules
		checkNumberOfRules();
		if (numberOfRules == 0) {
			return;
		}

		// check max testcases
		checkMaximalNumberOfTestCases();
		// if we have any testcases, nothing to do
		if (maximalNumberOfTestCases > 0) {
			return;
		}

		// all good, start work
		newMaxNumberOfTestCases = 0;
		suggestedRuleToChange = null;
		suggestedRule = null;

		// make a list with all operators
		ArrayList<String> operatorCollection = new ArrayList<String>();
		operatorCollection.add("OR");
		operatorCollection.add("AND");
		operatorCollection.add("NOR");
		operatorCollection.add("XOR");
		operatorCollection.add("=>");
		operatorCollection.add("<=>");

		// Six operators give 30 ordered pairs. The == test skips a pair only when both loops are
		// on the same list element, which is the case for equal operators here.
		for (String formerOperator : operatorCollection) {
			for (String replacedOperator : operatorCollection) {
				if (formerOperator == replacedOperator) {
					continue;
				}
				advancedChecker2(formerOperator, replacedOperator);
			}
		}

		// all operators done

		// tell these results to the user
		MessageBox box = new MessageBox(Display.getCurrent().getActiveShell());

		if (suggestedRuleToChange != null) {
			box.setMessage("Modifing Rule " + suggestedRuleToChange.getName() + " to the text " + suggestedRule + " will give you " + newMaxNumberOfTestCases + " valid test cases.");
		} else {
			box.setMessage("Unable to solve problem");
		}
		
		box.open();
	}
}
