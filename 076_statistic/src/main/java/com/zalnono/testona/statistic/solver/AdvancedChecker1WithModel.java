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
 * Selection listener that searches combinations of NOT changes across several rules at once. It
 * works on a copy of the object and uses the smallest number of changed rules that yields any test
 * case.
 */
public class AdvancedChecker1WithModel extends SelectionAdapter {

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
	 * Max Number of TestCases after we suggesting another rule
	 */
	private int newMaxNumberOfTestCases = 0;

	/**
	 * Encoded Rules which need to be added a NOT-Sign
	 */
	private Map<String, String> rulesToAddNOTList = new HashMap<>();

	/**
	 * Holds the active rules_before Rewriting_ Rules
	 */
	private List<IDependencyRule> activeRulesList = new ArrayList<>();

	/**
	 * Holds rulenames + modified rues temporarly while advancedChecking changes the rule
	 */
	private Map<String, String> tmpNOTaddedRulesList = new HashMap<>();

	/**
	 * Testonaobject from our editor
	 */
	private TestonaObject testonaObject;

	/**
	 * the active editor
	 */
	private ITestonaEditor activeEditor;

	/**
	 * the DependencyManagerManager for our Plugin
	 */
	private DependencyManagerManager managerManager;

	/**
	 * our dependencymanager for the Testonaobject
	 */
	private IDependencyManager manager;

	@Override
	public void widgetSelected(final SelectionEvent e1) {

		// check if there is an active Editor
		activeEditor = EditorHelper.getActiveTestonaEditor();
		if (!checkEditorStatus(activeEditor)) {
			return;
		}

		// get testonaObject from Editor
		testonaObject = activeEditor.getTestonaObject();

		// check if the ruleChecker of the TestonaObject is on or not
		// if not, activate the RuleChecker
		checkRuleCheckerStatus();
		if (!ruleCheckerIsOn) {
			// When the checker is off, it is switched on and this click ends; a later click
			// performs the search.
			managerManager.activateRuleChecker(activeEditor);
			return;
		}

		// check if there are some active rules
		checkNumberOfRules();

		// messagebox: rules checker has nothing to do
		if (numberOfRules == 0) {
			nothingToDoMessageBox();
			return;
		}

		// check maximal number of testcases before we change anything
		checkMaximalNumberOfTestCases();
		if (maximalNumberOfTestCases > 0) {
			return;
		}

		// work on a copy of testonaObject because its rules get changed
		final TestonaObject copy = (TestonaObject) ModelHelper.copy(testonaObject);
		dependencyTag = (DependencyManagerClassicTag) copy.getTagByType("DependencyManagerClassic");
		// activate each active rule on the copy
		try {
			for (final IDependencyRule rule : manager.getActiveRules(testonaObject)) {
				dependencyTag.activateRule(dependencyTag.getRule(rule.getName()));
			}
		} catch (final InvalidTreeItemException e) {
			e.printStackTrace();
		}
		testonaObject = copy;
		for (final IDependencyRule rule : manager.getActiveRules(testonaObject)) {
			try {
				dependencyTag.activateRule(dependencyTag.getRule(rule.getName()));
			} catch (final InvalidTreeItemException e) {
				e.printStackTrace();
			}
		}

		// iterate over all depth for the amount of rules we have
		activeRulesList.clear();
		activeRulesList.addAll(manager.getActiveRules(testonaObject));

		final Date start = new Date();
		int level = 1;
		// Level is the number of rules changed together. The loop stops at the first level that
		// records a result, or after every rule has been included. The work grows with each level:
		// every ordered choice of that many rules, times the product of their ID counts.
		while ((rulesToAddNOTList == null || rulesToAddNOTList.isEmpty()) && level <= activeRulesList.size()) {
			advancedRecursive(activeRulesList, level, 0);
			System.out.println("Iterating with depth " + level + " gave \n" + outputRuleInformation() + "\n\n");
			level++;
		}
		final Date end = new Date();
		System.err.println("Searching for Test cases took " + (end.getTime() - start.getTime()) / 1000 + " seconds");

		// display results in message box
		resultsMessageBox();

		// Results are cleared after display so the next click starts from zero.
		tmpNOTaddedRulesList.clear();
		newMaxNumberOfTestCases = 0;
		rulesToAddNOTList.clear();

	}

