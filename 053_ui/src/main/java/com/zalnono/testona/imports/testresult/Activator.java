package com.zalnono.testona.imports.testresult;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in activator. It keeps the singleton plug-in instance, whose
 * dialog settings remember the last file of the test result import wizard.
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.zalnono.testona.imports.testresult"; //$NON-NLS-1$

	// The singleton plug-in instance
	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the singleton plug-in instance.
	 * @return the unique instance of the plug-in
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
