/*
 * Wizard page shared by both code-generation export wizards. createClient builds the folder, file
 * and test-case checklist controls and then registers the selection and modify listeners.
 * evaluateClient fills in or disables those controls, depending on whether a project is available.
 */
package com.zalnono.testona.export.codegen.wizard;

import com.zalnono.testona.export.wizard.TestonaWizardPage;

import org.eclipse.swt.widgets.Composite;

public class CodeGenPageOne extends TestonaWizardPage {

	protected CodeGenPageOne(String pageName) {
		super(pageName);
		setTitle("Code Generation Export Wizard");
		setDescription("Export your classification tree (and test cases) as source code.");
	}
		
	@Override
	public void createClient(Composite container) {
		this.createFolderControls(container, true);
		this.createFileItems(container);
		this.createTestCaseFoldableCheckList(container);
		selectionListener.registerMe();
		modifyListener.registerMe();

	}

	public void evaluateClient(Composite parent) {

		if (getProject() != null) {
			
			// The label, file-control evaluation and page completion apply only when a project
			// exists.
			topLabel.setText("You're about to export " + getProjectTitle() + " as source code.");
			
			evaluateFileControls();
			setPageComplete(true);
		} else {//no project
			// Without a project, the folder and file widgets are disabled and the page is not
			// marked complete here.
			folderText.setEnabled(false);
			folderLabel.setEnabled(false);
			folderBrowseButton.setEnabled(false);
			fileText.setEnabled(false);
			fileLabel.setEnabled(false);
		}
	}

}
