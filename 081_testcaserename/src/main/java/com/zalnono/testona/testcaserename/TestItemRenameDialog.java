/*
 * Shows a modal dialog for choosing how to rename test items: a name regex with its replacement, a
 * number regex with a start index, and two more flags. Each widget starts from the plugin's dialog
 * settings, or from the defaults when no value is stored. Each edit or toggle re-runs validate and
 * writes all values back through saveSettings. validate turns off OK while a checked section holds
 * a regex that does not compile or a start index that is not an int, and greys out the fields of
 * unchecked sections. okPressed copies the widget values into plain fields, which the getters
 * return after open() has returned OK.
 */
package com.zalnono.testona.testcaserename;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class TestItemRenameDialog extends Dialog {

	private static final boolean DEFAULT_CHANGE_NAME = true;
	/**
	 * Greedy, so it matches from the start up to the last non-digit character: for "Login 12" it
	 * matches "Login ", and with "TC " as replacement the name becomes "TC 12".
	 */
	private static final String DEFAULT_NAME_REGEX = ".*[^\\d]";
	private static final String DEFAULT_NAME_REPLACEMENT = "TC ";

	private static final boolean DEFAULT_CHANGE_NUMBERING = true;
	private static final String DEFAULT_NUMBERING_INDEX = "1";
	/**
	 * Matches the trailing run of digits, so "TC 12" renumbered with index 1 becomes "TC 1"; a
	 * name with no trailing digits does not match and keeps its number part.
	 */
	private static final String DEFAULT_NUMBER_REGEX = "[0-9]+$";

	private static final boolean DEFAULT_RENAME_ONLY_ATOMIC = true;
	private static final boolean DEFAULT_REPLACE_ALL = false;

	/**
	 * Keys under which the last-used values are stored; renaming a key string makes values saved
	 * under the old key unreadable, and the defaults apply again.
	 */
	private static final String LAST_CHANGE_NAME = "LAST_CHANGE_NAME";
	private static final String LAST_NAME_REGEX = "LAST_REGEX";
	private static final String LAST_NAME_REPLACEMENT = "LAST_NAME_REPLACEMENT";

	private static final String LAST_CHANGE_NUMBERING = "LAST_CHANGE_NUMBERING";
	private static final String LAST_NUMBERING_INDEX = "LAST_NUMBERING_INDEX";
	private static final String LAST_NUMBER_REGEX = "LAST_NUMBER_REGEX";

	private static final String LAST_RENAME_ONLY_ATOMIC = "LAST_RENAME_ONLY_ATOMIC";
	private static final String LAST_REPLACE_ALL = "LAST_REPLACE_ALL";

	private Text nameRegexText;
	private Text numberRegexText;
	private Text nameReplacementText;
	private Text indexText;
	private Button btnChangeNumbering;
	private Button btnChangeName;
	private Button okButton;
	private Button defaultsButton;
	private Button btnRenameOnlyAtomic;
	private Button btnReplaceAll;

	/**
	 * Results captured only in okPressed; after a cancel they keep their Java defaults (null and
	 * false), and unlike the widgets they can still be read once the dialog is closed.
	 */
	private String nameRegex;
	private String nameReplacement;
	private String numberRegex;
	private String startIndex;
	private boolean changeName;
	private boolean changeNumbering;
	private boolean renameOnlyAtomic;
	private boolean replaceAll;

	public TestItemRenameDialog(Shell parentShell) {
		super(parentShell);
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		// Four columns: each checkbox fills a whole row, and each row beneath it holds two label
		// and text pairs.
		container.setLayout(new GridLayout(4, false));

		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		container.setLayoutData(layoutData);

		// The same settings store that saveSettings writes to, so values typed here reappear the
		// next time the dialog opens.
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();

		btnChangeName = new Button(container, SWT.CHECK);
		btnChangeName.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				validate();
				saveSettings();
			}

		});

		// A missing key would read as false through getBoolean, so get is checked first to let the
		// default of true apply.
		boolean lastChangeName = DEFAULT_CHANGE_NAME;
		if (dialogSettings.get(LAST_CHANGE_NAME) != null)
			lastChangeName = dialogSettings.getBoolean(LAST_CHANGE_NAME);
		btnChangeName.setSelection(lastChangeName);
		btnChangeName.setText("Change Name");
		layoutData = new GridData();
		layoutData.horizontalSpan = 4;
		btnChangeName.setLayoutData(layoutData);

		Label lblString = new Label(container, SWT.NONE);
		lblString.setText("Name Regex:");
		layoutData = new GridData();
		layoutData.horizontalAlignment = SWT.END;
		// The indent places the first label of the row under the checkbox text, showing that the
		// row belongs to that checkbox.
		layoutData.horizontalIndent = 40;
		lblString.setLayoutData(layoutData);

		nameRegexText = new Text(container, SWT.BORDER);
		String lastNameRegex = dialogSettings.get(LAST_NAME_REGEX);
		if (lastNameRegex == null)
			lastNameRegex = DEFAULT_NAME_REGEX;
		// The text is set before the modify listener is attached, so no validate runs yet;
		// validate uses okButton, which is only created later in createButtonsForButtonBar.
		nameRegexText.setText(lastNameRegex);

		layoutData = new GridData();
		layoutData.horizontalAlignment = SWT.FILL;
		layoutData.grabExcessHorizontalSpace = true;
		nameRegexText.setLayoutData(layoutData);
		nameRegexText.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				validate();
				saveSettings();
			}
		});

		Label lblReplaceWith = new Label(container, SWT.NONE);
		lblReplaceWith.setText("Replace With:");
		layoutData = new GridData();
		layoutData.horizontalAlignment = SWT.END;
		lblReplaceWith.setLayoutData(layoutData);

		nameReplacementText = new Text(container, SWT.BORDER);
		String lastNameReplacement = dialogSettings.get(LAST_NAME_REPLACEMENT);
		if (lastNameReplacement == null)
			lastNameReplacement = DEFAULT_NAME_REPLACEMENT;
		nameReplacementText.setText(lastNameReplacement);
		layoutData = new GridData();
		layoutData.horizontalAlignment = SWT.FILL;
		layoutData.grabExcessHorizontalSpace = true;
		nameReplacementText.setLayoutData(layoutData);
		// Any replacement text is accepted, so this listener only saves and does not validate.
		nameReplacementText.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				saveSettings();
			}
		});

		btnChangeNumbering = new Button(container, SWT.CHECK);
		boolean lastChangeNumbering = DEFAULT_CHANGE_NUMBERING;
		if (dialogSettings.get(LAST_CHANGE_NUMBERING) != null)
			lastChangeNumbering = dialogSettings.getBoolean(LAST_CHANGE_NUMBERING);
		btnChangeNumbering.setSelection(lastChangeNumbering);
		btnChangeNumbering.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				validate();
				saveSettings();
			}

		});
		btnChangeNumbering.setText("Change Numbering");
		layoutData = new GridData();
		layoutData.horizontalSpan = 4;
		btnChangeNumbering.setLayoutData(layoutData);

		Label lblNewLabel = new Label(container, SWT.NONE);
		layoutData = new GridData();
		layoutData.horizontalAlignment = SWT.END;
		layoutData.horizontalIndent = 40;
		lblNewLabel.setLayoutData(layoutData);
		lblNewLabel.setText("Number Regex:");

		numberRegexText = new Text(container, SWT.BORDER);
		String lastNumberRegex = dialogSettings.get(LAST_NUMBER_REGEX);
		if (lastNumberRegex == null)
			lastNumberRegex = DEFAULT_NUMBER_REGEX;
		numberRegexText.setText(lastNumberRegex);
		layoutData = new GridData();
		layoutData.horizontalAlignment = SWT.FILL;
		layoutData.grabExcessHorizontalSpace = true;
		numberRegexText.setLayoutData(layoutData);
		numberRegexText.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				validate();
				saveSettings();
			}

		});

		Label lblStartWith = new Label(container, SWT.NONE);
		layoutData = new GridData();
		layoutData.horizontalAlignment = SWT.END;
		lblStartWith.setLayoutData(layoutData);
		lblStartWith.setText("Start With:");

		indexText = new Text(container, SWT.BORDER);
		String lastNumberingIndex = dialogSettings.get(LAST_NUMBERING_INDEX);
		if (lastNumberingIndex == null)
			lastNumberingIndex = DEFAULT_NUMBERING_INDEX;
		indexText.setText(lastNumberingIndex);
		layoutData = new GridData();
		layoutData.horizontalAlignment = SWT.FILL;
		layoutData.grabExcessHorizontalSpace = true;
		indexText.setLayoutData(layoutData);
		indexText.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				validate();
				saveSettings();
			}
		});

		btnRenameOnlyAtomic = new Button(container, SWT.CHECK);
		layoutData = new GridData();
		layoutData.horizontalSpan = 4;
		btnRenameOnlyAtomic.setLayoutData(layoutData);
		btnRenameOnlyAtomic.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				validate();
				saveSettings();
			}

		});
		btnRenameOnlyAtomic.setText("Rename only Test Steps and Test Cases");

		// Loaded after the listener is attached; a programmatic setSelection on a check button
		// raises no selection event, so validate does not run here.
		boolean lastRenameOnlyAtomic = DEFAULT_RENAME_ONLY_ATOMIC;
		if (dialogSettings.get(LAST_RENAME_ONLY_ATOMIC) != null)
			lastRenameOnlyAtomic = dialogSettings.getBoolean(LAST_RENAME_ONLY_ATOMIC);
		btnRenameOnlyAtomic.setSelection(lastRenameOnlyAtomic);

		btnReplaceAll = new Button(container, SWT.CHECK);
		layoutData = new GridData();
		layoutData.horizontalSpan = 4;
		btnReplaceAll.setLayoutData(layoutData);
		btnReplaceAll.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				validate();
				saveSettings();
			}

		});
		btnReplaceAll.setText("Replace All Matches");

		boolean lastReplaceAll = DEFAULT_REPLACE_ALL;
		if (dialogSettings.get(LAST_REPLACE_ALL) != null)
			lastReplaceAll = dialogSettings.getBoolean(LAST_REPLACE_ALL);
		btnReplaceAll.setSelection(lastReplaceAll);

		return container;
	}

	/**
	 * Re-checks all inputs on each change and sets both the OK button and the enabled state of the
	 * text fields.
	 */
	private void validate() {
		try {
			if (btnChangeNumbering.getSelection()) {
				// Only checked for parseability; "5" or "-3" pass, while "", "1.5" or "3000000000"
				// (beyond int range) throw and disable OK.
				Integer.parseInt(indexText.getText());
				Pattern.compile(numberRegexText.getText());
			}
			// An unchecked section is never checked, so an invalid regex in it does not block OK.
			if (btnChangeName.getSelection())
				Pattern.compile(nameRegexText.getText());
			okButton.setEnabled(true);
		} catch (NumberFormatException | PatternSyntaxException e) {
			okButton.setEnabled(false);
		}
		// Runs whether or not validation failed, so unchecking a section greys out its fields even
		// while they are invalid.
		numberRegexText.setEnabled(btnChangeNumbering.getSelection());
		indexText.setEnabled(btnChangeNumbering.getSelection());
		nameRegexText.setEnabled(btnChangeName.getSelection());
		nameReplacementText.setEnabled(btnChangeName.getSelection());
	}

	/**
	 * The setText calls go through the modify listeners, which validate and save; the checkbox
	 * setSelection calls alone raise no selection event.
	 */
	private void restoreDefaults() {
		btnChangeName.setSelection(DEFAULT_CHANGE_NAME);
		btnChangeNumbering.setSelection(DEFAULT_CHANGE_NUMBERING);
		btnRenameOnlyAtomic.setSelection(DEFAULT_RENAME_ONLY_ATOMIC);
		btnReplaceAll.setSelection(DEFAULT_REPLACE_ALL);
		nameRegexText.setText(DEFAULT_NAME_REGEX);
		nameReplacementText.setText(DEFAULT_NAME_REPLACEMENT);
		numberRegexText.setText(DEFAULT_NUMBER_REGEX);
		indexText.setText(DEFAULT_NUMBERING_INDEX);
	}

	/**
	 * Writes all eight values on each call, whichever widget changed.
	 */
	private void saveSettings() {
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
		dialogSettings.put(LAST_CHANGE_NAME, btnChangeName.getSelection());
		dialogSettings.put(LAST_NAME_REGEX, nameRegexText.getText());
		dialogSettings.put(LAST_NAME_REPLACEMENT, nameReplacementText.getText());
		dialogSettings.put(LAST_CHANGE_NUMBERING, btnChangeNumbering.getSelection());
		dialogSettings.put(LAST_NUMBER_REGEX, numberRegexText.getText());
		dialogSettings.put(LAST_NUMBERING_INDEX, indexText.getText());
		dialogSettings.put(LAST_RENAME_ONLY_ATOMIC, btnRenameOnlyAtomic.getSelection());
		dialogSettings.put(LAST_REPLACE_ALL, btnReplaceAll.getSelection());
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Advanced Rename");
	}

	@Override
	public void create() {
		// super.create() builds the dialog area and the button bar, so okButton exists when
		// validate first runs and sets the initial enabled states.
		super.create();
		validate();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Id -1 is not handled by the base dialog's buttonPressed, so this button does nothing but
		// what its own listener does.
		defaultsButton = createButton(parent, -1, "Restore Defaults", false);
		defaultsButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				restoreDefaults();
			}

		});
		((GridLayout) parent.getLayout()).numColumns += 1;
		// createButton adds one column per button by itself; the extra column added on the line
		// above makes room for this empty label, which acts as a spacer between Restore Defaults
		// and OK.
		new Label(parent, SWT.NONE);

		// Created as the default button, so pressing Enter triggers OK when it is enabled.
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected void okPressed() {
		// Captured before super.okPressed() closes the dialog and disposes the widgets, after
		// which getText and getSelection can no longer be called.
		nameRegex = nameRegexText.getText();
		numberRegex = numberRegexText.getText();
		nameReplacement = nameReplacementText.getText();
		startIndex = indexText.getText();
		changeName = btnChangeName.getSelection();
		changeNumbering = btnChangeNumbering.getSelection();
		renameOnlyAtomic = btnRenameOnlyAtomic.getSelection();
		replaceAll = btnReplaceAll.getSelection();
		saveSettings();
		super.okPressed();
	}

	@Override
	protected void cancelPressed() {
		// Saving on cancel keeps the values edited in this session for the next opening, even
		// though none of them are returned.
		saveSettings();
		super.cancelPressed();
	}

	/**
	 * The getters return the values captured in okPressed, so they are meaningful only after
	 * open() returned Window.OK.
	 */
	public String getNumberRegex() {
		return numberRegex;
	}

	public String getNameRegex() {
		return nameRegex;
	}

	public String getNameReplacement() {
		return nameReplacement;
	}

	public String getStartIndex() {
		return startIndex;
	}

	public boolean isRenameOnlyAtomic() {
		return renameOnlyAtomic;
	}

	public boolean isReplaceAll() {
		return replaceAll;
	}

	public boolean isChangeName() {
		return changeName;
	}

	public boolean isChangeNumbering() {
		return changeNumbering;
	}
}
