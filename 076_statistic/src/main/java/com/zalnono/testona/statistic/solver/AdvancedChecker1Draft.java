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
 * Selection listener for a single search. It runs only when there is an active editor, the rule
 * checker is on, there is at least one active rule, and the explicit rules currently allow no test
 * case. It then tries one NOT change at a time and reports the single change that gives the most
 * test cases.
 */
public class AdvancedChecker1Draft implements SelectionListener {

	/**
	 * the active editor
	 */
	private ITestonaEditor activeEditor;

	/**
	 * Testonaobject from our editor
	 */
	private TestonaObject testonaObject;

	/**
	 * Should hold if the ruleChecker from our TestonaOject is active
	 */
	private boolean ruleCheckerIsOn;

	/**
	 * number of active rules from the manager
	 */
	private int numberOfRules;

	/**
	 * Maximal number of Testcases, _before_ we change any rules
	 */
	private int maximalNumberOfTestCases;

	/**
	 * the DependencyManagerManager for our Plugin
	 */
	private DependencyManagerManager managerManager;

	/**
	 * our dependencymanager for the Testonaobject
	 */
	private IDependencyManager manager;

	/**
	 * Max Number of TestCases after we suggestig another rule (we need to
	 * initialize it with 0)
	 */
	private int newMaxNumberOfTestCases = 0;

	/**
	 * Rule we are going to change for more TestCases in the end
	 */
	private IDependencyRule suggestedRuleToChange = null;

	/**
	 * Suggested new text for the rule to change
	 */
	private String suggestedRule = null;

	/**
	 * Default selection, such as Enter or double click, does nothing; only widgetSelected starts
	 * the search.
	 */
	public void widgetDefaultSelected(final SelectionEvent e) {
	}

	private void checkMaximalNumberOfTestCases() {
		ruleCheckerIsOn = true;
		if (ruleCheckerIsOn != false) {
			maximalNumberOfTestCases = manager.maximumByExplicitRules(testonaObject);
		} else {
			maximalNumberOfTestCases = manager.maximumByImplicitRules(testonaObject);
		}
	}

	private void checkNumberOfRules() {
		numberOfRules = manager.getActiveRules(testonaObject).size();
	}

	private void checkRuleCheckerStatus() {
		managerManager = DependencyManagerManager.getInstance();
		manager = managerManager.getPrimaryManager();
		if (managerManager.hasActiveRuleChecker(testonaObject)) {
			ruleCheckerIsOn = true;
		} else {
			ruleCheckerIsOn = false;
		}
	}

	private boolean checkEditorStatus(final ITestonaEditor editor) {
		if (editor == null) {
			return false;
		}
		return true;
	}

	/**
	 * sending list of an array which has all chunks which match an ID (pattern
	 * [0-9]+;?)
	 */
	private Collection<Integer> getChunksWithIDs(final String[] chunks) {
		final Collection<Integer> idChunks = new ArrayList<>();
		for (int i = 0; i < chunks.length; i++) {
			// Only the index is kept, not the number. A chunk like "12" or "12;" matches, and an
			// empty chunk from a double space never does.
			if (chunks[i].matches("[0-9]+;?")) {
				idChunks.add(i);
			}

		}
		if (idChunks.isEmpty()) {
			System.out.println("Did not find any IDs in chunks");
		}
		return idChunks;
	}

	/**
	 * Makes a String form a chunkssArray and adds "NOT" before chunks[i]
	 */
	public String modifiedStringWithNot(final String[] chunks, final Integer i) {
		String modified = "";
		for (int j = 0; j < i; j++) {
			modified += chunks[j] + " ";
		}
		modified += " NOT ";
		for (int j = i; j < chunks.length; j++) {
			modified += chunks[j] + " ";
		}
		if (modified.contains("NOT  NOT ")) {
			System.out.println("Removing double NOT from " + modified);
			modified = modified.replaceAll("NOT  NOT ", "");
		}
		return modified.trim();
	}

