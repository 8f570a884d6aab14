/*
 * Builds the page where the user picks the target folder, file name and Excel format version, and
 * whether to open the file after the export. The widgets are filled from the coverage plugin's
 * preference store right after creation, and the default file name is the editor title followed by
 * the stored version's extension. Choosing another version rewrites the file name's extension
 * through updateFileName. The wizard reads getVersion, getOutFile and openOnFinish when finishing
 * and calls savePrefs only after a successful export.
 */
package com.zalnono.testona.export.requirements.coverage.gui.wizard.excel;

import com.zalnono.testona.export.requirements.coverage.Activator;
import com.zalnono.testona.export.requirements.coverage.exporter.excel.ExcelVersion;
import com.zalnono.testona.export.requirements.coverage.utils.FileUtils;
import com.zalnono.testona.export.wizard.TestonaWizardPage;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.io.File;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * MS Excel {@link IWizardPage} for selecting the target and version.
 * 
 */
public class ExcelPage extends TestonaWizardPage {

    private static final String PAGE_NAME = "Requirements Coverage Excel Export";

    private Text textFolder;

    private Text textFile;

    private Combo comboVersion;

    /**
     * Source of the default file name; it may be null, in which case the file field starts empty.
     */
    private ITestonaEditor editor;

    private Button openOnFinishButton;

