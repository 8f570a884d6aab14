/*
 * Builds the last page of the image export wizard, with output folder, file name, image format,
 * tree or test case choice, the valid-test-case option and the open-after-export option.
 * createClient creates the controls and registers the page's listeners. evaluateClient fills them
 * in when a project is open and disables them when none is. getImageType and getFileExtension turn
 * the combo selection back into an ImageFormat.
 */
package com.zalnono.testona.export.wizard;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.export.commands.ImageFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ImagePageTwo extends TestonaWizardPage {

	protected ImagePageTwo(String pageName) {
		super(pageName);
	}

	@Override
	public void createClient(final Composite container) {
		createFolderControls(container, true);
		createFileItems(container);
		// The combo is filled from ImageFormat.values() in declaration order, which is what lets
		// getImageType and getFileExtension map the selection index straight back to an enum
		// constant.
		createFormatControls(container, ImageFormat.values());
		createTreeTCSelector(container);
		createOnlyValidTestCombo(container);
		createOpenRightAway(container);

		selectionListener.registerMe();
		modifyListener.registerMe();
	}

	@Override
	public void evaluateClient(final Composite parent) {		
		if (getProject() != null) {
			topLabel.setText("You're about to export " + getProjectTitle() + " as an image.");
			evaluateFileControls();
			TestGroup t = (TestGroup) getProject().getTestonaObject().getTestElement();
			// With no test items only the tree can be exported, so tree export is forced on,
			// test-case export is forced off and locked, and a label tells the user why.
			if (t.getTestItems().isEmpty()) {
				exportTreeItemsCheck.setEnabled(false);
				exportTreeItemsCheck.setSelection(true);
				exportTestCasesCheck.setEnabled(false);
				exportTestCasesCheck.setSelection(false);
				Label l = new Label(exportTestCasesCheck.getParent(), SWT.NONE);
				l.setText("Info: There are no test cases defined.");
				l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
			}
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
			onlyValidTestcasesCheck.setEnabled(false);
			openRightAwayCheck.setEnabled(false);
		}
	}

	public ImageFormat getImageType() {
		// Needs a selected combo entry, since the index is used directly into
		// ImageFormat.values(); index 1 gives the second constant.
		return ImageFormat.values()[fileFormatCombo.getSelectionIndex()];
	}

	public String getFileExtension() {
		// The lower-cased enum name with a leading dot, so a constant named PNG would give ".png".
		return '.' + ImageFormat.values()[fileFormatCombo.getSelectionIndex()].toString().toLowerCase();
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
