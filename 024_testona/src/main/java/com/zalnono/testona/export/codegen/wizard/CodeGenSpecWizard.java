/*
 * Export wizard for the code-generation settings. addPages creates one CodeGenPageOne and seeds
 * its folder from the dialog settings. createPageControls appends ".xml" to the page's file name.
 * updateConfiguration copies the folder, the file and the Ask policy into the exporter
 * configuration, and storeWizardSettings writes the folder and file back to the plugin's dialog
 * settings. createExporter supplies a CodeGenSpecExporter.
 */
package com.zalnono.testona.export.codegen.wizard;

import com.zalnono.testona.export.codegen.Activator;
import com.zalnono.testona.export.codegen.commands.CodeGenSpecExporter;
import com.zalnono.testona.export.commands.FileAlreadyExistsHandling;
import com.zalnono.testona.export.commands.IExporter;
import com.zalnono.testona.export.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.export.wizard.TestonaWizard;

import java.util.Map;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Composite;

public class CodeGenSpecWizard extends TestonaWizard {

	/**
	 * These keys differ from CodeGenWizard's, so the two wizards keep separate folder and file
	 * values in the same plugin dialog settings.
	 */
	private static final String LAST_PATH = "SpecWizardLastLocation";
	private static final String LAST_OUTPUT_BASE_FILE_NAME = "SpecOutputBaseFileName";

	private CodeGenPageOne page;

	public CodeGenSpecWizard() {
		super(false);
	}

	/**
	 * Adding the page to the wizard.
	 */
	@Override
	public void addPages() {
		page = new CodeGenPageOne("Code Generation Specification Export Wizard");
		page.setImageDescriptor(Activator.imageDescriptorFromPlugin("com.zalnono.testona.export.codegen", //$NON-NLS-1$
				"icons/CodeGenerationSpec_WIZ_Export.png")); //$NON-NLS-1$
		addPage(page);
		IDialogSettings dialogSettings = Activator.getDefault()
				.getDialogSettings();
		// Replaces the description that the CodeGenPageOne constructor set.
		page.setDescription("Export your Code Generation settings");
		// On the first run the key has no stored value, and IDialogSettings.get returns null.
		page.setFolder(dialogSettings.get(LAST_PATH));
	}
	
	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		// Runs only after the superclass has built the page controls, so the suffix is added to
		// whatever name the page holds at that point; for example, "tree" becomes "tree.xml".
		page.setFile(page.getFile() + ".xml");
	}

	@Override
	public IExporter createExporter() {
		return new CodeGenSpecExporter();
	}


	@Override
	protected Map<String, String> updateConfiguration(Map<String, String> configuration) {

		// Folder and file are read from the page when the configuration is built, so later edits
		// on the page are included.
		new OutputFilenameProp().set(configuration, page.getFolder(), page.getFile());
		// The existing-file policy is fixed to Ask here rather than taken from the page.
		new FileAlreadyExistsHandlingProp().set(configuration, FileAlreadyExistsHandling.Ask);
		
		return configuration;
	}

	@Override
	protected void storeWizardSettings() {
		IDialogSettings dialogSettings = Activator.getDefault()
				.getDialogSettings();
		// This is the value that addPages reads back through LAST_PATH on the next run.
		dialogSettings.put(LAST_PATH, page.getFolder());
		dialogSettings.put(LAST_OUTPUT_BASE_FILE_NAME, page.getFile());
	}	
}
