/*
 * Opens the view named by the command parameter "viewid" in the active workbench page. If the
 * parameter is missing, the handler does nothing and returns null, and a PartInitException from
 * showView is rethrown wrapped in an ExecutionException.
 */
package com.zalnono.testona.requirements.visualization.handler;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class OpenViewHandler extends AbstractHandler {

  private static final String PARAM_ID = "viewid";

  @Override
  public Object execute(ExecutionEvent event) throws ExecutionException {
    final String viewId = event.getParameter(PARAM_ID);
    if (viewId == null) {
      /* bail out if the configuration was not set properly */
      return null;
    }
    try {
      PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(viewId);
    } catch (final PartInitException e) {
      throw new ExecutionException("Unable to open view", e);
    }
    return null;
  }

}
