package com.zalnono.testona.export.codegen;

import com.zalnono.testona.utilities.license.LicenseActivator;

import org.osgi.framework.BundleContext;

/**
 * The activator of the code generation plug-in. The wizards and the Enable Code Generation command
 * ask it for the TESTONA_PRO licence on demand; it keeps the wizards' dialog settings.
 */
public class Activator extends LicenseActivator {

	/**
	 * The plug-in ID, also the caller name of the licence requests.
	 */
	public static final String PLUGIN_ID = "com.zalnono.testona.export.codegen"; //$NON-NLS-1$

	private static Activator plugin;

	public Activator() {
		super("TESTONA_PRO", PLUGIN_ID); //$NON-NLS-1$
	}

	@Override
	public void start(final BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(final BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
