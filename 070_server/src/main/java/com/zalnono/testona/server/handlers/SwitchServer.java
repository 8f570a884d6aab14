/*
 * Command handler that flips the RMI server between running and stopped, starting it on the
 * preferred port. It reports the outcome in a dialog with the matching icon from the plug-in's
 * image registry.
 */
package com.zalnono.testona.server.handlers;

import com.zalnono.testona.server.Activator;
import com.zalnono.testona.server.Server;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class SwitchServer extends AbstractHandler {

	private static final String[] BUTTON_LABELS = { "OK" };

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Throws ExecutionException when the event has no active workbench window, before the
		// server is touched.
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		Server server = Activator.getServer();

		Image img;
		if (server.isRunning()) {
			// Its boolean result is ignored; the closing dialog reads isRunning again, so a stop
			// that fails is reported as running.
			server.stopServer();
			img = Activator.getDefault().getImageRegistry().get("serveroff");
		} else {
			try {
				server.startServer(Server.getTestonaDefaultPort());
			} catch (Exception e) {
				Activator.getDefault().getLog().log(new Status(IStatus.ERROR,
						Activator.getDefault().getBundle().getSymbolicName(), "Could not start the TESTONA RMI Server.", e));
				MessageDialog.openError(window.getShell(), "TESTONA Server",
						"The TESTONA RMI Server could not be started: " + e.getMessage());
				// A failed start ends here after logging and the error dialog, so no status dialog
				// follows.
				return null;
			}
			img = Activator.getDefault().getImageRegistry().get("serveron");
		}

		new MessageDialog(window.getShell(), "TESTONA Server", img,
				"The TESTONA RMI Server is now " + (server.isRunning() ? "running" : "stopped") + ".",
				MessageDialog.INFORMATION, BUTTON_LABELS, 0).open();

		return null;
	}
}
