/*
 * Page of the text export wizard. createClient builds the folder, file, tree/test-case, tag table,
 * empty-tag, valid-test-case and open-right-away controls. evaluateClient then either fills in the
 * project label and file controls and marks the page complete, or disables those controls when
 * there is no project. The naming-convention combo's enabled state follows
 * needToEnableNamingCombo, checked once in evaluateClient and again on each selection in the rule
 * tag table through HasChangedListener.
 */
package com.zalnono.testona.export.wizard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The first page of the text export wizard.
 * 
 */
public class TextPageOne extends TestonaWizardPage {

    /**
     * This listener listens to whether the radio button or the check box of
     * rule tags was changed and enables/disabled the naming conventions
     * drop-down list accordingly.
     */
    private final HasChangedListener hasChangedListener;

    /**
     * Contructor
     * 
     * @param pageName
     *            About usage see {@link WizardPage#WizardPage(String)}.
     */
    protected TextPageOne(String pageName) {
        super(pageName);
        setTitle("Export Text Wizard");
        setDescription("Export your classification tree, test cases and tags as text.");
        // Created once in the constructor, so this single instance is what gets attached to the
        // rule tag table.
        hasChangedListener = new HasChangedListener();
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
        // Listeners are registered only after every control above has been created.
        selectionListener.registerMe();
        modifyListener.registerMe();
    }

    @Override
    public void evaluateClient(Composite parent) {
        if (getProject() != null) {
            topLabel.setText("You're about to export " + getProjectTitle()
                    + " as text.");
            evaluateFileControls();
            // The page is marked complete whenever a project exists; the branch without a project
            // leaves completion unchanged.
            setPageComplete(true);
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
        ruleTagTypesTable.addListener(SWT.Selection, hasChangedListener);
        // The combo is only touched when it exists, and its enabled state mirrors
        // needToEnableNamingCombo.
        if (getNamingConvCombo() != null) {
            getNamingConvCombo().setEnabled(needToEnableNamingCombo());
        }
    }

    private class HasChangedListener implements Listener {

        @Override
        public void handleEvent(Event event) {
            // Re-evaluates the same condition as evaluateClient, so the combo follows changes in
            // the rule tag table's selection.
            getNamingConvCombo().setEnabled(needToEnableNamingCombo());

        }

    }
}
