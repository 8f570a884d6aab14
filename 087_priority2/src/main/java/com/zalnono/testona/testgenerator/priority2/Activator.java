package com.zalnono.testona.testgenerator.priority2;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in activator. Its dialog settings keep the last choices of the prioritized generation
 * tab.
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.zalnono.testona.testgenerator.priority2"; //$NON-NLS-1$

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
