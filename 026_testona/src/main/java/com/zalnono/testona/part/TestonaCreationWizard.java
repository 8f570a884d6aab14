/*
 * Drives a one-page new-file wizard: the page picks the target file, and finishing creates a
 * diagram resource there and, if enabled, opens it in an editor. init must run before addPages,
 * because the page is built from the stored selection. performFinish hands its work to the wizard
 * container as a runnable; the runnable writes the diagram field, which then decides whether
 * finishing succeeded. Failures are logged and shown in error dialogs.
 */
package com.zalnono.testona.part;

import com.zalnono.shared.logging.Logger;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;

public class TestonaCreationWizard extends Wizard implements INewWizard {

    private IWorkbench workbench;

    /**
     * The selection
     */
    protected IStructuredSelection selection;

    /**
     * The framework diagram file creation page
     */
    protected TestonaCreationWizardPage diagramModelFilePage;
    /**
     * The created resource
     */
    protected Resource diagram;

    /**
     * Defaults to true; callers can clear it through the setter before finishing to create the
     * diagram without opening an editor.
     */
    private boolean openNewlyCreatedDiagramEditor = true;

    public IWorkbench getWorkbench() {
        return workbench;
    }

    public IStructuredSelection getSelection() {
        return selection;
    }

    public final Resource getDiagram() {
        return diagram;
    }

    public final boolean isOpenNewlyCreatedDiagramEditor() {
        return openNewlyCreatedDiagramEditor;
    }

    public void setOpenNewlyCreatedDiagramEditor(final boolean openNewlyCreatedDiagramEditor) {
        this.openNewlyCreatedDiagramEditor = openNewlyCreatedDiagramEditor;
    }

    @Override
    public void init(final IWorkbench workbench, final IStructuredSelection selection) {
        this.workbench = workbench;
        this.selection = selection;
        setWindowTitle(Messages.CteCreationWizardTitle);
        setDefaultPageImageDescriptor(TestonaDiagramEditorPlugin
                .getBundledImageDescriptor("icons/wizban/newfile_wiz.png"));//$NON-NLS-1$
        setNeedsProgressMonitor(true);
    }

    @Override
    public void addPages() {
        // The page is given the extension "testona", which it appends to the entered file name
        // when missing.
        diagramModelFilePage = new TestonaCreationWizardPage("DiagramModelFile",
                getSelection(), "testona");
        diagramModelFilePage.setTitle(Messages.CteCreationWizard_DiagramModelFilePageTitle);
        diagramModelFilePage.setDescription(Messages.CteCreationWizard_DiagramModelFilePageDescription);
        addPage(diagramModelFilePage);
    }

    @Override
    public boolean performFinish() {
        IRunnableWithProgress op = new IRunnableWithProgress() {

            public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

                // getURI also stores the chosen folder in the preference store as a side effect.
                URI uri = diagramModelFilePage.getURI();
                File f = new File(uri.toFileString());
                if (f.exists()) {
                    // Opening a dialog from the runnable works because the container runs it with
                    // fork set to false, on the calling UI thread. Declining sets diagram to null,
                    // so performFinish returns false and the wizard stays open.
                    boolean overwrite = MessageDialog.openQuestion(getShell(), "File already exists", "Do you want to replace the existing file?");
                    if (!overwrite) {
                     diagram = null;
                     return;
                    }
                }

                // If createDiagram returns null, no editor is opened and finishing reports
                // failure.
                diagram = TestonaDiagramEditorUtil.createDiagram(diagramModelFilePage.getURI(), monitor);
                if (isOpenNewlyCreatedDiagramEditor() && diagram != null) {
                    try {
                        TestonaDiagramEditorUtil.openDiagram(diagram);
                    } catch (PartInitException exception) {
                        Logger.error(exception);
                        // A failure to open the editor does not undo creation; diagram stays set,
                        // so the wizard still finishes.
                        ErrorDialog.openError(getContainer().getShell(), Messages.CteCreationWizardOpenEditorError, null, exception.getStatus());
                    }
                }
            }
        };
        try {
            // The second argument makes the operation cancelable; a cancel surfaces as
            // InterruptedException and returns false.
            getContainer().run(false, true, op);
        } catch (InterruptedException e) {
            return false;
        } catch (InvocationTargetException e) {
            Logger.error(e);
            // Only a CoreException cause carries a status to show the user; any other cause is
            // just logged.
            if (e.getTargetException() instanceof CoreException) {
                ErrorDialog.openError(getContainer().getShell(), Messages.CteCreationWizardCreationError, null, ((CoreException) e.getTargetException()).getStatus());
            } else {
                TestonaDiagramEditorPlugin.getInstance().logError("Error creating diagram", e.getTargetException());//$NON-NLS-1$
            }
            return false;
        }
        return diagram != null;
    }
}
