/*
 * Provides the settings panel for statechart sequence generation, along with the action that runs
 * it. The constructor builds radio buttons for four coverage criteria, spinners for penalty, look
 * ahead and rotation, and a checkbox for creating transitions. A selection listener enables only
 * the spinner that applies to the chosen criterion. handleGenerate reads these widgets and builds
 * the matching criterion. It then runs a TSeqGenerator inside an EMF recording command on the
 * editor's editing domain, so the model changes form one command.
 */
package com.zalnono.testona.testsequence.statechart.gui.gen;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testsequence.statechart.gen.TSeqGenerator;
import com.zalnono.testona.testsequence.statechart.model.coverage.ArcCoverage;
import com.zalnono.testona.testsequence.statechart.model.coverage.ArcPairCoverage;
import com.zalnono.testona.testsequence.statechart.model.coverage.ICoverageCriterion;
import com.zalnono.testona.testsequence.statechart.model.coverage.StateCoverage;
import com.zalnono.testona.testsequence.statechart.model.coverage.StatePairCoverage;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class TestSequenceGeneratorEditor extends Composite {

	private ITestonaEditor editor = null;
	private TestonaObject testobject = null;

	private Composite dialog = null;
	private Button createTransitions;
	/*
	 * Settings for covering
	 */

	private String[] coverageLevels = { "State Coverage", "Transition Coverage", "State Pair Coverage",
			"Transition Pair Coverage" };

	/**
	 * Button index i matches coverageLevels[i] and the level switches in both the listener and
	 * handleGenerate (0 state, 1 ArcCoverage, 2 state pair, 3 ArcPairCoverage). Reordering
	 * coverageLevels changes which criterion each label produces.
	 */
	private List<Button> coverageButtons = new ArrayList<Button>();

	/**
	 * Range 1 to 100, divided by 100 in handleGenerate; the default 95 becomes 0.95.
	 */
	private Spinner punishSpinner;

	/**
	 * Passed unscaled to the pair criteria only.
	 */
	private Spinner lookAheadSpinner;

	/**
	 * Range -10 to 10, passed to TSeqGenerator.run for every criterion.
	 */
	private Spinner rotationSpinner;

	/**
	 * Builds every control on the given tab composite. The tab holds a two-column coverage area
	 * with radio buttons and settings, then a row holding the transitions checkbox.
	 */
	public TestSequenceGeneratorEditor(ITestonaEditor editor, Composite tab) {
		super(tab, 0);
		this.editor = editor;
		this.setLayout(new GridLayout());

		this.testobject = editor.getTestonaObject();
		this.dialog = tab;

		Composite coverageDetails = new Composite(dialog, SWT.NONE);
		coverageDetails.setLayout(new GridLayout(2, false));
		coverageDetails.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));

		Composite coverageLevelComposite = new Composite(coverageDetails, SWT.NONE);
		coverageLevelComposite.setLayout(new GridLayout(1, false));
		coverageLevelComposite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));

		for (String coverageLevel : coverageLevels) {
			Button coverage = new Button(coverageLevelComposite, SWT.RADIO);
			coverage.setText(coverageLevel);
			coverageButtons.add(coverage);
			coverage.addSelectionListener(new CoverageSelectionListener());
		}

		// Preselects state coverage, so a fresh panel generates with StateCoverage unless the user
		// changes it.
		coverageButtons.get(0).setSelection(true);

		Composite coverageSettingsComposite = new Composite(coverageDetails, SWT.NONE);
		coverageSettingsComposite.setLayout(new GridLayout(2, false));
		coverageSettingsComposite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));

		Label punishText = new Label(coverageSettingsComposite, SWT.NONE);
		punishText.setText("Penalty");
		punishText
				.setToolTipText("Penalty for leaving a refined class before finishing all its children.\nValues from 1 to 100.\nTypically high values result into better results.");

		punishSpinner = new Spinner(coverageSettingsComposite, SWT.BORDER);
		punishSpinner.setMinimum(1);
		punishSpinner.setMaximum(100);
		punishSpinner.setSelection(95);
		punishSpinner
				.setToolTipText("Penalty for leaving a refined class before finishing all its children.\nValues from 1 to 100.\nTypically high values result into better results.");

		Label lookAheadText = new Label(coverageSettingsComposite, SWT.NONE);
		lookAheadText.setText("Look Ahead");
		lookAheadText
				.setToolTipText("Look Ahead is the foresight in Pair Coverage modes.\nValues from 0 to 10.\nHigher values result into more complex calculation and reduces response-time.\nDoes not necessarily improve result set size.");

		lookAheadSpinner = new Spinner(coverageSettingsComposite, SWT.BORDER);
		lookAheadSpinner.setMinimum(0);
		lookAheadSpinner.setMaximum(10);
		lookAheadSpinner.setSelection(1);
		lookAheadSpinner
				.setToolTipText("Look Ahead is the foresight in Pair Coverage modes.\nValues from 0 to 10.\nHigher values result into more complex calculation and reduces response-time.\nDoes not necessarily improve result set size.");

		Label rotateText = new Label(coverageSettingsComposite, SWT.NONE);
		rotateText.setText("Rotation");
		rotateText
				.setToolTipText("Rotation of classification order during generation.\nValues form -10 to 10\nBy reordering the classifications between test steps, chances are higher of reaching all possible combinations.");

		rotationSpinner = new Spinner(coverageSettingsComposite, SWT.BORDER);
		rotationSpinner.setMinimum(-10);
		rotationSpinner.setMaximum(10);
		rotationSpinner.setSelection(1);
		rotationSpinner
				.setToolTipText("Rotation of classification order during generation.\nValues form -10 to 10\nBy reordering the classifications between test steps, chances are higher of reaching all possible combinations.");

		// Runs the listener once with a null event, which works because the event is never read.
		// This sets the spinners to match the default choice: penalty enabled, look ahead
		// disabled.
		new CoverageSelectionListener().widgetSelected(null);

		Composite generateButtonComposite = new Composite(dialog, SWT.NONE);

		generateButtonComposite.setLayout(new GridLayout(1, false));
		generateButtonComposite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));

		// Its state is read only when handleGenerate runs, not when it is toggled.
		createTransitions = new Button(generateButtonComposite, SWT.CHECK);
		createTransitions.setText("Create Transitions");
	}

	/**
	 * Radio buttons fire for both the deselected and the newly selected button, so the listener
	 * rescans all buttons instead of using the event source. The rotation spinner stays enabled
	 * for every level.
	 */
	private class CoverageSelectionListener implements SelectionListener {

		@Override
		public void widgetSelected(SelectionEvent e) {
			widgetDefaultSelected(e);
		}

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			int level = 0;

			// If no button is selected, the level stays 0 and is treated as state coverage.
			for (int i = 0; i < coverageButtons.size(); i++) {
				Button b = coverageButtons.get(i);
				if (b.getSelection()) {
					level = i;
					break;
				}
			}

			switch (level) {
			case 0:
			case 1:
				punishSpinner.setEnabled(true);
				lookAheadSpinner.setEnabled(false);
				break;
			case 2:
			case 3:
				punishSpinner.setEnabled(false);
				lookAheadSpinner.setEnabled(true);
				break;
			}
		}

	}

	/**
	 * The generator reads the model in init before the command starts. Only the run, which adds
	 * the new group and its sequences, happens inside the recording command.
	 */
	public void handleGenerate() {

		final TSeqGenerator gen = new TSeqGenerator();
		gen.init(testobject);
		gen.setCreateTransitions(createTransitions.getSelection());

		TransactionalEditingDomain domain = editor.getEditingDomain();

		ModelHelper.executeEMFCommand(domain, new RecordingCommand(domain, "Generate Testsequences") {
			@Override
			protected void doExecute() {
				int level = 0;

				// The selected level is read again at execution time, with the same index mapping
				// as the listener.
				for (int i = 0; i < coverageButtons.size(); i++) {
					Button b = coverageButtons.get(i);
					if (b.getSelection()) {
						level = i;
						break;
					}
				}

				ICoverageCriterion criterion = null;

				// Disabled spinners are still read; for each level only one of punish and
				// lookAhead reaches the criterion, so the other value has no effect.
				float punish = punishSpinner.getSelection() / 100F;
				int lookAhead = lookAheadSpinner.getSelection();
				int rotation = rotationSpinner.getSelection();

				switch (level) {
				case 0:
					criterion = new StateCoverage(punish);
					break;
				case 1:
					criterion = new ArcCoverage(punish);
					break;
				case 2:
					criterion = new StatePairCoverage(lookAhead);
					break;
				case 3:
					criterion = new ArcPairCoverage(lookAhead);
					break;
				}
				// Run is skipped when no case of the switch matched.
				if (criterion != null) {
					gen.run(criterion, rotation);
				}
			}
		});
	}

}
