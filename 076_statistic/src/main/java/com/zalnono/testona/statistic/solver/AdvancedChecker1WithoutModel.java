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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Searches for the fewest rules whose ID chunks, with a NOT inserted or removed, let the explicit
 * rules allow the most test cases. Depth 1 changes one rule, depth 2 changes two, and so on.
 */
public class AdvancedChecker1WithoutModel extends SelectionAdapter {

	private boolean ruleCheckerIsOn;
	private int numberOfRules;
	private int maximalNumberOfTestCases;

	private int newMaxNumberOfTestCases = 0;
	private Map<String, String> rulesToAddNOTList = new HashMap<String, String>();
	private List<IDependencyRule> activeRulesList = new ArrayList<IDependencyRule>();
	private Map<String, String> tmpNOTaddedRulesList = new HashMap<String, String>();
	private boolean ruleChangeFailed;

	private TestonaObject testonaObject;
	private ITestonaEditor activeEditor;
	private DependencyManagerManager managerManager;
	private IDependencyManager manager;

	public AdvancedChecker1WithoutModel() {
		super();
	}

	@SuppressWarnings("boxing")
	@Override
	public void widgetSelected(SelectionEvent e) {
		this.activeEditor = EditorHelper.getActiveTestonaEditor();

		if (!checkEditorStatus(this.activeEditor))
			return;

		this.testonaObject = this.activeEditor.getTestonaObject();

		checkRuleCheckerStatus();
		if (!this.ruleCheckerIsOn)
			return;

		checkNumberOfRules();
		if (this.numberOfRules == 0) {
			nothingToDoMessageBox();
			return;
		}

		checkMaximalNumberOfTestCases();
		// Runs only when the current rules allow no test cases. A positive maximum leaves nothing
		// to solve.
		if (this.maximalNumberOfTestCases > 0) {
			return;
		}

		this.activeRulesList.clear();
		this.activeRulesList.addAll(manager.getActiveRules(testonaObject));
		Date start = new Date();
		// Stops at the first depth that recorded a result, so solutions changing fewer rules win.
		// The depth cannot exceed the rule count because each level changes a different rule.
		for (int level = 1; (rulesToAddNOTList == null || rulesToAddNOTList.isEmpty())
				&& level <= activeRulesList.size(); level++) {
			advancedRecursive(activeRulesList, level, 0);
			System.out.println("Iterating with depth " + level + " gave \n" + outputRuleInformation() + "\n\n");
		}
		Date end = new Date();
		System.err.println("Searching for Test cases took " + ((end.getTime() - start.getTime()) / 1000l)
				+ " seconds");

		resultsMessageBox();
		// These fields outlive the click, so they are reset here to keep the next run from
		// starting with a stale best.
		this.tmpNOTaddedRulesList.clear();
		this.newMaxNumberOfTestCases = 0;
		this.rulesToAddNOTList.clear();
	}

