/*
 * Shows a modal notice that a feature is only in other editions of TESTONA, with just an OK
 * button. JFace calls configureShell, createDialogArea, createButtonsForButtonBar and
 * getInitialSize while it builds the window on open().
 */
package com.zalnono.testona.placeholders;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog informing the user that a feature is not available in this edition.
 */
public class ProfessionalFeatureDialog extends Dialog {

    /**
     * @param parentShell
     *            the parent shell
     */
    public ProfessionalFeatureDialog(Shell parentShell) {
        super(parentShell);
        // The style has no SWT.RESIZE flag, so the user cannot resize the window away from the
        // size given in getInitialSize.
        setShellStyle(SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE | SWT.BORDER);
    }

    protected Control createDialogArea(Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);
        // FillLayout makes the browser, the container's only child, fill the whole dialog area.
        container.setLayout(new FillLayout(SWT.HORIZONTAL));

        Browser browser = new Browser(container, SWT.BORDER);
        // setText renders this HTML string directly instead of loading a page, and target _blank
        // sends the link to a new window.
        browser
                .setText("<html><body bgcolor=\"#FFFFFF\" style=\"font-family:Arial;\"><br/>"
                        + "<p>This feature is only supported  in other editions of TESTONA.</p><p>\r\n"
                        + "Please visit our website <a href=\"http://www.product-site.example\" target=\"_blank\">http://www.product-site.example</a>"
                        + " to upgrade to a more powerful version.</p> </body></html>");

        return container;
    }

    // override method to show only an OK button
    protected void createButtonsForButtonBar(Composite parent) {
        // With no Cancel button, the dialog can only be closed through OK or the window's close
        // box.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }

    protected Point getInitialSize() {
        // The fixed 450 by 245 pixel size is used in place of the size the layout would compute.
        return new Point(450, 245);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("Unavailable Feature");
        // Uses the platform's information icon as the window icon.
        newShell.setImage(Display.getDefault().getSystemImage(SWT.ICON_INFORMATION));
    }
}
