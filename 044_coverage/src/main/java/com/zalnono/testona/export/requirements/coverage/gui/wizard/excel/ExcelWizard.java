/*
 * Drives the Excel export of the requirements coverage matrix through three pages, in this order:
 * the alternative-settings choice, the layout page and the target page. On finish it subscribes to
 * a shared coverage model and wraps it with the chosen grouping. It then collects version, file,
 * column width, statistics flag and marker color into an export configuration, checks the version
 * and the target file, and runs the exporter in the wizard container with progress. Each path out
 * of performFinish after subscribing releases the same shared model, and page preferences are
 * written only when the export succeeded.
 */
package com.zalnono.testona.export.requirements.coverage.gui.wizard.excel;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.export.commands.IExporter;
import com.zalnono.testona.export.requirements.coverage.Activator;
import com.zalnono.testona.export.requirements.coverage.exporter.excel.ExcelCoverageExportConfiguration;
import com.zalnono.testona.export.requirements.coverage.exporter.excel.ExcelExporter;
import com.zalnono.testona.export.requirements.coverage.gui.wizard.dialogs.FileChecker;
import com.zalnono.testona.export.requirements.coverage.utils.FileUtils;
import com.zalnono.testona.export.wizard.TestonaWizard;
import com.zalnono.testona.requirements.visualization.data.shared.SharedActiveCoverageModel;
import com.zalnono.testona.requirements.visualization.data.shared.SharedAllCoverageModel;
import com.zalnono.testona.utilities.matrix.model.GroupedCoverageModel;
import com.zalnono.testona.utilities.matrix.model.ICoverageModel;
import com.zalnono.testona.utilities.tools.Converter;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;

/**
 * MS Excel {@link Wizard} for exporting requirements coverage matrix views to
 * Microsoft Excel.
 * 
 */
public class ExcelWizard extends TestonaWizard {

    private static final String WIZARD_TOP_ICON = "/icons/excel_req_export_wiz.png";
    private static final String EXPORT_WIZARD_DESCRIPTION = "Export requirements coverage as MS Excel.";
    private static final String EXPORT_WIZARD_TITLE = "Requirements Coverage Excel Export Wizard";

    private ExcelPage savePage;

    private ExcelASLayoutPage layoutPage;

	private ExcelAltSettingsPage altSettingsPage;

    /**
     * Default Constructor
     */
    public ExcelWizard() {
        super(true);

        // Needed so that getContainer().run in performFinish can show the exporter's progress.
        setNeedsProgressMonitor(true);
    }

    @Override
    public void addPages() {
    	altSettingsPage = new ExcelAltSettingsPage();
    	altSettingsPage.setTitle(EXPORT_WIZARD_TITLE);
        altSettingsPage.setDescription(EXPORT_WIZARD_DESCRIPTION);
        altSettingsPage.setImageDescriptor(Activator.imageDescriptorFromPlugin(
                "com.zalnono.testona.export.requirements.coverage", WIZARD_TOP_ICON));
        addPage(altSettingsPage);
    	
        layoutPage = new ExcelASLayoutPage();
        layoutPage.setTitle(EXPORT_WIZARD_TITLE);
        layoutPage.setDescription(EXPORT_WIZARD_DESCRIPTION);
        layoutPage.setImageDescriptor(Activator.imageDescriptorFromPlugin(
                "com.zalnono.testona.export.requirements.coverage", WIZARD_TOP_ICON));
        addPage(layoutPage);

        savePage = new ExcelPage(testonaEditor);
        savePage.setTitle(EXPORT_WIZARD_TITLE);
        savePage.setDescription(EXPORT_WIZARD_DESCRIPTION);
        savePage.setImageDescriptor(Activator.imageDescriptorFromPlugin(
                "com.zalnono.testona.export.requirements.coverage", WIZARD_TOP_ICON));
        addPage(savePage);
        
        // Also hands the layout page, an IHasAltSettings, to the alternative-settings page.
        altSettingsPage.addPage(layoutPage);
    }

