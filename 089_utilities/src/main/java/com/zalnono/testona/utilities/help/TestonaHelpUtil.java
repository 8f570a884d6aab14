/*
 * Adds a flat help button to a composite and ties it to the shell's help system. Clicking the
 * button fires a Help event on the shell, and the registered TestonaHelpListener answers it by
 * showing its resource. The listener is stored on the toolbar so that updateHelpResource can swap
 * the resource later. Disposing the toolbar frees its cursor and unhooks the listener.
 */
package com.zalnono.testona.utilities.help;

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

public class TestonaHelpUtil {

  public static Control createHelpControl(final Composite parent, final String helpResource) {

    final Image helpImage = JFaceResources.getImage("dialog_help_image");

    //Create the help toolbar
    final ToolBar toolBar = new ToolBar(parent, SWT.NO_FOCUS | SWT.FLAT);
    ((GridLayout) parent.getLayout()).numColumns++;
    // The parent must use a GridLayout, or the cast above fails. The extra column gives the
    // toolbar its own centred cell.
    toolBar.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
    final Cursor cursor = new Cursor(parent.getDisplay(), SWT.CURSOR_HELP);
    toolBar.setCursor(cursor);
    //Ensure that the cursor is disposed when the tool bar is disposed
    toolBar.addDisposeListener(new DisposeListener() {
      /*
       * Disposes the cursor image
       */
      public void widgetDisposed(final DisposeEvent e) {
        cursor.dispose();
      }
    });

    //Create the Help tool item
    final ToolItem helpButton = new ToolItem(toolBar, SWT.PUSH);
    helpButton.setImage(helpImage);
    helpButton.setToolTipText(JFaceResources.getString("helpToolTip")); //$NON-NLS-1$

    helpButton.addSelectionListener(new SelectionAdapter() {
      /*
       * Notifies the shell's help listeners so that the help is displayed.
       */
      public void widgetSelected(final SelectionEvent e) {
        parent.getShell().notifyListeners(SWT.Help, new Event());
      }
    });

    final TestonaHelpListener testonaHelpListener = new TestonaHelpListener(helpResource);
    // This key must match the one read in updateHelpResource, or updates find no listener.
    toolBar.setData("CTE_HELP_LISTENER", testonaHelpListener);
    final Shell shell = parent.getShell();
    shell.addHelpListener(testonaHelpListener);
    toolBar.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(final DisposeEvent e) {
        // The shell may already be gone when the toolbar is disposed with it, and calling it then
        // would throw.
        if (!shell.isDisposed())
          shell.removeHelpListener(testonaHelpListener);
      }
    });

    return toolBar;
  }

  public static void updateHelpResource(final Control control, final String resource) {
    // Only controls returned by createHelpControl carry this data. For any other control it is
    // null and the call does nothing.
    final TestonaHelpListener testonaHelpListener = (TestonaHelpListener) control.getData("CTE_HELP_LISTENER");
    if (testonaHelpListener != null)
      testonaHelpListener.setHelpResource(resource);
  }
}
