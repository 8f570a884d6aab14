/*
 * Lets the user pick the import target: either a new TESTONA file named in a text field or chosen
 * through a save dialog, or an editor that is already open, picked from a list. Each widget event
 * passes the choice to the shared ThirdPage object (new-file mode, file name, add-to-opened mode,
 * opened file name) and then recomputes page completion through validatePage. The opened-editors
 * list is filled once in createControl, and its indexes are assumed to match the order of
 * EditorHelper.getAllOpenTestonaEditors. When the page becomes visible, ThirdPage is reinitialised
 * and its file name is copied back into the text field.
 */
package com.zalnono.testona.imports.excel.ui.pages.third;

import com.zalnono.testona.imports.excel.impl.ThirdPage;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

/**
 *
 * This page is used for defining the target TESTONA document for the Excel import. This is
 * an existing or a new document.
 * <p/>
 * It is represented by following combinations - create new TESTONA document or select an
 * existing one
 */
public class ThirdWizardPage extends WizardPage {
    /**
     * Used as the dialog filter, appended to names picked in the dialog, and required at the end
     * of a new file name by validatePage.
     */
    private static final String TESTONA_EXTENSION = ".testona";
    /**
     * Receives every choice made on this page; it is supplied by the constructor and never
     * replaced.
     */
    private final ThirdPage thirdPage;
    private Text txtTestonaFileName;
    private Button btnSelectTestonaFile;
    private ListViewer openedFilesListViewer;
    private Button btnAddToOpened;
    private Button btnNewTestonaFile;
    /**
     * The SWT widget behind openedFilesListViewer, cached so that its selection index can be
     * mapped back to an open editor.
     */
    private List list;

    /**
     * Create this page.
     */
    public ThirdWizardPage(final ThirdPage thirdPage) {
        super("");//$NON-NLS-1$
        this.setTitle("Import target");
        this.setDescription("Select the target TESTONA document.");
        this.thirdPage = thirdPage;
    }

