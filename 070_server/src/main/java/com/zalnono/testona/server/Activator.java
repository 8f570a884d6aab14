/*
 * Plug-in lifecycle for the server bundle. start publishes the instance through getDefault and,
 * when the autostart preference is set, starts the RMI server on the preferred port; stop clears
 * the instance. getDefault must be non-null before Server.getTestonaDefaultPort or the preference
 * page reads the store. The image registry supplies the serveron and serveroff icons that
 * SwitchServer shows.
 */
package com.zalnono.testona.server;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.server.preferences.ServerPreferencesConstants;
import com.zalnono.testona.utilities.license.LicenseActivator;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.osgi.framework.BundleContext;

public class Activator extends LicenseActivator {

	public static final String PLUGIN_ID = "com.zalnono.testona.server"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	public Activator() {
		super("TESTONA_EXP", Activator.PLUGIN_ID); //$NON-NLS-1$
	}
	
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set before getDefault is used on the next line; otherwise getDefault would return null
		// there.
		plugin = this;
		IPreferenceStore store = getDefault().getPreferenceStore();
		boolean autoStart = store.getBoolean(ServerPreferencesConstants.ServerAutoStart);
		if (autoStart) {
			Server server = Server.getInstance();
			int port = Server.getTestonaDefaultPort();
			try {
				server.startServer(port);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the LicenseActivator instance
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}
	
	public static Server getServer() {
		return Server.getInstance();
	}
	
	public static ImageDescriptor getImageDescriptor(String relativePath) {
		return imageDescriptorFromPlugin(Activator.PLUGIN_ID, relativePath);
	}

	@Override
	protected void initializeImageRegistry(ImageRegistry registry) {
		registry.put("serveron", getImageDescriptor("icons/serveron.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		registry.put("serveroff", getImageDescriptor("icons/serveroff.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
