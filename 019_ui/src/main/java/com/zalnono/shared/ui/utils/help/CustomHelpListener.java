/*
 * Shows a help resource through the workbench help system on each help request; the resource is
 * read from the field at request time.
 */
package com.zalnono.shared.ui.utils.help;

import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.ui.PlatformUI;

public class CustomHelpListener implements HelpListener {
    private String helpResource;

    public CustomHelpListener(String helpResource) {
        this.helpResource = helpResource;
    }

    @Override
    public void helpRequested(HelpEvent e) {
        PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(this.helpResource);
    }

    public String getHelpResource() {
        return helpResource;
    }

    /**
     * Affects only later help requests; nothing is shown at once.
     */
    public void setHelpResource(String helpResource) {
        this.helpResource = helpResource;
    }
}