    /**
     * Create the control for this page.
     */
    public void createControl(final Composite parent) {
        Composite container = new Composite(parent, SWT.NULL);
        this.setControl(container);
        container.setLayout(new GridLayout(1, false));

        Group grpSelectTestonaTarget = new Group(container, SWT.NONE);
        grpSelectTestonaTarget.setLayout(new GridLayout(2, false));
        GridData gdGrpSelectTestonaTarget = new GridData(SWT.FILL, SWT.FILL, true,
                true, 1, 1);
        // Sets the group's preferred height in pixels; the group still fills the extra space
        // because of its fill alignment and grab flags.
        gdGrpSelectTestonaTarget.heightHint = 60;
        grpSelectTestonaTarget.setLayoutData(gdGrpSelectTestonaTarget);
        grpSelectTestonaTarget.setText("Select TESTONA target");

        this.btnNewTestonaFile = new Button(grpSelectTestonaTarget, SWT.RADIO);
        this.btnNewTestonaFile.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // A radio listener also runs when its button is deselected, so the widgets are
                // switched only for the newly selected button, while validation runs in both
                // cases.
                if (ThirdWizardPage.this.btnNewTestonaFile.getSelection()) {
                    ThirdWizardPage.this.openedFilesListViewer.getList()
                            .setEnabled(false);
                    ThirdWizardPage.this.txtTestonaFileName.setEnabled(true);
                    if (ThirdWizardPage.this.btnSelectTestonaFile != null) {
                        ThirdWizardPage.this.btnSelectTestonaFile
                                .setEnabled(true);
                    }
                    ThirdWizardPage.this.thirdPage.setNewTestonaFile();
                }
                ThirdWizardPage.this.setPageComplete(validatePage());
            }
        });
        this.btnNewTestonaFile.setText("Create new TESTONA file");
        // New-file mode is the default, which is why the list is disabled further down.
        this.btnNewTestonaFile.setSelection(true);

        // Empty label to fill the 2-col layout
        new Label(grpSelectTestonaTarget, SWT.NONE);

        this.txtTestonaFileName = new Text(grpSelectTestonaTarget, SWT.BORDER);
        this.txtTestonaFileName.setLayoutData(new GridData(SWT.FILL,
                SWT.CENTER, true, false, 1, 1));
        this.txtTestonaFileName.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(final ModifyEvent e) {
                // Each edit stores the raw text in ThirdPage before validation, so ThirdPage holds
                // the name even when it is invalid.
                ThirdWizardPage.this.thirdPage.setNewFileName(ThirdWizardPage.this.txtTestonaFileName.getText());
                ThirdWizardPage.this.setPageComplete(validatePage());
            }
        });

        this.btnSelectTestonaFile = new Button(grpSelectTestonaTarget, SWT.NONE);
        this.btnSelectTestonaFile.setLayoutData(new GridData(SWT.LEFT, SWT.FILL,
                false, false, 1, 1));
        this.btnSelectTestonaFile.setText("Select File");
        this.btnSelectTestonaFile.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                FileDialog fileDialog = new FileDialog(
                        ThirdWizardPage.this.getShell(), SWT.SAVE);
                ArrayList<String> fileExtensions = new ArrayList<String>();
                ArrayList<String> fileTypes = new ArrayList<String>();
                fileTypes.add("TESTONA file (*" + TESTONA_EXTENSION + ")");
                fileExtensions.add("*" + TESTONA_EXTENSION);
                fileDialog.setFilterExtensions(
                        fileExtensions.toArray(
                                new String[fileExtensions.size()]));
                fileDialog.setFilterNames(
                        fileTypes.toArray(new String[fileTypes.size()]));
                String fname = fileDialog.open();
                // open() returns null when the dialog is cancelled, and then nothing changes.
                if (fname != null && fname.length() != 0) {
                    // Replaces the extension with the TESTONA one, e.g. "C:\data\plan.xls" becomes
                    // "C:\data\plan.testona", and "C:\data\plan" becomes "C:\data\plan.testona".
                    int pIndex = fname.lastIndexOf('.');
                    // keep the whole name if it has no extension
                    String cteFileName = pIndex < 0 ? fname : fname.substring(0, pIndex);
                    cteFileName = cteFileName + TESTONA_EXTENSION;
                    // setText fires the modify listener, which already stores the name in
                    // ThirdPage and validates the page.
                    ThirdWizardPage.this.txtTestonaFileName
                            .setText(cteFileName);
                    ThirdWizardPage.this.setPageComplete(
                            ThirdWizardPage.this.validatePage());
                }
            }
        });

        btnAddToOpened = new Button(grpSelectTestonaTarget, SWT.RADIO);
        btnAddToOpened.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                if (btnAddToOpened.getSelection()) {
                    ThirdWizardPage.this.openedFilesListViewer.getList()
                            .setEnabled(true);
                    ThirdWizardPage.this.txtTestonaFileName.setEnabled(false);
                    ThirdWizardPage.this.btnSelectTestonaFile.setEnabled(false);
                    ThirdWizardPage.this.thirdPage.setAddToOpened();
                    // Copies the current list entry into ThirdPage at once, because the refresh
                    // preselects an entry and the user may never click the list.
                    ThirdWizardPage.this.setOpenedFileNameFromSelection();
                }
                setPageComplete(validatePage());
            }
        });
        btnAddToOpened.setEnabled(true);
        btnAddToOpened.setText("Add to opened TESTONA file");
        btnAddToOpened.setSelection(false);

        // Empty label to fill the 2-col layout
        new Label(grpSelectTestonaTarget, SWT.NONE);

        openedFilesListViewer = new ListViewer(grpSelectTestonaTarget,
                SWT.BORDER | SWT.V_SCROLL);
        list = openedFilesListViewer.getList();
        list.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // A click in the list updates the chosen editor in ThirdPage but does not
                // recompute page completion.
                setOpenedFileNameFromSelection();
            }
        });
        list.setEnabled(false);
        list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        // Empty label to fill the 2-col layout
        new Label(grpSelectTestonaTarget, SWT.NONE);

        //refresh the opened files list
        refreshTestonaFilesList();
        // Sets the initial completion state for the default new-file mode before any user input.
        setPageComplete(validatePage());
    }

    @Override
    public void setVisible(final boolean visible) {
        super.setVisible(visible);
        if (visible) {
            // Runs in this order: ThirdPage is reinitialised first, then setText fires the modify
            // listener, which stores the name and validates the page, and only then is the page
            // activated.
            this.thirdPage.initializeForPreviousPageSettings();
            this.txtTestonaFileName.setText(this.thirdPage.getNewFileName());
            this.thirdPage.activatePage();
        }
    }

    /**
     * Validate the input values.
     *
     * @return true only if valid.
     */
    private boolean validatePage() {
        // Clears messages from the previous run so that no stale error stays visible.
        setMessage(null);
        setErrorMessage(null);

        //NullPointerCheck
        if (txtTestonaFileName == null) {
            // Guards against calls made before createControl has built the widgets.
            return false;
        }

        //length is 0 check
        if (txtTestonaFileName.getText().length() == 0 &&
                btnNewTestonaFile.getSelection()) {
            // An empty name in new-file mode blocks the page without showing an error.
            return false;
        }

        //list selection empty check
        if (openedFilesListViewer.getSelection().isEmpty() && btnAddToOpened.getSelection()) {
            return false;
        }

        //valid extension check
        if (!txtTestonaFileName.getText()
                .endsWith(TESTONA_EXTENSION) &&
                btnNewTestonaFile.getSelection()) {
            // The checks run in a fixed order and the first failing one sets the error; this check
            // and the ones below that test btnNewTestonaFile only apply in new-file mode.
            setErrorMessage("TESTONA file must must end with \""
                    + TESTONA_EXTENSION + "\".");
            return false;
        }

        //valid path
        Path path = new Path("");
        // This path check runs in both modes against whatever the text field holds.
        if (!path.isValidPath(txtTestonaFileName.getText())) {
            setErrorMessage("The file name is not valid.");
            return false;
        }

        //file already exists check
        if (btnNewTestonaFile.getSelection() &&
                new File(txtTestonaFileName.getText()).exists()) {
            setErrorMessage("File already exists.");
            return false;
        }

        //writable check
        if (btnNewTestonaFile.getSelection() &&
                (new File(txtTestonaFileName.getText()).getParentFile() == null ||
                        !new File(txtTestonaFileName.getText()).getParentFile().exists() ||
                        !new File(txtTestonaFileName.getText()).getParentFile().canWrite())) {
            // A bare name such as "plan.testona" has no parent file, so a new file must be given
            // with a directory that exists and can be written to.
            setErrorMessage("Cannot create a TESTONA file at that location.");
            return false;
        }

        //open check
        Iterator<ITestonaEditor> iterator = EditorHelper.getAllOpenTestonaEditors().iterator();
        while (iterator.hasNext()) {
            ITestonaEditor iTestonaEditor = iterator.next();
            File f = new File(txtTestonaFileName.getText());
            // Compares the file URI, e.g. "file:/C:/data/plan.testona", with each editor's
            // tooltip, ignoring case.
            if (f.toURI().toASCIIString().equalsIgnoreCase(iTestonaEditor.getEditorInput().getToolTipText()) &&
                    btnNewTestonaFile.getSelection()) {
                setErrorMessage("File is already open.");
                return false;
            }
        }

        return true;
    }

    /**
     * refreshes the ListViewer that shows all opened TESTONA files
     */
    private void refreshTestonaFilesList() {
        openedFilesListViewer.getList().removeAll();

        // The cast requires EditorHelper to return an ArrayList; the list entries are added in
        // that same order.
        ArrayList<ITestonaEditor> editors = (ArrayList<ITestonaEditor>) EditorHelper.getAllOpenTestonaEditors();
        ITestonaEditor activeEditor = EditorHelper.getActiveTestonaEditor();
        int index = 0;
        // Stays 0 when no editor is active, so the first entry is selected; on an empty list SWT
        // ignores the out-of-range index.
        int activeIndex = 0;
        for(ITestonaEditor editor: editors) {
            if(editor.equals(activeEditor)) {
                // The " (active)" suffix is for display only; the name passed to ThirdPage comes
                // from getTitle.
                openedFilesListViewer.add(editor.getTitle() + " (active)");
                activeIndex = index;
            } else {
                openedFilesListViewer.add(editor.getTitle());
            }
            index++;
        }

        openedFilesListViewer.getList().select(activeIndex);
    }

    private void setOpenedFileNameFromSelection() {
        String[] selection = this.list.getSelection();
        if (selection.length > 0) {
            int index = this.list.getSelectionIndex();
            // Depends on the editor list keeping the same order and size as when the list was
            // filled; the index is used directly as a position in it.
            ITestonaEditor editor = EditorHelper.getAllOpenTestonaEditors().get(index);
            this.thirdPage.setOpenedFileName(editor.getTitle());
        }
    }
}
