/*
 * Builds the SWT form that sets up equivalence-class test case generation for one Testona editor:
 * the generation basis, a rule from the editor object's generator tag, a testgroup name and
 * grouping, plus two advanced options that are hidden at first. Earlier choices come from the
 * plugin's dialog settings, partly in field initializers and partly in init. handleGenerate writes
 * them back, then builds an ECPGeneratorBDD and runs it through a GenerateHandler. getRule turns
 * the combo text into a GeneratorRule and parses predefined rule terms on first use through
 * parseRule.
 */
package com.zalnono.testona.testgenerator.ecp.ui;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.lib.classic.exceptions.KilledObjectException;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.TestonaEditor;
import com.zalnono.testona.testgenerator.bdd.model.GeneratorExpressionLexer;
import com.zalnono.testona.testgenerator.bdd.model.GeneratorExpressionParser;
import com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag;
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule;
import com.zalnono.testona.testgenerator.ecp.Activator;
import com.zalnono.testona.testgenerator.ecp.generator.ECPGeneratorBDD;
import com.zalnono.testona.testgenerator.bdd.generator.TransmitRequirements;
import com.zalnono.testona.testgenerator.handlers.GenerateHandler;
import com.zalnono.testona.testgenerator.utils.TestGeneratorHelper;
import com.zalnono.testona.utils.EditorHelper;
import com.mirono.shared.themeswitching.IThemeChangedListener;
import com.mirono.shared.themeswitching.ThemeSwitching;

