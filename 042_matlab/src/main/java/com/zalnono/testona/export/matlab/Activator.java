/*
 * Bundle activator that runs the license check inherited from LicenseActivator when the bundle
 * starts, keyed by a product string and the plug-in id, and keeps the running instance in a static
 * field for getDefault(). getDefault returns null until start has run and again after stop.
 */
package com.zalnono.testona.export.matlab;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.utilities.license.LicenseActivator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.BundleContext;

public class Activator extends LicenseActivator implements IStartup {

	public static final String PLUGIN_ID = "com.zalnono.testona.export.matlab"; //$NON-NLS-1$

	private static Activator plugin;

	public Activator() {
		super("TESTONA_MLE", PLUGIN_ID);
	}

	@Override
	public void start(BundleContext context) throws Exception {
		try {
			super.start(context);
		} catch (Exception e) {
			// A failed license check is not rethrown. Its message is shown in a modal error dialog
			// on the UI thread, where syncExec blocks until the user closes it, and the exception
			// is then logged.
			Display.getDefault().syncExec(new Runnable() {

				public void run() {
					String[] dialogButtonLabels = { "OK" };

					StringBuilder sb = new StringBuilder(e.getMessage());
					sb.append("\n\nPlease contact Example Vendor for Licensing and Support:\n\n");
					sb.append("TEL: +00 00 000000 000\n");
					sb.append("MAIL: support@vendor.example");

					MessageDialog dlg = new MessageDialog(PlatformUI.createDisplay().getActiveShell(),
							"License Error", null, sb.toString(), MessageDialog.ERROR, dialogButtonLabels, 0);

					dlg.open();
					Logger.error(e);
				}
			});
		}
		// This is reached after a license failure as well as after success, so getDefault returns
		// this instance in both cases.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	public void earlyStartup() {
	}
}
