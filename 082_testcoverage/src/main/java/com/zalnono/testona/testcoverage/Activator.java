/*
 * Plug-in lifecycle class. It holds the running instance in a static field from start until stop.
 * It also fills the image registry with two icons, under the keys "refresh" and "pineditor" that
 * UpdateAction and PinAction read.
 */
package com.zalnono.testona.testcoverage;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.utilities.license.LicenseActivator;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.osgi.framework.BundleContext;

public class Activator extends LicenseActivator {
	public static final String PLUGIN_ID = "com.zalnono.testona.testcoverage";

	private static Activator plugin;

	public Activator() {
		super("TESTONA_EXP", PLUGIN_ID);
	}
	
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

	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Resolves a bundle entry to a file URL with FileLocator and wraps it in a descriptor. On
	 * IOException it logs and returns null, so that registry key then maps to null. It needs start
	 * to have run, since getDefault is null otherwise.
	 */
	private static ImageDescriptor getImageDescriptor(String path) {
		try {
			URL imageBundleURL = getDefault().getBundle().getEntry(path);
			URL imageFileURL = FileLocator.toFileURL(imageBundleURL);
			return ImageDescriptor.createFromURL(imageFileURL);
		} catch (IOException e) {
			Logger.error(e);
			return null;
		}
	}

	@Override
	protected void initializeImageRegistry(ImageRegistry registry) {
		registry.put("refresh", getImageDescriptor("icons/refresh.gif"));
		registry.put("pineditor", getImageDescriptor("icons/pin_editor.gif"));
	}
}
