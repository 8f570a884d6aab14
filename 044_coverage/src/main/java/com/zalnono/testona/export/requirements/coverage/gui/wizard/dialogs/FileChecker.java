package com.zalnono.testona.export.requirements.coverage.gui.wizard.dialogs;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * Static helper only; the private constructor blocks instances.
 */
public final class FileChecker {

    private FileChecker() {
        // nothing to do
    }

    /**
     * Checks if the file is valid and/or if the file already exists.
     * 
     * Asks if the user wants to overwrite the file if it already exists.
     * 
     * @param file
     *            the target file.
     * @param shell
     *            the context shell.
     * @return true if the file is valid/doesn't already exist or if the user
     *         wants to overwrite the file. False if the file is invalid or it
     *         already exists and the user doesn't want to overwrite it.
     */
    public static boolean checkFile(File file, Shell shell) {
        // A null file or a directory is rejected. A path that does not exist yet is not rejected
        // here and falls through to true.
        if (file == null || file.isDirectory()) {
            return false;
        }

        // Only an existing regular file needs a write check and an overwrite confirmation.
        if (file.isFile()) {
            // A read-only file is rejected without showing the dialog, because of the
            // short-circuit.
            if (!file.canWrite()
                    || showOverwriteDialog(file.getAbsolutePath(), shell) != SWT.YES) {
                return false;
            }
        }

        return true;
    }

    /**
     * Show the overwrite file dialog.
     * 
     * @param fileString
     *            the files full path.
     * @param shell
     *            the context shell.
     * @return the listener identifier. @see {@link SWT#YES}
     */
    public static int showOverwriteDialog(String fileString, final Shell shell) {

        String[] dialogButtonLabels = { "Yes", "No" };
        MessageDialog dlg = new MessageDialog(shell,
                "File Already Exists", null, "\"" + fileString
                        + "\" already exists. Do you want to replace it?",
                MessageDialog.CONFIRM, dialogButtonLabels, 0);

        int result = dlg.open();
        // Index 0 is the "Yes" label. Any other result, including closing the dialog without
        // pressing a button, maps to NO.
        if (result == 0) {
            return SWT.YES;
        }
        return SWT.NO;
    }
}
