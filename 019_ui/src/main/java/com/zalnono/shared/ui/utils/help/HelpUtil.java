/*
 * Adds a flat help button to a composite laid out by a grid and ties it to the shell's help event.
 * Pressing the button fires SWT.Help on the shell, and a CustomHelpListener stored on the returned
 * toolbar answers by opening the resource. updateHelpResource can later change that resource, and
 * disposing the toolbar frees its cursor and detaches the listener.
 */
package com.zalnono.shared.ui.utils.help;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class HelpUtil {
    private static final String HELP_LISTENER = "HELP_LISTENER";

    public static Control createHelpControl(final Composite parent, String helpResource) {
        final Image helpImage = JFaceResources.getImage(Dialog.DLG_IMG_HELP);
        final ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.NO_FOCUS);
        // The parent must use a GridLayout or this cast throws; one column is added so the toolbar
        // gets its own cell in the existing row.
        GridLayout layout = (GridLayout) parent.getLayout();
        layout.numColumns++;

        toolBar.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        // The cursor is a native resource created here, so the dispose listener below releases it
        // along with the toolbar.
        final Cursor cursor = new Cursor(parent.getDisplay(), SWT.CURSOR_HAND);
        toolBar.setCursor(cursor);
        toolBar.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                cursor.dispose();
            }
        });

        ToolItem helpButton = new ToolItem(toolBar, SWT.PUSH);
        helpButton.setImage(helpImage);
        helpButton.setToolTipText(JFaceResources.getString("helpToolTip"));

        helpButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Firing on the shell rather than the toolbar reaches the help listener registered
                // on the shell below.
                parent.getShell().notifyListeners(SWT.Help, new Event());
            }
        });
        final CustomHelpListener helpListener = new CustomHelpListener(helpResource);
        toolBar.setData("HELP_LISTENER", helpListener);
        final Shell shell = parent.getShell();
        shell.addHelpListener(helpListener);
        toolBar.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                // The shell may already be disposed when the toolbar goes down with it, and SWT
                // rejects calls on disposed widgets.
                if (!shell.isDisposed()) {
                    shell.removeHelpListener(helpListener);
                }
            }
        });
        return toolBar;
    }

    public static void updateHelpResource(Control control, String resource) {
        // Returns quietly for controls not made by createHelpControl, since they hold no listener
        // under this key.
        CustomHelpListener helpListener = (CustomHelpListener) control.getData("HELP_LISTENER");
        if (helpListener != null) {
            helpListener.setHelpResource(resource);
        }
    }
}
