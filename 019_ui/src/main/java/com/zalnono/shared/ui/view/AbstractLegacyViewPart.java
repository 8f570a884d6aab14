/*
 * Placeholder view that shows one link to a replacement view; clicking it closes this view and
 * then opens the view whose ID the subclass gives. Subclasses supply only that ID and a display
 * name.
 */
package com.zalnono.shared.ui.view;

import com.zalnono.shared.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public abstract class AbstractLegacyViewPart extends ViewPart {

    private Link lnk = null;

    @Override
    public void createPartControl(Composite parent) {
        lnk = new Link(parent, SWT.NONE);
        // The anchor tags make the replacement's name the clickable part of the text.
        lnk.setText("This view has been replaced with the new <a>" + getNewViewName() + "</a>.");

        SelectionListener linkListener = new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().hideView(AbstractLegacyViewPart.this);
                // The replacement is opened on a later event-loop turn, after hideView has
                // returned.
                Display.getDefault().asyncExec(activateRequirementsViewPartRunnable);
            }

        };
        lnk.addSelectionListener(linkListener);
    }

    private Runnable activateRequirementsViewPartRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // VIEW_VISIBLE shows the view without activating it; a failure to open is logged,
                // not thrown into the UI.
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(getNewViewID(), null, IWorkbenchPage.VIEW_VISIBLE);
            } catch (PartInitException e1) {
                Logger.error("Failed to open part", e1);
            }
        }

    };

    public abstract String getNewViewID();

    public abstract String getNewViewName();

    @Override
    public void setFocus() {
        // setFocus can arrive before createPartControl or after disposal, so both cases are
        // skipped.
        if ((lnk != null) && !lnk.isDisposed()) {
            lnk.setFocus();
        }
    }

}
