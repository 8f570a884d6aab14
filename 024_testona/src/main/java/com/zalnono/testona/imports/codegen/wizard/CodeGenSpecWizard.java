/*
 * Drives the import of a code generation specification. Before any page exists, it makes sure the
 * project's code generation tags are present with the right permission and type, running the
 * enabling command if they are not. Only then are the two pages added, with page two built on page
 * one. At finish, fillConfiguration copies page one's tag map, tags to import and import option,
 * together with page two's paired entries, into the configuration map for the importer from
 * createImporter.
 */
package com.zalnono.testona.imports.codegen.wizard;

import com.zalnono.testona.export.codegen.handler.EnableCodeGen;
import com.zalnono.testona.imports.IImporter;
import com.zalnono.testona.imports.TestonaImportWizard;
import com.zalnono.testona.imports.codegen.Activator;
import com.zalnono.testona.imports.codegen.commands.CodeGenSpecImporter;
import com.zalnono.testona.imports.codegen.configpoperties.ImportOptionProp;
import com.zalnono.testona.imports.codegen.configpoperties.MappingEntriesProp;
import com.zalnono.testona.imports.codegen.configpoperties.TagMapProp;
import com.zalnono.testona.imports.codegen.configpoperties.TagsToImportProp;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * The CodeGenSpecWizard contains the WizardPages for the Import of Code Generation Configuration Spec Files.
 */
public class CodeGenSpecWizard extends TestonaImportWizard {

    private static final String WIZARD_TITLE = "Spec Import Wizard";
    private static final String WIZARD_TOP_ICON = "icons/CodeGenerationSpec_WIZ_Import.png";

    private CodeGenImportWizardPage page;
    private CodeGenImportWizardPageTwo pageTwo;

    public CodeGenSpecWizard() {
		super(WIZARD_TITLE);
	}
	
	@Override
	protected IImporter createImporter() {
		return new CodeGenSpecImporter();
	}

	@Override
	protected void fillConfiguration(Map<String, Serializable> configuration) {
		// Reads the page fields set in addPages, so it relies on both pages having been added.
		TagMapProp.set(configuration, page.getTagMap());
        TagsToImportProp.set(configuration, page.getTagnamesToImport());
        ImportOptionProp.set(configuration, page.getImportOption());
		// Holds only the entries paired with an import class, as filtered by getMappingEntries.
		MappingEntriesProp.set(configuration, pageTwo.getMappingEntries());
	}
	
	@Override
	public void addPages() {
        // If the tags cannot be set up, the wizard is left with no pages at all.
        boolean areTagsCorrect = handleTagCreation();
        if(!areTagsCorrect) {
            return;
        }
        page = new CodeGenImportWizardPage("test");
        page.setImageDescriptor(Activator.imageDescriptorFromPlugin("com.zalnono.testona.export.codegen",
                WIZARD_TOP_ICON));
		// Page two's constructor reads page one's class list, so page one must exist first.
		pageTwo = new CodeGenImportWizardPageTwo("name", page);
        pageTwo.setImageDescriptor(Activator.imageDescriptorFromPlugin("com.zalnono.testona.export.codegen",
                WIZARD_TOP_ICON));
        // Page one gets a reference back to page two, so the two pages are linked both ways.
        page.setPageTwo(pageTwo);
		addPage(page);
		addPage(pageTwo);
	}

    /**
     * Checks if the code generation tags exist with the right permissions and types in the project. If not, the
     * CodeGen Enablement Command is executed to create them, and a message is shown if it was not completed.
     *
     * @return false, if Code Generation was not enabled, otherwise true.
     */
    private boolean handleTagCreation() {
        ITestonaEditor editor= EditorHelper.getActiveTestonaEditor();
        EnableCodeGen enCodeGen = new EnableCodeGen();

        // Gathers one check result per tag from the project's tag manager.
        List<EnableCodeGen.TagCheckResult> states = enCodeGen.collectTagStates(editor.getTestonaObject().getTagManager());
        boolean areStatesCorrect = true;
        for (EnableCodeGen.TagCheckResult check : states) {
            // A single missing tag, wrong permission or wrong type is enough to run the enabling
            // command.
            if (!check.exists || !check.rightPerm || !check.rightType) {
                areStatesCorrect = false;
                break;
            }
        }
        if(!areStatesCorrect) {
            try {
                // Runs the enabling command with no event; a null result means enabling was not
                // completed, so the user is told and no pages are added.
                String result = (String)enCodeGen.execute(null);
                if (result == null) {
                    String[] dialogButtonLabels = {"OK"};
                    MessageDialog error = new MessageDialog(getShell(),
                            "Enable Code Generation", null,
                            "You need to enable Code Generation in order to "
                                    + "import a Specification!", MessageDialog.INFORMATION, dialogButtonLabels, 0);
                    error.open();
                    return false;
                }
            } catch(Exception e) {
                // An exception is printed and no pages are added.
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