	/**
	 * sending list of an array which has all chunks which match an ID (pattern
	 * [0-9]+;?)
	 */
	private List<Integer> getChunksWithIDs(final String[] chunks) {
		final List<Integer> idChunksList = new ArrayList<>();
		for (int i = 0; i < chunks.length; i++) {
			if (chunks[i].matches("[0-9]+;?")) {
				idChunksList.add(i);
			} else {
				System.out.println("\"" + chunks[i] + "\" does not match");
			}

		}
		if (idChunksList.isEmpty()) {
			System.out.println("Did not find any classes (IDs) in chunks");
		}
		return idChunksList;
	}

	/**
	 * dependency tag of the copied TestonaObject whose rules get changed
	 */
	private DependencyManagerClassicTag dependencyTag;

	private boolean ruleChangeFailed;

	private void changeRule(final String ruleName, final String newRuleText) {
		DependencyExpressionLexer lexer;
		DependencyExpressionParser parser;
		ruleChangeFailed = false;
		try {
			lexer = new DependencyExpressionLexer(new StringReader(newRuleText));
			parser = new DependencyExpressionParser(lexer, testonaObject, DependencyHelper.getNodeMap(testonaObject));
			final DependencyExpressionParserRule technicalRule = (DependencyExpressionParserRule) parser.ruleList().get(0);

			dependencyTag.createNewRule(ruleName, newRuleText, technicalRule.fRule);
		} catch (RuntimeException | InvalidTreeItemException | RecognitionException | TokenStreamException e) {
			ruleChangeFailed = true;
			System.err.println("Unable to set rule " + ruleName + " to " + newRuleText);
			e.printStackTrace();
		}
	}

	/**
	 * finds a "NOT" directly before chunks[i], skipping empty chunks
	 * 
	 * @return the position in the array where "NOT" is or -1 if there is none
	 *         directly before chunks[i]
	 */
	private int findNotBefore(final String[] chunks, final Integer i) {

		if (i <= 0) {
			return -1;
		}

		// Is i-1 an empty String?
		if (chunks[i - 1].isEmpty()) {
			// i-1 => recursion
			return findNotBefore(chunks, i - 1);
		} else if (chunks[i - 1].equals("NOT")) {
			return i - 1;
		} else {
			return -1;
		}
	}

	/**
	 * Makes a String form a chunkssArray and adds "NOT" before chunks[i] .
	 * Checks if there is already a "NOT" before. If it can be found, it is
	 * removed instead
	 */
	public String modifiedStringWithNot(final String[] chunks, final Integer i) {
		String modified = "";

		final int indexOfNOT = findNotBefore(chunks, i);

		if (indexOfNOT >= 0) {
			for (int j = 0; j < indexOfNOT; j++) {
				modified += chunks[j] + " ";
			}
		} else {
			for (int j = 0; j < i; j++) {
				// prevents 2 whitespaces
				if (!chunks[j].isEmpty()) {
					modified += chunks[j] + " ";
				}

			}
			// if there is no NOT before and we add a NOT we need a space inbetween
			modified += "NOT ";
		}

		for (int j = i; j < chunks.length; j++) {
			modified += chunks[j] + " ";
		}
		return modified.trim();

	}

