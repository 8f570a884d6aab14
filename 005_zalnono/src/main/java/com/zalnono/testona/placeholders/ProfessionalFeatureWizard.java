/*
 * Stands in as an export wizard whose single empty page sends the user back and opens
 * ProfessionalFeatureDialog each time it becomes visible. performFinish returns false, so the
 * wizard never completes anything.
 */
package com.zalnono.testona.placeholders;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Placeholder wizard that returns to the previous page and shows the
 * {@link ProfessionalFeatureDialog} when its page becomes visible.
 */
public class ProfessionalFeatureWizard extends Wizard implements IExportWizard {

    @Override
    public void addPages() {
        WizardPage page = new WizardPage("Professional Feature") {

            @Override
            public void createControl(Composite parent) {
                Composite c = new Composite(parent, SWT.NONE);
                setControl(c);
            }

            @Override
            public void setVisible(boolean visible) {
                if (visible) {
                    // asyncExec runs the page switch and the dialog later on the UI thread, after
                    // the current page change has finished, so showPage is not called from inside
                    // setVisible.
                    Display.getDefault().asyncExec(new Runnable() {

                        @Override
                        public void run() {
                            // Moving back to the previous page keeps the user from staying on the
                            // empty placeholder page.
                            getContainer().showPage(getPreviousPage());
                            new ProfessionalFeatureDialog(Display.getDefault().getActiveShell()).open();
                        }
                    });
                }
            }

        };
        addPage(page);
    }

    @Override
    public boolean performFinish() {
        // Returning false tells the wizard container not to close on Finish.
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench,
     * org.eclipse.jface.viewers.IStructuredSelection)
     */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
    }

}