	/**
	 * The change runs as a RecordingCommand on the object's editing domain so the model is written
	 * inside a transaction. Parse and creation exceptions are caught inside doExecute and printed,
	 * so they never reach the caller.
	 */
	private void changeRule(final String ruleName, final String newRuleText) {
		final TransactionalEditingDomain editingDomain = ModelHelper.getEditingDomain(testonaObject);
		ModelHelper.executeEMFCommand(editingDomain, new RecordingCommand(editingDomain) {

			@Override
			protected void doExecute() {
				DependencyExpressionLexer lexer;
				DependencyExpressionParser parser;
				try {
					final DependencyManagerClassicTag dependencyTag = (DependencyManagerClassicTag) testonaObject.getTagByType("DependencyManagerClassic");
					lexer = new DependencyExpressionLexer(new StringReader(newRuleText));
					parser = new DependencyExpressionParser(lexer, testonaObject, DependencyHelper.getNodeMap(testonaObject));

					// Only the first rule parsed from the text is used; createNewRule stores it
					// under the old name.
					final DependencyExpressionParserRule technicalRule = (DependencyExpressionParserRule) parser.ruleList().get(0);
					dependencyTag.createNewRule(ruleName, newRuleText, technicalRule.fRule);

				} catch (APIMisuseException | KilledObjectException | InvalidTreeItemException | RecognitionException | TokenStreamException e) {
					System.err.println("Unable to set rule " + ruleName + " to " + newRuleText);
					e.printStackTrace();
				}
			}
		});
	}

	private void advancedChecker() {

		newMaxNumberOfTestCases = 0;
		suggestedRuleToChange = null;
		suggestedRule = null;

		// iterate over every rule
		for (final IDependencyRule rule : manager.getActiveRules(testonaObject)) {

			final String formerRuleText = rule.getRule();
			System.out.println(formerRuleText);

			// find IDs and split
			final String[] chunks = formerRuleText.split(" ");
			final Collection<Integer> idChunks = getChunksWithIDs(chunks);
			// add NOT and save the new Rule
			for (final Integer id : idChunks) {

				final String newRuleText = modifiedStringWithNot(chunks, id);
				// Each variant is applied, measured and then reverted, so only one NOT change is
				// active during each count.
				changeRule(rule.getName(), newRuleText);

				final int testCases = manager.maximumByExplicitRules(testonaObject);
				// The comparison is strict and the best count starts at 0. So only a variant
				// giving at least one test case is suggested, and the first one wins a tie.
				if (testCases > newMaxNumberOfTestCases) {
					System.out.println("Found Testcases: " + testCases + " using " + newRuleText + " in place of " + formerRuleText);
					suggestedRuleToChange = rule;
					suggestedRule = newRuleText;
					newMaxNumberOfTestCases = testCases;
				} else {
					System.out
							.println("Didnt find any more than " + newMaxNumberOfTestCases + " Testcases using " + newRuleText + " original " + formerRuleText);
				}

				// undo change
				changeRule(rule.getName(), formerRuleText);

			}
		}

		// Display.getCurrent() has a shell only on the SWT UI thread, where selection events are
		// delivered.
		final MessageBox box = new MessageBox(Display.getCurrent().getActiveShell());

		if (suggestedRuleToChange != null) {
			box.setMessage("Modifing Rule " + suggestedRuleToChange.getName() + " to the text " + suggestedRule + " will give you " + newMaxNumberOfTestCases
					+ " valid test cases.");
		} else {
			box.setMessage("Unable to solve problem");
		}

		box.open();
	}

	public void widgetSelected(final SelectionEvent e) {

		// check if there is an active Editor
		activeEditor = EditorHelper.getActiveTestonaEditor();
		if (!checkEditorStatus(activeEditor)) {
			return;
		}

		// get Testonaobject from Editor
		testonaObject = activeEditor.getTestonaObject();

		// check if the ruleChecker of the TestonaObject is on or not
		checkRuleCheckerStatus();
		if (!ruleCheckerIsOn) {
			return;
		}

		// check if there are some active rules
		checkNumberOfRules();
		if (numberOfRules == 0) {
			return;
		}

		// check maximal number of testcases before we change any rules
		checkMaximalNumberOfTestCases();
		// The search runs only when the unchanged rules give no test case.
		if (maximalNumberOfTestCases > 0) {
			return;
		}

		// We have some active rules!
		// advancedChecker: add NOT and see if this helps to get at least 1
		// additional testcase
		advancedChecker();

	}
}
