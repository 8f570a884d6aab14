/*
 * Opens a fixed website in the system browser through java.awt.Desktop. It first checks that
 * Desktop is supported and then that browsing is supported, logging an error and returning at the
 * first check that fails. Any exception from the browse call is also logged. The method returns
 * null in every case.
 */
package com.zalnono.testona.placeholders;

import com.zalnono.shared.logging.Logger;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;

public class UpgradeHandler extends AbstractHandler implements IHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Desktop.getDesktop throws on platforms without Desktop support, so this check has to
		// come before it.
		if (!Desktop.isDesktopSupported()) {
			com.zalnono.shared.logging.Logger.error("Desktop is not supported.");
			return null;
		}

		Desktop desktop = Desktop.getDesktop();

		if (!desktop.isSupported(Desktop.Action.BROWSE)) {
			com.zalnono.shared.logging.Logger
					.error("Desktop doesn't support the browse action");
			return null;
		}

		// A malformed URI or a failure to launch the browser is only logged, and the command still
		// completes normally.
		try {
			desktop.browse(new URI("http://www.vendor-site.example"));
		} catch (IOException e) {
			com.zalnono.shared.logging.Logger.error(e);
		} catch (URISyntaxException e) {
			com.zalnono.shared.logging.Logger.error(e);
		}
		return null;
	}
}
