/*
 * HTML export options page: it builds the base page's folder, file, tree, tag-table and checkbox
 * controls, then registers its listeners. `evaluateClient` either fills in the headline and checks
 * the file controls, or disables every option when there is no project.
 */
package com.zalnono.testona.export.wizard;

import org.eclipse.swt.widgets.Composite;

public class HtmlPageTwo extends TestonaWizardPage {

	protected HtmlPageTwo(String pageName) {
		super(pageName);
	}

	@Override
	public void createClient(Composite container) {
		createFolderControls(container, true);
		createFileItems(container);
		createTreeTCSelector(container);
		createTables(container);
		createEmptyTagsCheck(container);
		createOnlyValidTestCombo(container);
		createOpenRightAway(container);

		// Registration happens after every control above has been created.
		selectionListener.registerMe();
		modifyListener.registerMe();
	}

	@Override
	public void evaluateClient(Composite container) {
		if (getProject() != null) {
			topLabel.setText("You're about to export " + getProjectTitle() + " as HTML.");
			evaluateFileControls();
		} else {
			folderText.setEnabled(false);
			folderLabel.setEnabled(false);
			folderBrowseButton.setEnabled(false);

			fileText.setEnabled(false);
			fileLabel.setEnabled(false);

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

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// The page is marked complete whenever it is shown or hidden, so it never blocks the
		// wizard from finishing.
		setPageComplete(true);
	}

}
