/*
 * Builds an SWT configuration panel for prioritized and statistical test generation, restores its
 * last choices from the plug-in's dialog settings, and on generate starts a GenerateHandler with
 * the chosen values. init must run first: it creates every widget the other methods read, fills
 * them from the stored settings, and wires the algorithm radios to updateVisibilityStates, which
 * enables only the inputs the chosen algorithm uses. doGenerate calls handleGenerate, which reads
 * the widgets, writes them back under the same settings keys, then runs the handler synchronously
 * and logs how long it took. An inner listener shows or hides the two advanced groups when the
 * toggle button changes.
 */
package com.zalnono.testona.testgenerator.priority2.ui;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testgenerator.interfaces.ITestGenerator;
import com.zalnono.testona.testgenerator.priority2.Activator;
import com.zalnono.testona.testgenerator.priority2.handlers.GenerateHandler;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.GenerationAlgorithm;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.OptimizationCriterion;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;

/**
 * This class generates the test cases using prioritized and statistical combination. 
 * It allows the user to pick the algorithm and optimization criterion. It also lets the user choose how many times the algorithm should run and how many testcases (maximum) are used.
 */
public class GeneratorConfiguration implements ITestGenerator {
	/**
	 * Lower bound for the per-group spinner, so a group size of zero cannot be entered.
	 */
	private static final int MINIMUM_NUMBER_TESTCASE_PER_GROUP = 1;
	/**
	 * Nanoseconds per second; the int product 1,000,000,000 still fits in an int before it widens
	 * to double.
	 */
	private static final double NANOSECONDS = 1000 * 1000 * 1000;
	/**
	 * Upper bounds of the three spinners; each is applied before the stored selection so the
	 * restored value is clamped against these limits.
	 */
	private static final int MAXIMUM_NUMBER_OF_RUNS = 2000000;
	private static final int MAXIMUM_NUMBER_TESTCASES = 1000000;
	private static final int MAXIMUM_NUMBER_TESTCASES_PER_GROUP = 30000;

	/**
	 * Fallbacks used when a stored count cannot be read as an int.
	 */
	private static final int DEFAULT_NUMBER_TESTCASES = 20;
	private static final int DEFAULT_NUMBER_RUNS = 100;
	private static final int DEFAULT_NUMBER_TESTCASES_PER_GROUP = 20000;

	/**
	 * Keys in the plug-in's dialog settings; init reads them and handleGenerate writes them, so
	 * both sides must use these same constants.
	 */
	private static final String LAST_NUMBER_OF_TESTCASES = "LAST_NUMBER_OF_TESTCASES";
	private static final String LAST_NUMBER_OF_RUNS = "LAST_NUMBER_OF_RUNS";
	private static final String LAST_NUMBER_OF_TESTCASES_PER_GROUP = "LAST_NUMBER_OF_TESTCASES_PER_GROUP";
	private static final String LAST_ALGORITHM = "LAST_ALGORITHM";
	private static final String LAST_CRITERION = "LAST_CRITERION";
	private static final String LAST_TRANSMIT = "LAST_TRANSMIT";
	private static final String LAST_AVOID_DUPLICATES = "LAST_AVOID_DUPLICATES";
	
	
	/**
	 * Returned by getHelpResource as the path of the help page for this panel.
	 */
	private static final String HELP_RESOURCE = "/com.zalnono.testona.help.english/tools/tool_gen_prio.htm";

	/**
	 * Root of the panel; kept as a field so the toggle listener can re-lay it out after hiding or
	 * showing groups.
	 */
	private Composite compositeArea;

	private Spinner numberOfRunsSpinner;
	private Spinner numberOfTestCasesSpinner;
	private Spinner numberOfTestCasesPerGroupSpinner;
	
	private Label numberOfRunsLabel;
	private Label numberOfTestCasesLabel;
	private Label numberOfTestcasesPerGroupLabel;
	private Button avoidDuplicatesButton;
	private Label avoidDuplicatesLabel;

