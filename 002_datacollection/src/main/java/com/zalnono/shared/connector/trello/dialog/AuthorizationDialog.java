/*
 * Shows an information dialog titled "Need Authorization" with two buttons. The first, which is
 * also the default, copies the given URL to the system clipboard and then closes the dialog; the
 * second only closes it.
 */
package com.zalnono.shared.connector.trello.dialog;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class AuthorizationDialog extends MessageDialog {

    private String url;

    public AuthorizationDialog(Shell parentShell, String message, String url) {
        super(parentShell, "Need Authorization", null, message, MessageDialog.INFORMATION, new String[]{"Copy URL to Clipboard and close Dialog", "OK"}, 0);
        this.url = url;
    }

    @Override
    protected void buttonPressed(int buttonId) {
        // Button IDs are indices into the label array passed to the constructor.
        switch (buttonId) {
            case 0:
                StringSelection selection = new StringSelection(url);
                Clipboard clipboard = Toolkit.getDefaultToolkit()
                        .getSystemClipboard();
                // The selection object also acts as the clipboard owner.
                clipboard.setContents(selection, selection);
                // falls through to close the dialog
            case 1:
                super.buttonPressed(buttonId);
                break;
            default:
                break;
        }
    }
}