    protected ExcelPage(ITestonaEditor editor) {
        super(PAGE_NAME);
        this.editor = editor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.zalnono.testona.export.wizard.TestonaWizardPage#createClient
     * (org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createClient(Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText("Folder");

        textFolder = new Text(parent, SWT.BORDER);
        GridData layoutData = new GridData();
        layoutData.horizontalAlignment = SWT.FILL;
        layoutData.grabExcessHorizontalSpace = true;
        textFolder.setLayoutData(layoutData);

        Button button = new Button(parent, SWT.PUSH);
        button.setText("Browse");
        button.addListener(SWT.Selection, new BrowseFolderListener());

        // Empty label that pads out the grid row after the browse button.
        new Label(parent, SWT.NONE);

        label = new Label(parent, SWT.NONE);
        label.setText("File");

        textFile = new Text(parent, SWT.BORDER);
        layoutData = new GridData();
        layoutData.horizontalAlignment = SWT.FILL;
        layoutData.grabExcessHorizontalSpace = true;
        layoutData.horizontalSpan = 2;
        textFile.setLayoutData(layoutData);

        // Empty label that pads out the grid row after the file field.
        new Label(parent, SWT.NONE);

        label = new Label(parent, SWT.NONE);
        label.setText("Version");
        comboVersion = new Combo(parent, SWT.READ_ONLY);
        layoutData = new GridData();
        layoutData.horizontalAlignment = SWT.FILL;
        layoutData.grabExcessHorizontalSpace = true;
        layoutData.horizontalSpan = 2;
        comboVersion.setLayoutData(layoutData);
        comboVersion.addListener(SWT.Selection, new VersionChangedListener());

        openOnFinishButton = new Button(parent, SWT.CHECK);
        openOnFinishButton.setText("Open file after export has finished");

        layoutData = new GridData();
        layoutData.horizontalSpan = 3;

        openOnFinishButton.setLayoutData(layoutData);

        // Runs after all widgets exist, because loadPrefs writes into them and fills the version
        // combo.
        loadPrefs();
    }

    private void loadPrefs() {
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        textFolder.setText(store
                .getString("reqcov_excel_folder"));

        openOnFinishButton.setSelection(store
                .getBoolean("reqcov_excel_autoopen"));

        int storeVersionID = store
                .getInt("reqcov_excel_version");
        int index = -1;
        // Items are added in VERSIONS order, so a combo index equals the array index, and
        // getVersion depends on this. If several versions match the stored id, the last one wins.
        for (int i = 0; i < ExcelVersion.VERSIONS.length; i++) {
            comboVersion.add(ExcelVersion.VERSIONS[i].getName());
            if (ExcelVersion.VERSIONS[i].idEquals(storeVersionID)) {
                index = i;
            }
        }
        // With no match, index stays -1, which SWT's Combo.select ignores. No version is then
        // selected, and getVersion returns null until the user picks one.
        comboVersion.select(index);
        if (editor != null) {
            if (index > -1) {
                // Example: an editor titled Spec and a version with extension .ext give Spec.ext.
                textFile.setText(editor.getTitle()
                        + ExcelVersion.VERSIONS[index].getExtension());
            } else {
                textFile.setText(editor.getTitle());
            }
        }
    }

    protected void savePrefs() {
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        store.setValue("reqcov_excel_folder", textFolder.getText());
        // Stores -1 when no version is selected.
        store.setValue("reqcov_excel_version", getVersionId());
        store.setValue("reqcov_excel_autoopen", openOnFinishButton.getSelection());
    }

    @Override
    public void evaluateClient(Composite parent) {
        setPageComplete(true);
    }

    /**
     * If pressed a folder browser dialog will be opened.
     * 
     */
    private final class BrowseFolderListener implements Listener {
        /*
         * (non-Javadoc)
         * 
         * @see
         * org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets
         * .Event)
         */
        @Override
        public void handleEvent(Event event) {
            // Opens at the current folder text; a cancelled dialog returns null and leaves the
            // field unchanged.
            DirectoryDialog dialog = new DirectoryDialog(getShell());
            dialog.setFilterPath(textFolder.getText());
            dialog.setText("TODO");
            dialog.setMessage("TODO");
            String folder = dialog.open();
            if (folder != null) {
                textFolder.setText(folder);
            }
        }
    }

    /**
     * if the file ending changes, a new extension will be appended to the
     * output file.
     * 
     */
    private final class VersionChangedListener implements Listener {

        @Override
        public void handleEvent(Event event) {
            // Fires on every selection, even when the same version is picked again, which then
            // yields the same name.
            updateFileName();
        }

    }

    /**
     * Updates the file name input control.
     */
    private void updateFileName() {
        // Strips the first known extension the name ends with, checked in VERSIONS order, then
        // appends the selected one. Example: with extensions .a and .b, switching from .a to .b
        // turns Spec.a into Spec.b, and a name without a known extension, such as Spec, just gains
        // .b.
        String fileName = textFile.getText();
        for (ExcelVersion version : ExcelVersion.VERSIONS) {
            if (fileName.endsWith(version.getExtension())) {
                fileName = fileName.substring(0, fileName.length()
                        - version.getExtension().length());
                break;
            }
        }
        fileName += getFileExtension();
        textFile.setText(fileName);
    }

    /**
     * @return the currently selected {@link ExcelVersion} id.
     */
    private int getVersionId() {
        // -1 stands for no selection, matching the null that getVersion returns.
        ExcelVersion version = getVersion();
        return version == null ? -1 : version.getId();
    }

    /**
     * @return the file ending of the currently selected {@link ExcelVersion}.
     */
    private String getFileExtension() {
        // Returns an empty extension when no version is selected, so callers can append it without
        // checking.
        ExcelVersion version = getVersion();
        return version == null ? "" : version.getExtension();
    }

    /**
     * Creates a target file by using the folder and the file name.
     * 
     * @return the chosen target file.
     */
    public File getOutFile() {
        // The extension is passed separately from the name, which may already end with it after
        // loadPrefs or updateFileName; FileUtils.getFile decides how the two are combined.
        return FileUtils.getFile(textFolder.getText(), textFile.getText(),
                getFileExtension());
    }

    /**
     * @return The selected {@link ExcelVersion}, or null if nothing is
     *         selected.
     */
    public ExcelVersion getVersion() {
        int index = comboVersion.getSelectionIndex();
        // A negative index means no selection; otherwise the index points straight into VERSIONS,
        // because the combo was filled in that order.
        return index < 0 ? null : ExcelVersion.VERSIONS[index];
    }

    /**
     * @return true if the file should be opened after a successful export.
     */
    public boolean openOnFinish() {
        return openOnFinishButton.getSelection();
    }
}