	/**
	 * Radio pair in the advanced group; only the Yes state is read, as transmitRequirements.
	 */
	private Button requirementsYesButton;
	private Button requirementsNoButton;

	/**
	 * Algorithm radios in the left column; handleGenerate maps the selected one to a
	 * GenerationAlgorithm, checking PMC, PPC, CSC and TSC in that order.
	 */
	private Button CSCButton;
	private Button TSCButton;
	private Button PMCButton;
	private Button PPCButton;

	/**
	 * Criterion radios in the right column; having a different parent from the algorithm radios
	 * keeps the two radio sets independent of each other in SWT.
	 */
	private Button occurrenceButton;
	private Button errorButton;
	private Button riskButton;

	/**
	 * Method to set up the UI for the combination configuration.
	 */
	public Control init(Composite tab, ITestonaEditor editor, final TestonaObject cteObj) {

		// Settings are read before any widget exists so each control can be created directly in
		// its restored state.
		final IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings(); 
		final String lastAlgorithm = dialogSettings.get(LAST_ALGORITHM);
		final String lastCriterion = dialogSettings.get(LAST_CRITERION);
		final boolean lastTransmit = dialogSettings.getBoolean(LAST_TRANSMIT);
		
		int lastNumberOfTestCases;
		// getInt throws NumberFormatException when the stored text is not an int, so each count
		// falls back to its default instead.
		try {
			lastNumberOfTestCases = dialogSettings.getInt(LAST_NUMBER_OF_TESTCASES);
		} catch (NumberFormatException nfe) {
			lastNumberOfTestCases = DEFAULT_NUMBER_TESTCASES;
		}
		
		int lastNumberOfRuns;
		try {
			lastNumberOfRuns = dialogSettings.getInt(LAST_NUMBER_OF_RUNS);
		} catch (NumberFormatException e) {
			lastNumberOfRuns = DEFAULT_NUMBER_RUNS;
		}
		
		int lastNumberOfTestCasesPerGroup;
		try {
			lastNumberOfTestCasesPerGroup = dialogSettings.getInt(LAST_NUMBER_OF_TESTCASES_PER_GROUP);
		} catch (NumberFormatException e) {
			lastNumberOfTestCasesPerGroup = DEFAULT_NUMBER_TESTCASES_PER_GROUP;
		}
		
		compositeArea = new Composite(tab, SWT.NONE);

		GridLayout layout = new GridLayout();
		compositeArea.setLayout(layout);

		// Two equal-width columns: algorithms on the left, criteria on the right.
		final Composite upperArea = new Composite(compositeArea, SWT.NONE);
		GridLayout upperlayout = new GridLayout();
		upperlayout.numColumns = 2;
		upperlayout.makeColumnsEqualWidth = true;
		upperArea.setLayout(upperlayout);

		final Composite left = new Composite(upperArea, SWT.NONE);
		GridLayout leftLayout = new GridLayout();
		left.setLayout(leftLayout);
		final Composite right = new Composite(upperArea, SWT.NONE);
		GridLayout rightLayout = new GridLayout();
		right.setLayout(rightLayout);

		PMCButton = new Button(left, SWT.RADIO);
		PMCButton.setText("Prioritized Minimal Combination");
		PMCButton.setToolTipText("Covers every class at least once");
		
		// PMC is also chosen when no algorithm was stored. If a stored name matches none of the
		// four, no algorithm radio is selected and handleGenerate later logs an error and returns.
		if (GenerationAlgorithm.PMC.toString().equals(lastAlgorithm) || lastAlgorithm == null) {
			PMCButton.setSelection(true);
		}
		
		PPCButton = new Button(left, SWT.RADIO);
		PPCButton.setText("Prioritized Pairwise Combination");
		PPCButton.setToolTipText("Covers all possible pairs of (disjoint)classes at least once");
		
		if (GenerationAlgorithm.PPC.toString().equals(lastAlgorithm)) {
			PPCButton.setSelection(true);
		}

		CSCButton = new Button(left, SWT.RADIO);
		CSCButton.setText("Classbased Statistical Combination");
		CSCButton.setToolTipText("Creates random test cases based on the distribution of weights per classification");
		
		if (GenerationAlgorithm.CSC.toString().equals(lastAlgorithm)) {
			CSCButton.setSelection(true);
		}

		TSCButton = new Button(left, SWT.RADIO);
		TSCButton.setText("Testcasebased Statistical Combination");
		TSCButton.setToolTipText("Creates test suits depending on the highest probability");
		
		if (GenerationAlgorithm.TSC.toString().equals(lastAlgorithm)) {
			TSCButton.setSelection(true);
		}

		occurrenceButton = new Button(right, SWT.RADIO);
		occurrenceButton.setText("Occurrence");
		occurrenceButton.setToolTipText("The Occurrence probability, set in the class tag is used");
		// Same rule as the algorithms: Occurrence when nothing was stored, no radio at all for an
		// unknown stored name.
		if (OptimizationCriterion.OCCURRENCE.toString().equals(lastCriterion) || lastCriterion == null) {
			occurrenceButton.setSelection(true);
		}

		errorButton = new Button(right, SWT.RADIO);
		errorButton.setText("Error");
		errorButton.setToolTipText("The Error probability, set in the class tag is used");
		if (OptimizationCriterion.ERROR.toString().equals(lastCriterion)) {
			errorButton.setSelection(true);
		}

		riskButton = new Button(right, SWT.RADIO);
		riskButton.setText("Risk");
		riskButton.setToolTipText("Risk (product of Error and Cost) is used");
		if (OptimizationCriterion.RISK.toString().equals(lastCriterion)) {
			riskButton.setSelection(true);
		}

		// Spinner
		Composite middleArea = new Composite(compositeArea, SWT.NONE);
		GridLayout lay = new GridLayout();
		lay.numColumns = 2;
		lay.makeColumnsEqualWidth = true;
		middleArea.setLayout(lay);

		numberOfTestCasesLabel = new Label(middleArea, SWT.NONE);
		numberOfTestCasesLabel.setText("Number of test cases to be generated: ");
		// Disabled here; updateVisibilityStates at the end of init sets the real enabled state for
		// the restored algorithm.
		numberOfTestCasesLabel.setEnabled(false);
		
		numberOfTestCasesSpinner = new Spinner(middleArea, SWT.BORDER);
		numberOfTestCasesSpinner.setMinimum(0);
		// The maximum is set before setSelection because a Spinner's default maximum is 100 and
		// selections are clamped to the range; a stored 500 would otherwise become 100.
		numberOfTestCasesSpinner.setMaximum(MAXIMUM_NUMBER_TESTCASES);
		numberOfTestCasesSpinner.setSelection(lastNumberOfTestCases);
		numberOfTestCasesSpinner.setIncrement(1);
		numberOfTestCasesSpinner.setPageIncrement(100);
		numberOfTestCasesSpinner.setEnabled(false);
		numberOfTestCasesSpinner.pack();
		
		avoidDuplicatesLabel = new Label(middleArea, SWT.NONE);
		avoidDuplicatesLabel.setText("Avoid Duplicates");
		avoidDuplicatesLabel.setEnabled(false);
		avoidDuplicatesButton = new Button(middleArea, SWT.CHECK);
		avoidDuplicatesButton.setEnabled(false);
		// Starts checked; for TSC and CSC updateVisibilityStates replaces this with the stored
		// LAST_AVOID_DUPLICATES value.
		avoidDuplicatesButton.setSelection(true);
		avoidDuplicatesButton.pack();

		numberOfRunsLabel = new Label(middleArea, SWT.NONE);
		numberOfRunsLabel.setText("Number of runs: ");
		numberOfRunsLabel.setEnabled(false);
		
		numberOfRunsSpinner = new Spinner(middleArea, SWT.BORDER);
		numberOfRunsSpinner.setMinimum(0);
		numberOfRunsSpinner.setMaximum(MAXIMUM_NUMBER_OF_RUNS);
		numberOfRunsSpinner.setSelection(lastNumberOfRuns);
		numberOfRunsSpinner.setIncrement(1);
		numberOfRunsSpinner.setPageIncrement(100);
		
		numberOfRunsSpinner.setEnabled(false);
		numberOfRunsSpinner.pack();
	
		// One listener owns both advanced groups and hides or shows them together.
		ToggleAdvancedListener toggleAdvaListener = new ToggleAdvancedListener();
		
		Button advaButton = new Button(compositeArea, SWT.TOGGLE);
		advaButton.addListener(SWT.Selection, toggleAdvaListener);
		advaButton.setText("Advanced Options");
		
		Group group;

		group = new Group(compositeArea, SWT.NONE);
		layout = GridLayoutFactory.swtDefaults().numColumns(2).equalWidth(true).create();
		group.setLayout(layout);
		group.setText("Transmit requirements from tree items into test cases");
		// Each group gets GridData layout data, which ToggleAdvancedListener.setVisible casts to
		// GridData to set exclude.
		group.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		requirementsYesButton = new Button(group, SWT.RADIO);
		requirementsYesButton.setText("Yes");
		requirementsYesButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		requirementsNoButton = new Button(group, SWT.RADIO);
		requirementsNoButton.setText("No");
		requirementsNoButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
	
		toggleAdvaListener.addComposite(group);
		
		// Exactly one of the two radios ends up selected, so No is implied whenever Yes is not
		// selected.
		if (lastTransmit) {
			requirementsYesButton.setSelection(true);
		} else {
			requirementsNoButton.setSelection(true);
		}

		group = new Group(compositeArea, SWT.NONE);
		layout = GridLayoutFactory.swtDefaults().numColumns(2).equalWidth(true).create();
		group.setLayout(layout);
		group.setText("Split test cases into groups");
		group.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());

