/*
 * Abstract two-page import wizard whose subclasses supply both pages and the importer.
 * fillConfiguration writes page one's file names and root option into the import configuration.
 * performFinish copies page two's model, item selection and transformation type into the importer
 * before the inherited finish runs.
 */
package com.zalnono.testona.imports.idmm.ui.wizard;

import com.zalnono.testona.imports.FileAlreadyExistsHandling;
import com.zalnono.testona.imports.IImporter;
import com.zalnono.testona.imports.TestonaImportWizard;
import com.zalnono.testona.imports.configproperties.ConnectWithRootProp;
import com.zalnono.testona.imports.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.imports.configproperties.InputFileNameProp;
import com.zalnono.testona.imports.configproperties.OutputFileNameProp;
import com.zalnono.testona.imports.idmm.transformation.idmm.InterfaceModel;
import com.zalnono.testona.imports.idmm.transformation.testona.IDMMImporter;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.io.Serializable;
import java.util.Map;

public abstract class InterfaceModelImportWizard<S extends InterfaceModel, T> extends TestonaImportWizard {
	
	private InterfaceModelFilePage pageOne;
	private InterfaceModelItemSelectionPage<S, T> pageTwo;
	
	/**
	 * This runs during construction, after TestonaImportWizard's constructor but before any
	 * subclass fields are initialized, so createInterfaceImporter must not rely on subclass
	 * instance state.
	 */
	protected IDMMImporter<S, T> interfaceImporter = createInterfaceImporter();

	public InterfaceModelImportWizard(String title) {
		super(title);
	}
	
	@Override
	public void addPages() {
		pageOne = createPageOne();
		addPage(pageOne);
		
		pageTwo = createPageTwo();
		addPage(pageTwo);
	}
	
	protected abstract InterfaceModelFilePage createPageOne();
	protected abstract InterfaceModelItemSelectionPage<S, T> createPageTwo();

	protected abstract IDMMImporter<S, T> createInterfaceImporter();
	
	@Override
	protected final IImporter createImporter() {
		return interfaceImporter;
	}
	
	@Override
	public boolean performFinish() {
		interfaceImporter.setInterfaceModel(pageTwo.getInterfaceModel());
		interfaceImporter.setInterfaceModelSelection(pageTwo.getInterfaceModelSelection());
		interfaceImporter.setIoTransformationType(pageTwo.getInputOutputTransformationType());

		return super.performFinish();
	}
	
	@Override
	protected void fillConfiguration(Map<String, Serializable> configuration) {
		InputFileNameProp.set(configuration, pageOne.getFileName());
		// A new file takes its name from page one; otherwise the output goes to the file behind
		// the currently selected Testona editor.
		if(pageOne.isCreateNewFile()) {
			OutputFileNameProp.set(configuration, pageOne.getTestonaFileName());
		} else {
			ITestonaEditor editor = pageOne.getTestonaEditorFromSelectedEditor();
			OutputFileNameProp.set(configuration, EditorHelper.getFullFileName(editor));
		}
		ConnectWithRootProp.set(configuration, pageOne.connectToRoot());
		// Same branch as above: a new file asks before overwriting an existing one, while the file
		// of an open editor is imported into.
		if(pageOne.isCreateNewFile()) {
			FileAlreadyExistsHandlingProp.set(configuration, FileAlreadyExistsHandling.Ask);
		} else {
			FileAlreadyExistsHandlingProp.set(configuration, FileAlreadyExistsHandling.ImportIntoFile);
		}
	}
}
