/*
 * Mind map variant of the tree import wizard: it supplies the mind map page and importer, and
 * copies the choices made on the page into the configuration map that the importer reads.
 */
package com.zalnono.testona.imports.mindmap;

import com.zalnono.testona.imports.FileAlreadyExistsHandling;
import com.zalnono.testona.imports.IImporter;
import com.zalnono.testona.imports.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.imports.configproperties.ImportStyleProp;
import com.zalnono.testona.imports.configproperties.InputFileNameProp;
import com.zalnono.testona.imports.configproperties.OutputFileNameProp;
import com.zalnono.testona.imports.tree.TreeImportWizard;
import com.zalnono.testona.imports.tree.TreeImportWizardPage;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.io.Serializable;
import java.util.Map;

public class MindMapImportWizard extends TreeImportWizard {
	private static final String WIZARD_TOP_ICON = "/icons/mindmap_import_wiz.png";
	private static final String WIZARD_TITLE = "MindMap Import Wizard";

	public MindMapImportWizard() {
		super(WIZARD_TITLE);
	}

	@Override
	protected TreeImportWizardPage createTreeImportWizardPage() {
		return new MindMapImportPage();
	}

	@Override
	public IImporter createImporter() {
		return new MindMapImporter();
	}

	/**
	 * The output file is either a new file named on the page or the file of the editor selected on
	 * the page. A new file gets Ask handling, so an existing file prompts before being
	 * overwritten. A selected editor's file gets ImportIntoFile, so the tree is added to it.
	 */
	@Override
	protected void fillConfiguration(Map<String, Serializable> configuration) {
		InputFileNameProp.set(configuration, mainPage.getFileName());
		if (mainPage.isCreateNewFile()) {
			OutputFileNameProp.set(configuration, mainPage.getTestonaFileName());
		} else {
			ITestonaEditor editor = mainPage.getTestonaEditorFromSelectedEditor();
			OutputFileNameProp.set(configuration, EditorHelper.getFullFileName(editor));
		}
		// The page's format choice becomes the importstyle flag that the importer passes to the
		// diagram generator.
		ImportStyleProp.set(configuration, mainPage.isUseFormats());
		if (mainPage.isCreateNewFile()) {
			FileAlreadyExistsHandlingProp.set(configuration,
					FileAlreadyExistsHandling.Ask);
		} else {
			FileAlreadyExistsHandlingProp
					.set(configuration,
							FileAlreadyExistsHandling.ImportIntoFile);
		}
	}

	@Override
	public String getWizardTopIcon() {
		return WIZARD_TOP_ICON;
	}

	@Override
	public String getPlugInId() {
		return "com.zalnono.testona.imports.mindmap";
	}
}
