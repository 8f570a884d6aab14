/*
 * Push menu item that refreshes, in its viewer, each element of the viewer's current selection
 * when clicked. It is labelled from the localized reload string.
 */
package com.zalnono.shared.database.ui.menu;

import com.zalnono.shared.database.ui.messages.Messages;

import java.util.Iterator;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class ReloadMenuItem extends MenuItem {
  private final StructuredViewer viewer;

  public ReloadMenuItem(Menu parent, StructuredViewer viewer) {
    super(parent, SWT.PUSH);
    this.viewer = viewer;

    setText(Messages.reloadMenuItemReload);
    addListener(SWT.Selection, new MenuListener());
  }

  /**
   * SWT rejects subclasses of its widgets unless this check is overridden to do nothing.
   */
  @Override
  protected void checkSubclass() {}

  private class MenuListener implements Listener {
    @Override
    public void handleEvent(Event event) {
      ISelection selection = ReloadMenuItem.this.viewer.getSelection();
      // Selections that are not StructuredSelection instances are ignored and nothing is
      // refreshed.
      if(!(selection instanceof StructuredSelection)) {
        return;
      }
      for (Iterator<?> iter = ((StructuredSelection)selection).iterator(); iter.hasNext();) {
        // Refreshes each selected element separately.
        ReloadMenuItem.this.viewer.refresh(iter.next());
      }
    }
  }
}
