/*
 * Tries to acquire a license when the workbench starts up. If that attempt throws, it shows a
 * modal error dialog built from the exception message and contact details, logs the exception and
 * ends the process.
 */
package com.zalnono.testona.diagram.professional;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.utilities.license.LicenseActivator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;

public class Activator extends LicenseActivator implements IStartup {

	public static final String	PLUGIN_ID	= "com.zalnono.testona.diagram.professional";

	public Activator() {
		// Passes the license identifier string and PLUGIN_ID to the license base class, whose
		// aqcuireLicense call below relies on them.
		super("TESTONA_EXP", PLUGIN_ID);
	}

	@Override
	public void earlyStartup() {
		try {
			// Any exception thrown here leads to the error path, whatever its type.
			super.aqcuireLicense();
		} catch (Exception e) {
			// syncExec runs the dialog on the UI thread and blocks this startup thread until it
			// returns, so the exit below only happens after the dialog is dismissed.
			Display.getDefault().syncExec(new Runnable() {

				@Override
				public void run() {
					String dialogButtonLabels[] = { "OK" };
					StringBuilder sb = new StringBuilder(e.getMessage());
					sb.append("\n\nPlease contact Example Vendor Ltd for Licensing and Support:\n\n");
					sb.append("TEL: +00 000 0000000\n");
					sb.append("MAIL: support@vendor.example");
					MessageDialog dlg = new MessageDialog(PlatformUI.createDisplay()
							.getActiveShell(), "License Error", null, sb.toString(),
							MessageDialog.ERROR, dialogButtonLabels, 0);
					dlg.open();
					Logger.error(e);

					// Exit code 1 ends the whole JVM, so the workbench does not keep running after
					// a failed license check.
					System.exit(1);
				}

			});
		}
	}
}