	private List<Integer> getChunksWithIDs(String[] chunks) {
		List<Integer> idChunksList = new ArrayList<Integer>();
		for (int i = 0; i < chunks.length; i++) {
			// Accepts a bare number with an optional trailing semicolon, e.g. "12" or "12;", but
			// not "NOT" or "(12".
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
	 * Replaces the named rule inside an EMF recording command. Only the first rule parsed from the
	 * text is used. A parse failure is logged before createNewRule runs, so the rule keeps its old
	 * text.
	 */
	private void changeRule(final String ruleName, final String newRuleText) {
		TransactionalEditingDomain editingDomain = ModelHelper.getEditingDomain(testonaObject);
		ruleChangeFailed = false;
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
				} catch (RuntimeException | InvalidTreeItemException | RecognitionException | TokenStreamException e) {
					ruleChangeFailed = true;
					System.err.println("Unable to set rule " + ruleName + " to " + newRuleText);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * @return the index of found NOT before position i (counting from 0). Returns -1 if no NOT is found immediately
	 *         before position i
	 */
	private int findNotBefore(String[] chunks, Integer i) {

		if (i <= 0)
			return -1; // out of bounds
		// split(" ") yields empty chunks for repeated spaces. With ["NOT", "", "12"] and i = 2,
		// the empty chunk is skipped and 0 is returned.
		if (chunks[i - 1].isEmpty())
			return findNotBefore(chunks, i - 1); // skip empty chunks
		if (chunks[i - 1].equals("NOT"))
			return i - 1; // index of the NOT

		return -1;
	}

	/**
	 * Toggles the NOT in front of chunk i: ["NOT", "3"] with i = 1 gives "3", and ["X", "3"] with
	 * i = 1 gives "X NOT 3". When a NOT is removed, the empty chunks between it and chunk i are
	 * dropped as well.
	 */
	public String modifiedStringWithNot(String[] chunks, Integer i) {
		String modified = "";

		int indexOfNOT = findNotBefore(chunks, i);
		if (indexOfNOT >= 0) {
			// copy the chunks before the NOT, dropping the NOT itself
			for (int j = 0; j < indexOfNOT; j++) {
				modified += chunks[j] + " ";
			}
		} else {
			// copy the chunks up to the ID we want to modify
			for (int j = 0; j < i; j++) {
				// do not copy empty chunks, it could be the empty chunks that
				// cause errors in parsing the rule
				if (!chunks[j].isEmpty()) {
					modified += chunks[j] + " ";
				}
			}
			// add the not
			modified += "NOT ";
		}

		// now copy the rest of the rule
		for (int j = i; j < chunks.length; j++) {
			modified += chunks[j] + " ";
		}

		// Drops the trailing space added after the last chunk.
		return modified.trim();
	}

	/**
	 * recursively tries to improve the rule set by adding NOT-operations
	 * 
	 * @param rulesList
	 *            : the short-hand for activeRulesList since activeRulesList is also a attribute of this class and must
	 *            not be changed in here
	 * @param recursionLevel
	 *            : the current recursion depth
	 * @param startPosition
	 *            : the index of the rule to modify in rulesList
	 */
	private void advancedRecursive(final List<IDependencyRule> rulesList,
			final int recursionLevel, final int startPosition) {
		// Enumerates every choice of recursionLevel rules at increasing positions, with one
		// toggled ID chunk per rule. These guards end the recursion once startPosition runs past
		// the list.
		if (rulesList == null || rulesList.isEmpty())
			return;
		if (recursionLevel < 1 || recursionLevel > rulesList.size()) {
			System.err.println("We are at a wrong level of recurssion: " + recursionLevel);
			return;
		}
		if (startPosition < 0 || startPosition > rulesList.size() - 1)
			return;

		IDependencyRule rule = rulesList.get(startPosition);
		String formerRuleText = rule.getRule();
		String ruleName = rule.getName();

		String[] chunks = formerRuleText.split(" ");
		List<Integer> idChunksList = getChunksWithIDs(chunks);
		for (Integer chunkId : idChunksList) {
			String newRuleText = modifiedStringWithNot(chunks, chunkId);
			changeRule(ruleName, newRuleText);
			if (ruleChangeFailed)
				continue;
			// Counted at every level but compared only at the deepest, where all toggles on the
			// current path are applied.
			int testCases = manager.maximumByExplicitRules(testonaObject);
			// Holds the toggles on the current path, keyed by rule name.
			tmpNOTaddedRulesList.put(ruleName, newRuleText);

			// if we are not in the deepest level of recursion,
			// then just change the rule and step deeper in the recursion
			if (recursionLevel > 1) {
				// go deeper in recursion
				advancedRecursive(rulesList, recursionLevel - 1, startPosition + 1);
			}
			// if we are in the deepest level, check if we produce more test cases
			// than our previous best solution until now
			else if (testCases > newMaxNumberOfTestCases) {
				// we have a new global maximum
				newMaxNumberOfTestCases = testCases;
				// Copies the map because the path map shrinks again as the recursion unwinds. The
				// strict comparison keeps the first combination on ties, and nothing is recorded
				// while the count stays at zero.
				rulesToAddNOTList.clear();
				rulesToAddNOTList.putAll(tmpNOTaddedRulesList);
			}

			// go up one level in recursion
			tmpNOTaddedRulesList.remove(ruleName);
			// Restores the rule before the next ID is tried, so each candidate differs from the
			// original only by the toggles on its path.
			changeRule(ruleName, formerRuleText);
		}
		// proceed in the current level of recursion
		advancedRecursive(rulesList, recursionLevel, startPosition + 1);
	}

	public boolean checkEditorStatus(ITestonaEditor editor) {
		if (editor == null)
			return false;
		return true;
	}

	public void resultsMessageBox() {
		// Display.getCurrent() is non-null only on the UI thread, where selection events are
		// delivered.
		MessageBox box1 = new MessageBox(Display.getCurrent().getActiveShell());
		String text = outputRuleInformation();
		box1.setMessage(text);
		box1.open();
	}

	/**
	 * Also used for the console log after each depth.
	 */
	private String outputRuleInformation() {
		if (rulesToAddNOTList == null || rulesToAddNOTList.isEmpty())
			return "Unable to solve rule problem";
		String ruleText = "";
		for (Map.Entry<String, String> rule : rulesToAddNOTList.entrySet()) {
			ruleText += rule.getKey() + " to " + rule.getValue() + "\n";
		}
		ruleText += " will give you " + newMaxNumberOfTestCases + " valid test cases.";
		return ruleText;
	}

	public void nothingToDoMessageBox() {
		MessageBox box1 = new MessageBox(Display.getCurrent().getActiveShell());
		box1.setMessage("No rules to add NOT to");
		box1.open();
	}

	public void checkNumberOfRules() {
		this.numberOfRules = manager.getActiveRules(this.testonaObject).size();
	}

	/**
	 * Must run before the other checks, because it sets the manager they query.
	 */
	public void checkRuleCheckerStatus() {
		this.managerManager = DependencyManagerManager.getInstance();
		this.manager = this.managerManager.getPrimaryManager();

		if (this.managerManager.hasActiveRuleChecker(this.testonaObject)) {
			this.ruleCheckerIsOn = true;
		} else {
			this.ruleCheckerIsOn = false;
		}
	}

	public void checkMaximalNumberOfTestCases() {
		boolean explicitRules = true;
		this.ruleCheckerIsOn = true;

		if (explicitRules != false) {
			this.maximalNumberOfTestCases = this.manager.maximumByExplicitRules(this.testonaObject);
		} else {
			this.maximalNumberOfTestCases = this.manager.maximumByImplicitRules(this.testonaObject);
		}
	}

}
