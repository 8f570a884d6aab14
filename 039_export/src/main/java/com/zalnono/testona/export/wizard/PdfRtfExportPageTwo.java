package com.zalnono.testona.export.wizard;

import com.zalnono.testona.export.commands.IllustratedTextFormat;

import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page 2 of the export wizard for the report export.
 */
public class PdfRtfExportPageTwo extends TestonaWizardPage {

	protected PdfRtfExportPageTwo(String pageName) {
		super(pageName);
	}

	@Override
	public void createClient(final Composite container) {
		createFolderControls(container, true);
		createFileItems(container);
		// Only PDF and RTF are offered, in this order; getFileType relies on index 0 being PDF and
		// 1 being RTF.
		createFormatControls(container, new IllustratedTextFormat[] {IllustratedTextFormat.PDF, IllustratedTextFormat.RTF});
		createTreeTCSelector(container);
		// Fine definition of TestTypes and ValidTestCases
		createTables(container);
		// Jump over empty categories
		createEmptyTagsCheck(container);
		// Valid test cases checkbox
		createOnlyValidTestCombo(container);
		// should the file be opened right away
		createOpenRightAway(container);

		selectionListener.registerMe();
		modifyListener.registerMe();
	}

	@Override
	public void evaluateClient(final Composite parent) {
		// Without a project every control, including the tag tables and their buttons, is
		// disabled.
		if (getProject() != null) {
			topLabel.setText("You're about to export " + getProjectTitle() + " as report.");
			evaluateFileControls();
		} else {
			folderText.setEnabled(false);
			folderLabel.setEnabled(false);
			folderBrowseButton.setEnabled(false);
			fileText.setEnabled(false);
			fileLabel.setEnabled(false);
			fileFormatCombo.setEnabled(false);
			formatLabel.setEnabled(false);
			exportTreeItemsCheck.setEnabled(false);
			exportTestCasesCheck.setEnabled(false);
			tagDownButton.setEnabled(false);
			tagUpButton.setEnabled(false);
			ruleTagDownButton.setEnabled(false);
			ruleTagUpButton.setEnabled(false);
			tagTypesTable.setEnabled(false);
			ruleTagTypesTable.setEnabled(false);
			onlyValidTestcasesCheck.setEnabled(false);
			hideEmptyTagsCheck.setEnabled(false);
			openRightAwayCheck.setEnabled(false);
		}
	}

	public IllustratedTextFormat getFileType() {
		switch (fileFormatCombo.getSelectionIndex()) {
		case 0:
			return IllustratedTextFormat.PDF;
		case 1:
			return IllustratedTextFormat.RTF;
		}
		// No selection (-1) or any other index falls back to PDF.
		return IllustratedTextFormat.PDF;
	}

	/*
	 * The page counts as complete as soon as it is shown
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	    setPageComplete(true);
	}
	
}
