/*
 * Runs the export flow shared by the export wizards. performFinish asks the subclass for an
 * exporter and takes that exporter's default configuration for the editor captured in init. It
 * lets the subclass overwrite entries through updateConfiguration, then runs the export. Exporters
 * that implement IExporterWithProgress get the editor and configuration and run inside the wizard
 * container; other exporters are called directly. storeWizardSettings is reached only after a
 * successful export, so a failed run leaves the saved dialog settings as they were.
 */
package com.zalnono.testona.export.wizard;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.export.commands.IExporter;
import com.zalnono.testona.export.commands.IExporterWithProgress;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public abstract class TestonaWizard extends Wizard implements IExportWizard {

    /**
     * The editor, the user called the wizard from.
     */
    protected ITestonaEditor testonaEditor;
    /**
     * When true, the wizard cannot finish unless init found an active editor; see
     * missingResources.
     */
    private final boolean editorRequired;

    protected TestonaWizard(boolean editorRequired) {
        this.editorRequired = editorRequired;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench,
     *      org.eclipse.jface.viewers.IStructuredSelection)
     */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        setWindowTitle("Export");
        // This may be null when no such editor is active, and the editorRequired check in
        // missingResources then blocks finishing.
        testonaEditor = EditorHelper.getActiveTestonaEditor();
    }

    protected void showErrorDialog(Throwable e) {
        final String[] dialogButtonLabels = { "OK" };
        // Shows the throwable's message with a single OK button, which is also the default button
        // (index 0).
        MessageDialog dlg = new MessageDialog(getShell(), "Error", null, e.getMessage(), MessageDialog.ERROR, dialogButtonLabels, 0);
        dlg.open();
    }
    public abstract IExporter createExporter();

    protected abstract Map<String, String> updateConfiguration(Map<String, String> configuration);

    protected abstract void storeWizardSettings();

    public ITestonaEditor getEditor() {
        return testonaEditor;
    }

    @Override
    public boolean performFinish() {
        IExporter exporter = createExporter();
        // The subclass receives this map and may add or replace entries; its return value, not
        // this map, is what gets exported.
        Map<String, String> configuration = exporter.getDefaultConfiguration(testonaEditor);
        configuration = updateConfiguration(configuration);
        boolean result;
        try {
            if (exporter instanceof IExporterWithProgress) {
                IExporterWithProgress exporterWithProgress = ((IExporterWithProgress) exporter);
                exporterWithProgress.setEditor(testonaEditor);
                exporterWithProgress.setConfiguration(configuration);
                // The progress monitor is switched on before run so the container can show
                // progress. The run is not forked (false) and can be cancelled (true), and success
                // is assumed once run returns without throwing.
                setNeedsProgressMonitor(true);
                getContainer().run(false, true, exporterWithProgress);
                result = true;
            } else {
                result = exporter.export(testonaEditor, configuration);
            }
        } catch (InvocationTargetException e) {
            // InvocationTargetException wraps whatever the runnable threw, so the dialog shows the
            // inner cause's message instead of the wrapper's.
            showErrorDialog(e.getTargetException());
            Logger.error(e);
            return false;
        } catch (Exception e) {
            showErrorDialog(e);
            Logger.error(e);
            return false;
        }
        // Settings are only persisted when the export reported success.
        if (result) {
            storeWizardSettings();
        }
        return result;
    }

    @Override
    public boolean canFinish() {
        if (missingResources() || !super.canFinish()) {
            return false;
        }
        return true;
    }

    /**
     * For example, a wizard built with true whose init found no editor returns true here, and
     * canFinish then returns false.
     */
    public boolean missingResources() {
        if (editorRequired && testonaEditor == null)
            return true;
        return false;
    }

    public ExportTestItemSelectionPage getItemSelectionPage() {
        // Each call builds a new page instead of returning one held by the wizard.
        return new ExportTestItemSelectionPage();
    }
}
