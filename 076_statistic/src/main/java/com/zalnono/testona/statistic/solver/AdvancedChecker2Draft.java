/*
 * When a selection event arrives, this listener takes the active editor's object and, only if a
 * rule checker is active, at least one active rule exists and the explicit-rule maximum of test
 * cases is not positive, searches for a single operator swap that yields test cases. For each
 * active rule, every chunk equal to the former operator is replaced in turn by the new operator.
 * The new text is written into the model through an EMF recording command, the explicit-rule
 * maximum is recomputed, and the former text is written back. The best swap is kept in shared
 * fields and shown in a message box.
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

public class AdvancedChecker2Draft implements SelectionListener {

	private ITestonaEditor activeEditor;
	private TestonaObject testonaObject;
	private boolean ruleCheckerIsOn;
	private int numberOfRules;
	private int maximalNumberOfTestCases;
	private DependencyManagerManager managerManager;
	private IDependencyManager manager;

	/**
	 * The best found so far; each selection starts them afresh.
	 */
	private int newMaxNumberOfTestCases = 0;
	private IDependencyRule suggestedRuleToChange = null;
	private String suggestedRule = null;
	/**
	 * Matched whole against the space-separated chunks of a rule; the replacement operator takes
	 * the place of exactly one matching chunk per candidate.
	 */
	private final String formerOperator;
	private final String replacedOperator;

	public AdvancedChecker2Draft(String formerOperator, String replacedOperator) {
		this.formerOperator = formerOperator;
		this.replacedOperator = replacedOperator;
	}

	/**
	 * Because explicitRules is fixed to true, the explicit-rule maximum is always taken; the
	 * method also sets ruleCheckerIsOn to true as a side effect.
	 */
	private void checkMaximalNumberOfTestCases() {
		boolean explicitRules = true;
		this.ruleCheckerIsOn = true;

		if (explicitRules != false) {
			this.maximalNumberOfTestCases = this.manager.maximumByExplicitRules(this.testonaObject);
		} else {
			this.maximalNumberOfTestCases = this.manager.maximumByImplicitRules(this.testonaObject);
		}
	}

	private void checkNumberOfRules() {
		this.numberOfRules = manager.getActiveRules(this.testonaObject).size();
	}

	/**
	 * Must run before checkNumberOfRules and checkMaximalNumberOfTestCases, since it is where
	 * manager gets assigned and both of them dereference it.
	 */
	private void checkRuleCheckerStatus() {
		this.managerManager = DependencyManagerManager.getInstance();
		this.manager = managerManager.getPrimaryManager();

		if (this.managerManager.hasActiveRuleChecker(this.testonaObject)) {
			this.ruleCheckerIsOn = true;
		} else {
			this.ruleCheckerIsOn = false;
		}
	}

	private boolean checkEditorStatus(ITestonaEditor editor) {
		if (editor == null)
			return false;
		return true;
	}

	/**
	 * Returns the indices of all chunks that equal the given operator
	 */
	private Collection<Integer> getOperators(String[] chunks, String operatorToSubstitute) {
		Collection<Integer> chunksOperatorToSubstitute = new ArrayList<Integer>();

		// The comparison is exact, so a chunk with attached punctuation such as "AND;" does not
		// count as the operator "AND".
		for (int i = 0; i < chunks.length; i++) {
			if (chunks[i].equals(operatorToSubstitute)) {
				chunksOperatorToSubstitute.add(i);
			}
		}

		if (chunksOperatorToSubstitute.isEmpty()) {
			System.out.println("Did not find any operators in chunks");
		}

		return chunksOperatorToSubstitute;
	}

	@SuppressWarnings("boxing")
	public String modifyString(String[] chunks, Integer i, String operatorToUse) {
		String modified = "";

		for (int j = 0; j < i; j++) {
			modified += chunks[j] + " ";
		}
		modified += operatorToUse + " ";
		for (int j = i + 1; j < chunks.length; j++) {
			modified += chunks[j] + " ";
		}

		return modified.trim();
	}

	/**
	 * Parses the text with the object's node map, takes the first parsed rule and creates it under
	 * the same name inside a recording command on the object's editing domain. Any listed
	 * exception is only printed, so the caller goes on and counts whatever rule the model now
	 * holds.
	 */
	private void changeRule(final String ruleName, final String newRuleText) {
		TransactionalEditingDomain editingDomain = ModelHelper.getEditingDomain(testonaObject);
		ModelHelper.executeEMFCommand(editingDomain, new RecordingCommand(editingDomain) {
			protected void doExecute() {
				try {
					DependencyManagerClassicTag dependencyTag = (DependencyManagerClassicTag)testonaObject
							.getTagByType("DependencyManagerClassic");
					DependencyExpressionLexer lexer = new DependencyExpressionLexer(new StringReader(newRuleText));
					DependencyExpressionParser parser = new DependencyExpressionParser(lexer, testonaObject,
							DependencyHelper.getNodeMap(testonaObject));
					DependencyExpressionParserRule technicalRule = (DependencyExpressionParserRule)parser.ruleList()
							.get(0);

					dependencyTag.createNewRule(ruleName, newRuleText, technicalRule.fRule);
				} catch (APIMisuseException | KilledObjectException | InvalidTreeItemException | RecognitionException
						| TokenStreamException e) {
					System.err.println("Unable to set rule " + ruleName + " to " + newRuleText);
					e.printStackTrace();
				}
			}
		});
	}

	private void advancedChecker2() {
		newMaxNumberOfTestCases = 0;
		suggestedRuleToChange = null;
		suggestedRule = null;
		// Each swap is tried alone, with every other rule at its former text, so combinations of
		// swaps across rules or within one rule are never evaluated.
		for (IDependencyRule rule : manager.getActiveRules(testonaObject)) {
			String formerRuleText = rule.getRule();
			System.out.println(formerRuleText);

			// try replacing every occurrence of the former operator
			String[] chunks = formerRuleText.split(" ");
			Collection<Integer> chunksCollection = getOperators(chunks, formerOperator);
			for (Integer op : chunksCollection) {
				// chunks comes from the former text and is split once, so each candidate differs
				// from the original rule in exactly one position.
				String newRuleText = modifyString(chunks, op, replacedOperator);

				changeRule(rule.getName(), newRuleText);

				// check again
				int testCases = manager.maximumByExplicitRules(testonaObject);
				// Strict comparison keeps the first candidate reaching a given count and ignores
				// later ties; since the best starts at zero, a candidate with zero test cases is
				// never suggested.
				if (testCases > newMaxNumberOfTestCases) {
					System.out.println("Found Testcases: " + testCases + " using " + newRuleText + " in place of "
							+ formerRuleText);
					suggestedRuleToChange = rule;
					suggestedRule = newRuleText;
					newMaxNumberOfTestCases = testCases;
				} else {
					System.out.println("Didnt find any more than " + newMaxNumberOfTestCases + " Testcases using "
							+ newRuleText + " original " + formerRuleText);
				}

				// undo the changes to previous rule
				changeRule(rule.getName(), formerRuleText);
			}
		}

		MessageBox box = new MessageBox(Display.getCurrent().getActiveShell());
		if (suggestedRuleToChange != null) {
			box.setMessage("Modifing Rule " + suggestedRuleToChange.getName() + " to the text " + suggestedRule
					+ " will give you " + newMaxNumberOfTestCases + " valid test cases.");
		} else {
			box.setMessage("Unable to solve problem");
		}
		box.open();
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		activeEditor = EditorHelper.getActiveTestonaEditor();

		if (!checkEditorStatus(activeEditor))
			return;

		testonaObject = activeEditor.getTestonaObject();

		checkRuleCheckerStatus();
		if (!ruleCheckerIsOn)
			return;

		checkNumberOfRules();
		// With no active rules the handler returns without any message.
		if (numberOfRules == 0)
			return;

		checkMaximalNumberOfTestCases();
		// A positive maximum means the current rules already allow test cases, so no search runs
		// and no message box appears.
		if (maximalNumberOfTestCases > 0)
			return;

		advancedChecker2();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// not implemented
	}

}