    @Override
    public boolean performFinish() {
        boolean pass = true;

        ICoverageModel model;
        // With bind-all, the model covering all open editors is used, otherwise the one for the
        // active editor. While alternative settings are on, this answer comes from the
        // visualization preferences.
        if (layoutPage.bindAllEditors()) {
            model = SharedAllCoverageModel.getInstance().subscribe(false);
        }
        else {
            model = SharedActiveCoverageModel.getInstance().subscribe(false);
        }
        GroupedCoverageModel configModel = new GroupedCoverageModel();
        configModel.setModel(model);
        configModel.setGrouping(layoutPage.getGrouping());

        ExcelCoverageExportConfiguration config = new ExcelCoverageExportConfiguration();
        config.setVersion(savePage.getVersion());
        // A null version means the combo has no selection; returning false after releasing the
        // model keeps the wizard open.
        if (config.getVersion() == null) {
            MessageDialog
                    .open(MessageDialog.INFORMATION, getShell(),
                            "Missing Version",
                            "Missing definition of the format version to export.",
                            SWT.NONE);
            // Calls bindAllEditors again to release the same shared model that was subscribed
            // above.
            if (layoutPage.bindAllEditors()) {
                SharedAllCoverageModel.getInstance().unsubscribe();
            }
            else {
                SharedActiveCoverageModel.getInstance().unsubscribe();
            }
            return false;
        }
        config.setModel(configModel);
        config.setDocName(testonaEditor.getTitle());
        config.setOutFile(savePage.getOutFile());
        // Width in 1/256 of a character, as computed by the layout page.
        config.setYHeaderSize(layoutPage.getYHeaderSize());
        config.setStatistics(layoutPage.exportStatistics());
        // The marker color is read from the matrix plugin's preference store, a third store
        // besides the coverage and visualization ones.
        IPreferenceStore store = com.zalnono.testona.utilities.matrix.Activator.getDefault().getPreferenceStore();
        config.setMarkerColor(Converter.intToRGBArray(store.getInt("matrix_marker_color")));
        
        // Fails for a null path, a directory, an existing read-only file, or an existing file the
        // user declines to overwrite.
        if (!FileChecker.checkFile(config.getOutFile(), getShell())) {
            if (layoutPage.bindAllEditors()) {
                SharedAllCoverageModel.getInstance().unsubscribe();
            }
            else {
                SharedActiveCoverageModel.getInstance().unsubscribe();
            }
            return false;
        }

        ExcelExporter exporter = ExcelExporter.getExporter(config);
        // Because cancelable is false, no cancel button is offered; an exception thrown by the
        // exporter arrives wrapped in InvocationTargetException, whose message is shown.
        try {
            // run the export in a separate thread and show progress
            getContainer().run(true, false, exporter);
        }
        catch (InvocationTargetException e) {
            MessageDialog.open(MessageDialog.ERROR, getShell(),
                    "Export Failed", e.getMessage(), SWT.NONE);
            Logger.error(e);
            pass = false;
        }
        catch (InterruptedException e) {
            MessageDialog.open(MessageDialog.INFORMATION, getShell(),
                    "Export Interrupted", e.getMessage(), SWT.NONE);
            Logger.error(e);
            pass = false;
        }
        // Released on every outcome of the run, before any preference is saved or the file is
        // opened.
        if (layoutPage.bindAllEditors()) {
            SharedAllCoverageModel.getInstance().unsubscribe();
        }
        else {
            SharedActiveCoverageModel.getInstance().unsubscribe();
        }

        // Preferences are saved only after a successful export, so a failed run keeps the previous
        // settings for the next wizard.
        if (pass) {
            // store the prefs
        	altSettingsPage.savePrefs();
            savePage.savePrefs();
            layoutPage.savePrefs();
            // Opens the same file that was checked and exported.
            if (savePage.openOnFinish()) {
                FileUtils.launch(config.getOutFile().getAbsolutePath());
            }
        }

        return pass;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.zalnono.testona.export.wizard.TestonaWizard#createExporter()
     */
    @Override
    public IExporter createExporter() {
        throw new RuntimeException("Not implemented yet!");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.zalnono.testona.export.wizard.TestonaWizard#updateConfiguration
     * (java.util.Map)
     */
    @Override
    protected Map<String, String> updateConfiguration(
            Map<String, String> configuration) {
        throw new RuntimeException("Not implemented yet!");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.zalnono.testona.export.wizard.TestonaWizard#storeWizardSettings
     * ()
     */
    @Override
    protected void storeWizardSettings() {
        throw new RuntimeException("Not implemented yet!");
    }

}
