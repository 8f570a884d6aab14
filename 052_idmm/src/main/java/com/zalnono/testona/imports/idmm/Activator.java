package com.zalnono.testona.imports.idmm;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in activator of the interface-model import framework. Its dialog settings keep the
 * choices of the interface-model wizard pages (Connect to Root, the In/Out transformation type,
 * the type and direction decorations).
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.zalnono.testona.imports.idmm"; //$NON-NLS-1$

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
