/*
 * Command handler that opens the synchronization view in the active page, or shows a license error
 * dialog when the license check failed. A failure to open the view is only logged. `execute`
 * returns null on every path.
 */
package com.zalnono.testona.qualitycenter.view;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.qualitycenter.Activator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Handler for opening the synchronization view.
 * 
 */
public class QualityCenterViewHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		if (Activator.licenseCheckFailed) {
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "License Error",
					"No valid license for this feature.");
			return null;
		}
		try {
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView(QCSynchronizationView.VIEW_ID);
		} catch (PartInitException e) {
			// The error is logged instead of rethrown, so the command completes without the view.
			Logger.error(e);
		}
		return null;
	}

}
