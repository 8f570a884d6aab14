/*
 * Sets up the CTA import wizard. It supplies a CtaImportPage as the page and a CtaImporter to run
 * the import, and turns the page's choices into the configuration map the importer reads.
 * fillConfiguration casts mainPage to CtaImportPage, so it relies on createTreeImportWizardPage
 * having built that page. The output either goes to a new file, where an existing file triggers a
 * prompt, or into the file of the editor selected on the page.
 */
package com.zalnono.testona.imports.cta;

import com.zalnono.testona.imports.FileAlreadyExistsHandling;
import com.zalnono.testona.imports.IImporter;
import com.zalnono.testona.imports.configproperties.ConnectWithRootProp;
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

/**
 * Wizard to import a Testona document from a CTA document.
 */
public class CtaImportWizard extends TreeImportWizard {
	
	// The cta logo to show on the page
	private static final String WIZARD_TOP_ICON = "/icons/cta_import_wiz.png";

	// The title of the wizard
	private static final String WIZARD_TITLE = "CTA Import";

	/**
	 * Creates a new CtaImportWizard with the title WIZARD_TITLE
	 */
	public CtaImportWizard() {
		super(WIZARD_TITLE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zalnono.testona.imports.tree.TreeImportWizard#createTreeImportWizardPage
	 * ()
	 */
	@Override
	protected TreeImportWizardPage createTreeImportWizardPage() {
		return new CtaImportPage();
	}
	
	/**
	 * Creates an instance of this Importer. 
	 * 
	 * @return IImporter instance
	 */
	public IImporter createImporter() {
		return new CtaImporter();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zalnono.testona.imports.tree.TreeImportWizard#fillConfiguration
	 * (java.util.Map)
	 */
	@Override
	protected void fillConfiguration(Map<String, Serializable> configuration) {
		// The input path is copied as is, while the output path depends on whether the page asks
		// for a new file.
		InputFileNameProp.set(configuration, mainPage.getFileName());
		if (mainPage.isCreateNewFile()) {
			OutputFileNameProp.set(configuration, mainPage.getTestonaFileName());
		} else {
			// When importing into an open document, the output is that editor's full file name,
			// which the importer later uses to find the same editor among the open ones.
			ITestonaEditor editor = mainPage.getTestonaEditorFromSelectedEditor();
			OutputFileNameProp.set(configuration, EditorHelper.getFullFileName(editor));
		}
		ImportStyleProp.set(configuration, mainPage.isUseFormats());
		// This cast is valid only because createTreeImportWizardPage returns a CtaImportPage, and
		// the checkbox state becomes the connect-with-root option.
		ConnectWithRootProp.set(configuration, ((CtaImportPage) mainPage).connectToRoot());
		// New files get Ask, so the importer prompts before replacing an existing file. Otherwise
		// ImportIntoFile makes the importer add nodes into the existing document, which must then
		// exist.
		if (mainPage.isCreateNewFile()) {
			FileAlreadyExistsHandlingProp.set
				(configuration, FileAlreadyExistsHandling.Ask);
		} else {
			FileAlreadyExistsHandlingProp.set
				(configuration, FileAlreadyExistsHandling.ImportIntoFile);
		}
	}

	/* (non-Javadoc)
	 * @see com.zalnono.testona.imports.tree.TreeImportWizard#getWizardTopIcon()
	 */
	public String getWizardTopIcon() {
		return WIZARD_TOP_ICON;
	}
	
	public String getPlugInId() {
		// The returned id is the package of the Activator whose dialog settings the page uses.
		return "com.zalnono.testona.imports.mindmap";
	}
}