		numberOfTestcasesPerGroupLabel = new Label(group, SWT.NONE);
		numberOfTestcasesPerGroupLabel.setText("Testcases per group: ");

		numberOfTestCasesPerGroupSpinner = new Spinner(group, SWT.BORDER);
		// Minimum 1 keeps a group size of zero out of the generator; a stored value outside 1 to
		// 30000 is clamped into that range.
		numberOfTestCasesPerGroupSpinner.setMinimum(MINIMUM_NUMBER_TESTCASE_PER_GROUP);
		numberOfTestCasesPerGroupSpinner.setMaximum(MAXIMUM_NUMBER_TESTCASES_PER_GROUP);
		numberOfTestCasesPerGroupSpinner.setSelection(lastNumberOfTestCasesPerGroup);
		numberOfTestCasesPerGroupSpinner.setIncrement(1);
		numberOfTestCasesPerGroupSpinner.setPageIncrement(100);
		
		toggleAdvaListener.addComposite(group);
		// A new toggle button is unselected, so both advanced groups start hidden and excluded
		// from layout.
		toggleAdvaListener.setVisible(advaButton.getSelection());
		
		Composite lowerArea = new Composite(compositeArea, SWT.NONE);
		GridLayout lowLayout = new GridLayout();
		lowerArea.setLayout(lowLayout);