	/**
	 * 
	 * @param rulesList
	 *          rulesList which we have to realize
	 * @param recursionLevel
	 *          recursion level we are looking for
	 * @param startPosition
	 *          position in rulesList to start from
	 */
	private void advancedRecursive(final List<IDependencyRule> rulesList, final int recursionLevel, final int startPosition) {

		// ErrorHandling -> RulesList
		if (rulesList == null || rulesList.isEmpty()) {
			return;
		}
		// ErrorHandling -> recursion level
		if (recursionLevel < 1 || recursionLevel > rulesList.size()) {
			System.err.println("We are at a wrong level of recurssion: " + recursionLevel);
			return;
		}
		// ErrorHandling -> startPosition
		if (startPosition < 0 || startPosition > rulesList.size() - 1) {
			return;
		}

		// read in all relevant informations of the rule
		final IDependencyRule rule = rulesList.get(startPosition);
		final String formerRuleText = rule.getRule();
		final String ruleName = rule.getName();
		final String[] chunks = formerRuleText.split(" ");
		final List<Integer> idChunksList = getChunksWithIDs(chunks);

		// now work with the secific rule link by link
		for (final Integer chunkId : idChunksList) {

			final String newRuleText = modifiedStringWithNot(chunks, chunkId);
			changeRule(ruleName, newRuleText);
			if (ruleChangeFailed) {
				continue;
			}

			// if it is a deep recursion go further to the rule behind, else check
			// testcases
			tmpNOTaddedRulesList.put(ruleName, newRuleText);
			if (recursionLevel > 1) {
				advancedRecursive(rulesList, recursionLevel - 1, startPosition + 1);
			} else {
				final int testCases = dependencyTag.maximumByExplicitRules();
				// Because the comparison is strict and the count starts at 0, only combinations
				// giving at least one test case are recorded. The first combination to reach a
				// count keeps it.
				if (testCases > newMaxNumberOfTestCases) {
					newMaxNumberOfTestCases = testCases;
					System.out.println("Hier " + manager.maximumByExplicitRules(testonaObject));
					rulesToAddNOTList.clear();
					rulesToAddNOTList.putAll(tmpNOTaddedRulesList);
				}
			}
			// The rule is reverted before the next chunk, so every variant is built from the
			// original text.
			tmpNOTaddedRulesList.remove(ruleName);
			changeRule(ruleName, formerRuleText);
		}

		// continue with the next rule
		advancedRecursive(rulesList, recursionLevel, startPosition + 1);
	}

	/**
	 * Test if there is a existing TestonaEditor at this time
	 * @param editor
	 * @return false if there is no active Editor, true if there is one
	 */
	public boolean checkEditorStatus(final ITestonaEditor editor) {
		if (editor == null) {
			return false;
		}
		return true;
	}

	/**
	 * results message box
	 */
	public void resultsMessageBox() {
		// Display.getCurrent() has a shell only on the SWT UI thread.
		final MessageBox box = new MessageBox(Display.getCurrent().getActiveShell());

		final String text = outputRuleInformation();
		box.setMessage(text);

		box.setText("Checker Results");
		final int response = box.open();
		if (response == 64) {
			System.out.println("inactive");
		} else {
			System.out.println("active");
		}

	}

	/**
	 * @return a string with all rulenames and the way where we found the rules
	 */
	private String outputRuleInformation() {

		String ruleText;

		// initial number of Testcases was 0
		// are there some rules which have more then 0 test cases?
		if (rulesToAddNOTList == null || rulesToAddNOTList.isEmpty()) {
			ruleText = "Unable to solve rule problem";
		} else {
			ruleText = "Do you want to change these Rules: \n";
			String rules = "";

			for (final Map.Entry<String, String> rule : rulesToAddNOTList.entrySet()) {
				rules += rule.getKey() + " to " + rule.getValue() + "\n";
			}
			ruleText += rules + " to get " + newMaxNumberOfTestCases + " valid Test Cases?";
			return ruleText;
		}

		return ruleText;
	}

	/**
	 * test with the messagebox nothing to do
	 */
	public void nothingToDoMessageBox() {
		final MessageBox box = new MessageBox(Display.getCurrent().getActiveShell());
		box.setMessage("No rules to add NOT to");
		box.open();
	}

	/**
	 * Check for active rules of a testobject
	 */
	public void checkNumberOfRules() {
		numberOfRules = manager.getActiveRules(testonaObject).size();
	}

	/**
	 * check the rule checker status of one TestanoObject
	 */
	public void checkRuleCheckerStatus() {
		managerManager = DependencyManagerManager.getInstance();
		manager = managerManager.getPrimaryManager();
		if (managerManager.hasActiveRuleChecker(testonaObject)) {
			ruleCheckerIsOn = true;
		} else {
			ruleCheckerIsOn = false;
		}
	}

	/**
	 * Get the max test cases
	 */
	public void checkMaximalNumberOfTestCases() {
		ruleCheckerIsOn = true;
		if (ruleCheckerIsOn != false) {
			maximalNumberOfTestCases = manager.maximumByExplicitRules(testonaObject);
		} else {
			maximalNumberOfTestCases = manager.maximumByImplicitRules(testonaObject);
		}
	}

}