import java.io.StringReader;
import java.util.ArrayList;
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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class ECPGeneratorEditor extends Composite implements IThemeChangedListener {

	/**
	 * Field initializers run before either constructor body calls init, so the settings and the
	 * last* values below are already loaded when the widgets are built.
	 */
	private IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
	private static final String LAST_TRANSMIT = "LAST_TRANSMIT";
	private static final String LAST_TAG = "LAST_TAG";
	private static final String LAST_TGNAME = "LAST_TGNAME";
	private static final String LAST_GROUP_TC = "LAST_GROUP_TC";
	private static final String LAST_INVALID = "LAST_INVALID";
	/**
	 * IDialogSettings.getBoolean gives false for a key that was never stored, so on first use the
	 * "No" radios and an unchecked grouping box are selected.
	 */
	private boolean lastTransmit = dialogSettings.getBoolean(LAST_TRANSMIT);
	private boolean lastGroupTC = dialogSettings.getBoolean(LAST_GROUP_TC);
	private boolean lastInvalid = dialogSettings.getBoolean(LAST_INVALID);
	/**
	 * Holds the label text of the radio button chosen last time, not a tag type; it is null until
	 * the first generation.
	 */
	private String lastTag = dialogSettings.get(LAST_TAG);
	/**
	 * Loaded in init rather than here, where an empty or missing value is replaced by a default.
	 */
	private String lastTestgroupname;
	private Button requirementsYesButton;
	private Button btnDefaultTag;
	private Button btnEcpTag;
	private Button btnCheckGroupTestCases;

	private Combo rulesComboBox;

	/**
	 * Collects the advanced option groups so the toggle button can show or hide them together.
	 */
	ToggleAdvancedListener toggleAdvListener;
	private Text txtTestgroupname;
	private TestonaEditor testonaEditor;
	private Button invalidYesButton;
	private TestCaseGeneratorTag generatorTag;

	/**
	 * Works on the active Testona editor, whose object init reads the rules from.
	 */
	public ECPGeneratorEditor(final Composite parent, final int style) {
		// The style argument is not passed on. This constructor also does not register with
		// ThemeSwitching, so its background stays the dark colour set below.
		super(parent, SWT.CENTER);
		// The cast requires the active editor to be a TestonaEditor, otherwise a
		// ClassCastException is thrown before init runs.
		this.testonaEditor = (TestonaEditor) EditorHelper.getActiveTestonaEditor();
		this.setBackground(ThemeSwitching.DARK_MODE_BG_COLOR);
		init();
	}

	public ECPGeneratorEditor(ITestonaEditor testonaEditor, Composite tab) {
		super(tab, SWT.NONE);
		this.testonaEditor = (TestonaEditor) testonaEditor;
		// The listener is removed again on dispose, so theme changes never reach a disposed
		// widget.
		ThemeSwitching.addListener(this);
		addDisposeListener(e -> ThemeSwitching.removeListener(this));
		switchBackgroundColor(this);
		init();
	}

	/**
	 * inits gui components (widgets, layouts)
	 */
	private void init() {

		lastTestgroupname = dialogSettings.get(LAST_TGNAME);
		// Empty and missing values are treated alike.
		if (lastTestgroupname == null || lastTestgroupname.equals("")) {
			lastTestgroupname = "Tests"; // First use? Set default value.
		}
		this.setLayout(new GridLayout(1, false));

		toggleAdvListener = new ToggleAdvancedListener();

		Group grpSelectTag = new Group(this, SWT.NONE);
		grpSelectTag.setText("Select Generation Basis");

		GridData gd_grpSelectTag = GridDataFactory.fillDefaults().grab(true, false).create();
		grpSelectTag.setLayoutData(gd_grpSelectTag);
		grpSelectTag.setLayout(new GridLayout(1, false));

		btnDefaultTag = new Button(grpSelectTag, SWT.RADIO);
		GridData gd_btnDefaultTag = GridDataFactory.fillDefaults().grab(true, false).create();
		btnDefaultTag.setLayoutData(gd_btnDefaultTag);
		btnDefaultTag.setText("Default Class per Classification");

		btnEcpTag = new Button(grpSelectTag, SWT.RADIO);
		GridData gd_btnEcpTag = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnEcpTag.minimumWidth = 150;
		btnEcpTag.setLayoutData(gd_btnEcpTag);
		btnEcpTag.setText("Use Equivalence Classes");

		Group generationRule = new Group(this, SWT.NONE);
		generationRule.setText("Select Generation Rule");

		GridData gd_generationRule = GridDataFactory.fillDefaults().grab(true, false).create();
		generationRule.setLayoutData(gd_generationRule);
		generationRule.setLayout(new GridLayout(1, false));

		// fill combobox with rules

		generatorTag = (TestCaseGeneratorTag) testonaEditor.getTestonaObject().getTagByType(
				"TestcaseGeneratorClassic");
		// Combo order is: index 0 the default entry, then the predefined rules, then the user
		// rules. getRule looks the selected text up by name, not by index.
		List<String> entries = new ArrayList<>();
		entries.add("Default Equivalence Class Generation");
		entries.addAll(generatorTag.getPreDefRules());
		entries.addAll(generatorTag.getRules());

		// DROP_DOWN without READ_ONLY lets the user type text, and getRule reads getText, so typed
		// text is looked up as a rule name.
		rulesComboBox = new Combo(generationRule, SWT.DROP_DOWN);

		GridData comboGrid = GridDataFactory.swtDefaults().align(SWT.BEGINNING, SWT.BEGINNING).grab(false, false).create();
		comboGrid.widthHint = 200;
		rulesComboBox.setLayoutData(comboGrid);

		for (String rule : entries) {
			rulesComboBox.add(rule);
		}

		// Ensures getRule finds a selected entry from the start.
		rulesComboBox.select(0);

		Group grpTestgroupname = new Group(this, SWT.NONE);
		grpTestgroupname.setText("Testgroup");
		grpTestgroupname.setLayout(new GridLayout(1, false));
		grpTestgroupname.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());

		Composite composite = new Composite(grpTestgroupname, SWT.NONE);
		composite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		composite.setLayout(new GridLayout(2, false));

		Label lblName = new Label(composite, SWT.NONE);
		lblName.setText("Name:");

		Label emptyLabel = new Label(composite, SWT.NONE);
		emptyLabel.setText("");

		txtTestgroupname = new Text(composite, SWT.BORDER);
		GridData gd_txtTestgroupname = GridDataFactory.swtDefaults().align(SWT.BEGINNING, SWT.BEGINNING).grab(false, false)
				.create();
		gd_txtTestgroupname.widthHint = 210;
		txtTestgroupname.setLayoutData(gd_txtTestgroupname);
		txtTestgroupname.setText(lastTestgroupname);

		btnCheckGroupTestCases = new Button(grpTestgroupname, SWT.CHECK);
		GridData gd_btnCheckGroupTestCases = GridDataFactory.fillDefaults().grab(true, false).create();
		btnCheckGroupTestCases.setLayoutData(gd_btnCheckGroupTestCases);
		btnCheckGroupTestCases.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
			}
		});
		btnCheckGroupTestCases.setText("Group test cases");
		btnCheckGroupTestCases.setSelection(lastGroupTC);

		// Default basis is preselected and replaced only when the saved label equals the ECP
		// button's text, so changing that label stops the old choice from being restored.
		btnDefaultTag.setSelection(true);
		if (lastTag != null && lastTag.equals(btnEcpTag.getText())) {
			btnEcpTag.setSelection(true);
			btnDefaultTag.setSelection(false);
		}

		// The toggle starts unselected, which matches the hidden state set on the advanced groups
		// below.
		final Button advButton = new Button(this, SWT.TOGGLE);
		advButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
			}
		});
		advButton.setText("Advanced Options");
		advButton.addListener(SWT.Selection, toggleAdvListener);

		Group transmitRequirementsGroup = new Group(this, SWT.NONE);
		// This layout is shared with the invalid-class group at 226, and gd_group is shared with
		// it at 230.
		GridLayout layout = GridLayoutFactory.swtDefaults().numColumns(2).equalWidth(true).create();
		transmitRequirementsGroup.setLayout(layout);
		transmitRequirementsGroup.setText("Transmit requirements from tree items into test cases");

		GridData gd_group = GridDataFactory.fillDefaults().grab(false, false).create();
		transmitRequirementsGroup.setLayoutData(gd_group);

		requirementsYesButton = new Button(transmitRequirementsGroup, SWT.RADIO);
		requirementsYesButton.setText("Yes");
		requirementsYesButton.setLayoutData(GridDataFactory.fillDefaults().grab(false, false).create());

		Button requirementsNoButton = new Button(transmitRequirementsGroup, SWT.RADIO);
		requirementsNoButton.setText("No");
		requirementsNoButton.setLayoutData(GridDataFactory.fillDefaults().grab(false, false).create());

		// setVisible(false) hides the group and sets exclude on its GridData so it takes no space.
		// It runs again after the second group is added, and both groups share one GridData, so
		// one exclude flag covers both.
		toggleAdvListener.addComposite(transmitRequirementsGroup);
		toggleAdvListener.setVisible(false);

		// Exactly one radio of the pair is selected, so reading requirementsYesButton alone in
		// handleGenerate is enough.
		if (lastTransmit)
			requirementsYesButton.setSelection(true);
		else
			requirementsNoButton.setSelection(true);

		Group extendedInvalidGroup = new Group(this, SWT.NONE);
		extendedInvalidGroup.setLayout(layout);
		extendedInvalidGroup.setText("Combine invalid classes when necessary");
		extendedInvalidGroup
				.setToolTipText("After generating all valid and single-invalid test cases, generate test cases for the missing items (even if that requires combination of invalid classes)");
		extendedInvalidGroup.setLayoutData(gd_group);

		invalidYesButton = new Button(extendedInvalidGroup, SWT.RADIO);
		invalidYesButton.setText("Yes");
		invalidYesButton.setLayoutData(GridDataFactory.fillDefaults().grab(false, false).create());

		Button invalidNoButton = new Button(extendedInvalidGroup, SWT.RADIO);
		invalidNoButton.setText("No");
		invalidNoButton.setLayoutData(GridDataFactory.fillDefaults().grab(false, false).create());

		toggleAdvListener.addComposite(extendedInvalidGroup);
		toggleAdvListener.setVisible(false);

		if (lastInvalid)
			invalidYesButton.setSelection(true);
		else
			invalidNoButton.setSelection(true);

		// SWT fires Selection on a radio button when it is deselected as well, so this one
		// listener keeps the combo state right in both directions.
		btnDefaultTag.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (btnDefaultTag.getSelection())
					rulesComboBox.setEnabled(false);
				else
					rulesComboBox.setEnabled(true);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		// Brings the combo in line with the restored radio state, because the listener above
		// reacts only to later user changes.
		if (btnDefaultTag.getSelection()) {
			rulesComboBox.setEnabled(false);
		}
	}

	/**
	 * Reads every option, saves it to the dialog settings, then starts generation. Settings are
	 * saved before the generator is built, so a later failure still keeps the user's choices.
	 */
	public void handleGenerate() {

		boolean transmitRequirements = requirementsYesButton.getSelection();
		boolean generateAllInvalid = invalidYesButton.getSelection();

		dialogSettings.put(LAST_TRANSMIT, transmitRequirements);
		dialogSettings.put(LAST_INVALID, generateAllInvalid);

		boolean groupTC = btnCheckGroupTestCases.getSelection();

		dialogSettings.put(LAST_GROUP_TC, groupTC);

		String tagToUse = null;

		// The saved value is the button label, while the generator receives a fixed tag type name:
		// "DefaultClassTag" or "EcpTag".
		if (btnDefaultTag.getSelection()) {
			lastTag = btnDefaultTag.getText();
			dialogSettings.put(LAST_TAG, lastTag);
			tagToUse = "DefaultClassTag";
		}
		if (btnEcpTag.getSelection()) {
			lastTag = btnEcpTag.getText();
			dialogSettings.put(LAST_TAG, lastTag);
			tagToUse = "EcpTag";
		}

		lastTestgroupname = txtTestgroupname.getText();
		dialogSettings.put(LAST_TGNAME, lastTestgroupname);

		// Start ECPGeneratorBDD

		ECPGeneratorBDD generator = new ECPGeneratorBDD(lastTestgroupname, tagToUse, transmitRequirements, groupTC,
				testonaEditor);
		// Both options are set before the handler is created and run.
		generator.generateForAllInvalidClasses(generateAllInvalid);
		// getRule can return null, for example when a predefined term fails to parse.
		generator.setRule(getRule());
		GenerateHandler handler = new GenerateHandler(generator);
		// TransmitRequirements is attached as a handler listener only when requirement
		// transmission is selected.
		if (transmitRequirements) {
			TransmitRequirements plugin = new TransmitRequirements();
			handler.addListener(plugin);
		}
		try {
			// Runs with a null event. Failures are only logged, not shown to the user.
			handler.execute(null);
		} catch (ExecutionException e1) {
			Logger.error(e1);
		}

	}

	/**
	 * Returns true and has no other effect.
	 */
	public boolean applyRule() {
		return true;
	}

	/**
	 * Looks the combo text up among user rules first, then among predefined rules. A predefined
	 * rule without an expression is parsed once, and the result is cached on the rule through
	 * setExpression. A term such as "a AND b" becomes "a AND b;" before parsing. On a parse error
	 * the error is logged and null is returned. A user rule is returned as found.
	 */
	private GeneratorRule getRule() {
		String name = rulesComboBox.getText();

		GeneratorRule rule = generatorTag.getRule(name);
		if (rule == null) {
			rule = generatorTag.getPreDefRule(name);
			if (rule != null && rule.getExpression() == null) {
				try {
					String term = rule.getTerm();
					if (!term.endsWith(";"))
						term += ';';
					rule.setExpression(parseRule(term).rule);
				} catch (RecognitionException | TokenStreamException | KilledObjectException e) {
					Logger.error(e);
					rule = null;
				}
			}
		}
		return rule;
	}

	@SuppressWarnings("unchecked")
	private GeneratorExpressionParser.Rule parseRule(final String text) throws RecognitionException,
			TokenStreamException {
		// The parser gets the edited object and its node map so names in the term can be resolved.
		// Only the first parsed rule is used; any further rules in the text are ignored.
		GeneratorExpressionLexer lexer = new GeneratorExpressionLexer(new StringReader(text));
		GeneratorExpressionParser parser = new GeneratorExpressionParser(lexer, testonaEditor.getTestonaObject(),
				TestGeneratorHelper.getNodeMap(testonaEditor.getTestonaObject()));
		GeneratorExpressionParser.Rule parsedRule = (GeneratorExpressionParser.Rule) parser.ruleList().get(0);

		return parsedRule;
	}

	/**
	 * Toggles visibility and layout exclusion of the registered composites together.
	 */
	private class ToggleAdvancedListener implements Listener {

		private final List<Composite> composites = new LinkedList<>();

		void addComposite(Composite widget) {
			composites.add(widget);
		}

		public void setVisible(boolean visible) {
			for (Composite composite : composites) {
				composite.setVisible(visible);
				((GridData) composite.getLayoutData()).exclude = !visible;
			}
		}

		public void handleEvent(Event event) {
			// Visibility follows the toggle button's state. Relayout is needed because exclude
			// changes only take effect after the parent lays out again.
			this.setVisible(((Button) event.widget).getSelection());
			ECPGeneratorEditor.this.layout(false);
		}
	}

	@Override
	public void onThemeChange(boolean isDarkModeActive) {
		switchBackgroundColor(this);
	}

	public void switchBackgroundColor(ECPGeneratorEditor ecpGeneratorEditor) {
		if (ThemeSwitching.isDarkModeActive())
			ecpGeneratorEditor.setBackground(ThemeSwitching.DARK_MODE_BG_COLOR);
		else
			ecpGeneratorEditor.setBackground(ThemeSwitching.LIGHT_GREY);
	}
}
