package com.zalnono.testona.part;

import com.zalnono.testona.Activator;
import com.zalnono.testona.application.WizardNewFileCreationPage;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;

public class TestonaCreationWizardPage extends WizardNewFileCreationPage {

    private final String fileExtension;

    /**
     * Construct a new page with the specified file extension.
     * 
     * @param pageName
     * @param selection
     * @param fileExtension
     */
    public TestonaCreationWizardPage(String pageName, IStructuredSelection selection, String fileExtension) {
        super(pageName, selection);
        this.fileExtension = fileExtension;
    }

    protected String getExtension() {
        return fileExtension;
    }

    /**
     * Remembers the folder of the selected file in the preference store.
     * @return the URI of the file selected by this dialog
     */
    public URI getURI() {
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        // getClass() returns the runtime class even through super, so the key is the runtime class
        // name followed by "NEW_FILE_LOCATION".
        String key = super.getClass().getCanonicalName() + "NEW_FILE_LOCATION";
        // Stores the parent folder, not the file, e.g. "/a/b/x.testona" stores "/a/b".
        String value = getFilePath().removeLastSegments(1).toOSString();
        store.setValue(key, value);

        return URI.createFileURI(getFilePath().toString());
    }

    /**
     * Adds the file extension to the path if it is missing.
     */
    @Override
    protected IPath getFilePath() {
        IPath filePath = super.getFilePath();
        String pathExtension = filePath.getFileExtension();
        String extension = getExtension();
        if (extension != null) {
            // The comparison is case-sensitive, so "x" becomes "x.testona" and "x.txt" becomes
            // "x.txt.testona".
            if (!extension.equals(pathExtension)) {
                filePath = filePath.addFileExtension(extension);
            }
        }
        return filePath;
    }

    @Override
    public void createControl(Composite parent) {
        super.createControl(parent);
        // Runs after super.createControl so the name field exists to receive a unique default
        // name.
        setFileName(TestonaDiagramEditorUtil.getUniqueFileName(getContainerFullPath(), getFileName(), getExtension()));
        // Validate now so Finish matches the prefilled name.
        setPageComplete(validatePage());
    }
}