		// Shared by all four algorithm radios; it re-reads the current selection, so it does not
		// matter which button fired the event.
		SelectionListener selectionListener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateVisibilityStates();
			}
		};

		CSCButton.addSelectionListener(selectionListener);
		TSCButton.addSelectionListener(selectionListener);
		PMCButton.addSelectionListener(selectionListener);
		PPCButton.addSelectionListener(selectionListener);
		// Brings the enabled states in line with the restored algorithm before the panel is shown.
		updateVisibilityStates();

		return compositeArea;
	}

	/**
	 * Reads the widgets created by init, so it must not run before init. Example: with TSC and
	 * Risk selected, algorithm is TSC and criterion RISK, and the number of runs is still read and
	 * stored although its spinner is disabled for TSC.
	 */
	private void handleGenerate() {
		final IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings(); 

		GenerationAlgorithm algorithm = null;
		if (PMCButton.getSelection()) {
			algorithm = GenerationAlgorithm.PMC;
		} else if (PPCButton.getSelection()) {
			algorithm = GenerationAlgorithm.PPC;
		} else if (CSCButton.getSelection()) {
			algorithm = GenerationAlgorithm.CSC;
		} else if (TSCButton.getSelection()) {
			algorithm = GenerationAlgorithm.TSC;
		}

		OptimizationCriterion criterion = null;
		if (occurrenceButton.getSelection()) {
			criterion = OptimizationCriterion.OCCURRENCE;
		} else if (errorButton.getSelection()) {
			criterion = OptimizationCriterion.ERROR;
		} else if (riskButton.getSelection()) {
			criterion = OptimizationCriterion.RISK;
		}

		// Criterion is checked first, so when both are missing only the criterion error is logged;
		// in either case nothing is stored or generated.
		if (criterion == null) {
			Logger.error("Null criterion. Check generator configuration.");
			return;
		}

		if (algorithm == null) {
			Logger.error("Null algorithm. Check generator configuration.");
			return;
		}

		int numOfTestCases = numberOfTestCasesSpinner.getSelection();
		int numOfRuns = numberOfRunsSpinner.getSelection();
		int numOfTestCasesPerGroup = numberOfTestCasesPerGroupSpinner.getSelection();
		boolean transmitRequirements = requirementsYesButton.getSelection();
		boolean avoidDuplicates = avoidDuplicatesButton.getSelection();
		
		// Settings are written before generation starts, so the choices are kept even if the
		// handler throws.
		dialogSettings.put(LAST_ALGORITHM, algorithm.toString());
		dialogSettings.put(LAST_CRITERION, criterion.toString());
		dialogSettings.put(LAST_TRANSMIT, transmitRequirements);
		dialogSettings.put(LAST_NUMBER_OF_TESTCASES, numOfTestCases);
		dialogSettings.put(LAST_NUMBER_OF_RUNS, numOfRuns);
		dialogSettings.put(LAST_NUMBER_OF_TESTCASES_PER_GROUP, numOfTestCasesPerGroup);
		
		// Stored only for the statistical algorithms: PMC and PPC force the checkbox to true, and
		// saving that would overwrite the preference restored for TSC and CSC.
		if (algorithm == GenerationAlgorithm.CSC || algorithm == GenerationAlgorithm.TSC) {
			dialogSettings.put(LAST_AVOID_DUPLICATES, avoidDuplicates);
		}
		GenerateHandler handler = new GenerateHandler(algorithm, criterion, numOfTestCases, numOfRuns, numOfTestCasesPerGroup, transmitRequirements, avoidDuplicates);

		try {
			Logger.info(String.format("Starting Test Generation [%s] [%s] for %d testcases with %d runs and %s testcases per group. Requirements are%stransmitted.",
					algorithm.toString(), criterion.toString(), numOfTestCases, numOfRuns, numOfTestCasesPerGroup, (transmitRequirements ? " " : " not ")));
			long start = System.nanoTime();
			// Runs synchronously on the calling thread, so the timing below spans the whole
			// generation; the handler receives no execution event.
			handler.execute(null);
			// Elapsed seconds rounded to milliseconds: 1,234,567,890 ns / 1e9 = 1.23456789, times
			// 1000 = 1234.56789, rint gives 1235, divided by 1000 gives 1.235s.
			Logger.info(new StringBuilder("Test Generation finished after ")
			                  .append(Math.rint( (System.nanoTime() - start) / NANOSECONDS * 1000) / 1000)
			                  .append("s.").toString());
		} catch (ExecutionException e) {
			// A failed generation is only logged; doGenerate still returns true.
			Logger.error(e);
		}
	}

	/**
	 * Enables only the inputs the selected algorithm uses: PMC and PPC use none of the counts and
	 * force avoid duplicates on, TSC uses test case count and group size but not runs, CSC uses
	 * all three. If no algorithm radio is selected, no state changes.
	 */
	private void updateVisibilityStates() {
		final IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings(); 

		if (PPCButton.getSelection()) {
			numberOfTestCasesSpinner.setEnabled(false);
			numberOfTestCasesPerGroupSpinner.setEnabled(false);
			numberOfRunsSpinner.setEnabled(false);
			numberOfTestCasesLabel.setEnabled(false);
			numberOfTestcasesPerGroupLabel.setEnabled(false);
			numberOfRunsLabel.setEnabled(false);
			
			avoidDuplicatesButton.setEnabled(false);
			avoidDuplicatesLabel.setEnabled(false);
			// Forced on while disabled, so for PPC and PMC the avoidDuplicates value handed to
			// GenerateHandler is always true.
			avoidDuplicatesButton.setSelection(true);
		} else if (PMCButton.getSelection()) {
			numberOfTestCasesSpinner.setEnabled(false);
			numberOfTestCasesPerGroupSpinner.setEnabled(false);
			numberOfRunsSpinner.setEnabled(false);
			numberOfTestCasesLabel.setEnabled(false);
			numberOfTestcasesPerGroupLabel.setEnabled(false);
			numberOfRunsLabel.setEnabled(false);
			
			avoidDuplicatesButton.setEnabled(false);
			avoidDuplicatesLabel.setEnabled(false);
			avoidDuplicatesButton.setSelection(true);
		} else if (TSCButton.getSelection()) {
			numberOfTestCasesSpinner.setEnabled(true);
			numberOfTestCasesPerGroupSpinner.setEnabled(true);
			numberOfRunsSpinner.setEnabled(false);
			numberOfTestCasesLabel.setEnabled(true);
			numberOfTestcasesPerGroupLabel.setEnabled(true);
			numberOfRunsLabel.setEnabled(false);
			
			avoidDuplicatesButton.setEnabled(true);
			avoidDuplicatesLabel.setEnabled(true);
			// Restores the stored preference each time TSC is chosen, discarding an unsaved toggle
			// made while CSC was selected.
			avoidDuplicatesButton.setSelection(dialogSettings.getBoolean(LAST_AVOID_DUPLICATES));
		} else if (CSCButton.getSelection()) {
			numberOfTestCasesSpinner.setEnabled(true);
			numberOfTestCasesPerGroupSpinner.setEnabled(true);
			numberOfRunsSpinner.setEnabled(true);
			numberOfTestCasesLabel.setEnabled(true);
			numberOfTestcasesPerGroupLabel.setEnabled(true);
			numberOfRunsLabel.setEnabled(true);
			
			avoidDuplicatesButton.setEnabled(true);
			avoidDuplicatesLabel.setEnabled(true);
			avoidDuplicatesButton.setSelection(dialogSettings.getBoolean(LAST_AVOID_DUPLICATES));
		}
	}

	/**
	 * The panel has no input that can block closing.
	 */
	public boolean okMayClose() {
		return true;
	}

	public String getHelpResource() {
		return HELP_RESOURCE;
	}

	/**
	 * Setting exclude together with visibility makes GridLayout drop hidden groups from the layout
	 * instead of leaving empty space where they were.
	 */
	private class ToggleAdvancedListener implements Listener {
		private final List<Composite> composites = new LinkedList<Composite>();
		
		void addComposite(Composite widget) {
			composites.add(widget);
		}
		
		public void setVisible(final boolean visible) {
			// Each registered composite must carry GridData layout data, or the cast below fails.
			for (Composite composite : composites) {
				composite.setVisible(visible);
				((GridData)composite.getLayoutData()).exclude = !visible;
			}			
		}

		public void handleEvent(Event event) {
			setVisible(((Button) event.widget).getSelection());
			// Re-lays out without flushing cached sizes so the remaining controls move into the
			// space freed by excluded groups.
			compositeArea.layout(false);
		}
	}

	/**
	 * Returns true whether generation succeeded, failed or was skipped because no algorithm or
	 * criterion was selected.
	 */
	public boolean doGenerate() {
		handleGenerate();
		return true;
	}
}
