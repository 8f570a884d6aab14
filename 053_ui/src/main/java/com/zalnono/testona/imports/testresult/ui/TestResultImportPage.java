/*
 * Lets the user choose a file to import and tells them which open editor will receive the import.
 * The target is the active editor, looked up afresh on every call to getProject. When an editor is
 * active, the page names its project, fills the file controls and marks itself complete. Otherwise
 * it disables the file controls and shows an error whenever the page becomes visible.
 */
package com.zalnono.testona.imports.testresult.ui;

import com.zalnono.testona.export.wizard.TestonaWizardPage;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.swt.widgets.Composite;

public class TestResultImportPage extends TestonaWizardPage {

	protected TestResultImportPage(String pageName) {
		super(pageName);
	}

	@Override
	public void createClient(Composite parent) {
		createFileControls(parent, true);
		selectionListener.registerMe();
		modifyListener.registerMe();
	}

	@Override
	public void evaluateClient(Composite parent) {
		if (null != getProject()) {
			topLabel.setText("You're about to import into "
					+ getProjectTitle() + ".");
			evaluateFileControls();
			setPageComplete(true);
		} else {
			topLabel.setText("The wizard cannot figure out where you are trying to import.");
			fileText.setEnabled(false);
			fileLabel.setEnabled(false);
			fileBrowseButton.setEnabled(false);
		}
	}

	public String getFilename() {
		return fileText.getText();
	}

	/**
	 * No editor reference is cached, so the answer can differ between evaluateClient, setVisible
	 * and later calls if the active editor changes.
	 */
	public ITestonaEditor getProject() {
		return EditorHelper.getActiveTestonaEditor();
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (null == getProject())
			setErrorMessage("The wizard cannot figure out where you are trying to import.");
	}


}
