/*
 * Export wizard that produces source code. addPages first tries to acquire the TESTONA_PRO
 * license; if that throws, it adds only the Professional Feature placeholder page and stops.
 * Otherwise it adds a CodeGenPageOne with its folder seeded from the dialog settings.
 * updateConfiguration passes the page's folder, file, the Ask policy and the excluded test element
 * ids to a CodeGenExporter. storeWizardSettings records the folder and file.
 */
package com.zalnono.testona.export.codegen.wizard;

import com.zalnono.testona.export.codegen.Activator;
import com.zalnono.testona.export.codegen.commands.CodeGenExporter;
import com.zalnono.testona.export.commands.FileAlreadyExistsHandling;
import com.zalnono.testona.export.commands.IExporter;
import com.zalnono.testona.export.configproperties.ExcludedFromCodeGenerationTestElementsProp;
import com.zalnono.testona.export.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.export.wizard.TestonaWizard;
import com.zalnono.testona.placeholders.ProfessionalFeatureWizard;

import java.util.Map;

import org.eclipse.jface.dialogs.IDialogSettings;

public class CodeGenWizard extends TestonaWizard {

	/**
	 * These keys differ from CodeGenSpecWizard's, although both wizards use the same plugin dialog
	 * settings, so each remembers its own folder.
	 */
	private static final String LAST_PATH = "TextWizardLastLocation";
	private static final String LAST_OUTPUT_BASE_FILE_NAME = "OutputBaseFileName";

	private CodeGenPageOne page;

	public CodeGenWizard() {
		super(false);
	}

	@Override
	public void addPages() {
		try {
			// Any exception from this call is treated as no license.
			Activator.getDefault().aqcuireLicense("TESTONA_PRO", "com.zalnono.testona.export.codegen");
		} catch (Exception e) {
			// A placeholder wizard is built only to borrow its page, which is looked up by the
			// name "Professional Feature".
			final ProfessionalFeatureWizard w = new ProfessionalFeatureWizard();
			w.addPages();
			addPage(w.getPage("Professional Feature"));
			// On this path the page field is never assigned.
			return;
		}

		page = new CodeGenPageOne("Code Generation Export Wizard");
		page.setImageDescriptor(Activator.imageDescriptorFromPlugin("com.zalnono.testona.export.codegen", //$NON-NLS-1$
				"icons/CodeGeneration_WIZ.png")); //$NON-NLS-1$
		addPage(page);
		IDialogSettings dialogSettings = Activator.getDefault()
				.getDialogSettings();
		page.setFolder(dialogSettings.get(LAST_PATH));
	}

	@Override
	public IExporter createExporter() {
		return new CodeGenExporter();
	}

	@Override
	protected Map<String, String> updateConfiguration(Map<String, String> configuration) {
		
		new OutputFilenameProp().set(configuration, page.getFolder(), page.getFile());
		new FileAlreadyExistsHandlingProp().set(configuration, FileAlreadyExistsHandling.Ask);
		// Unlike the specification wizard, this one also passes on the test element ids the page
		// reports as excluded.
		new ExcludedFromCodeGenerationTestElementsProp().set(configuration, page.getExcludedTestElementIds());

		return configuration;
	}

	@Override
	protected void storeWizardSettings() {
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
		dialogSettings.put(LAST_PATH, page.getFolder());
		dialogSettings.put(LAST_OUTPUT_BASE_FILE_NAME, page.getFile());
	}
}
