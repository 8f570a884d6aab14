package com.zalnono.testona.export.wizard;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;

/**
 * This page provides a selection of any or all available subtrees.
 *
 *
 *
 */
public class SubTreeSelectionPage extends TestonaWizardPage {

    /**
     * If true, a button to select wheter subtree images should be hidden is added.
     */
    private boolean hideImageButton;

    /**
     * Constructor
     *
     * @param pageName        About usage see {@link WizardPage#WizardPage(String)}.
     * @param hideImageButton If true, a button to select wheter subtree images should be hidden is added.
     */
    protected SubTreeSelectionPage(String pageName, boolean hideImageButton) {
        // PdfRtfExportWizard replaces this title and description right after construction.
        super(pageName);
        setTitle("Export Wizard");
        setDescription("Export your classification tree (and test cases).");
        this.hideImageButton = hideImageButton;
    }

    @Override
    public void createClient(Composite container) {
        createSubTreeSelectionControls(container, hideImageButton);
        // Listeners are registered only after the controls exist, so they can attach to them.
        selectionListener.registerMe();
        modifyListener.registerMe();
        // Completion is rechecked on every selection change, so the wizard's buttons follow the
        // current subtree selection.
        subTreeList.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                checkPageComplete();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                checkPageComplete();
            }
        });
        checkPageComplete();
    }

    /**
     * Checks wheter the subtree list has at least one element
     */
    private void checkPageComplete() {
        // The page is complete only while getSubTrees() returns at least one entry; an empty
        // result blocks the wizard.
        setPageComplete(getSubTrees().length > 0);
    }

    @Override
    public void evaluateClient(Composite parent) {
        if (getProject() != null) {
            topLabel.setText("You're about to export " + getProjectTitle() + '.');
        } else {
            // Without a project, nothing can be selected. The image check box exists only when
            // hideImageButton was set, so it is disabled only in that case.
            subTreeList.setEnabled(false);
            if (hideImageButton) {
                hideSubtreeImagesCheck.setEnabled(false);
            }
        }
        checkPageComplete();
    }
}
