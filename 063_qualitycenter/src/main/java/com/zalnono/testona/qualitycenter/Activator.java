package com.zalnono.testona.qualitycenter;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.utilities.license.LicenseActivator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IStartup;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class Activator extends LicenseActivator implements IStartup {
	// The plug-in ID
	public static final String PLUGIN_ID = "com.zalnono.testona.qualitycenter"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	private static LocalResourceManager resourceManager;

	public static boolean licenseCheckFailed;

	public Activator() {
		super("TESTONA_QC", PLUGIN_ID);
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.testona.utilities.license.LicenseActivator#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		// A failed license check in super.start is logged and recorded in licenseCheckFailed
		// instead of being rethrown, so the plug-in still starts.
		try {
			super.start(context);
		} catch (Exception e) {
			Logger.error(e);
			licenseCheckFailed = true;
		}
		// This runs even when the license check failed, so getDefault() returns this instance in
		// both cases.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
		// The manager exists only if getImage was called at least once, so it may still be null
		// here.
		if (resourceManager != null) {
			resourceManager.dispose();
			resourceManager = null;
		}
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(Activator.PLUGIN_ID, path);
	}

	public static Image getImage(final String path) {
		// Created on the first request and backed by the shared JFace resources; stop disposes it.
		if (resourceManager == null) {
			resourceManager = new LocalResourceManager(JFaceResources.getResources());
		}

		ImageDescriptor descriptor = Activator.getImageDescriptor(path);
		// Returns null instead of an image when no descriptor is produced for the path.
		if (descriptor == null) {
			return null;
		}
		return (Image) resourceManager.get(descriptor);
	}

	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
          reg.put("title", getImageDescriptor("icons/qc-repositories.gif"));
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IStartup#earlyStartup()
	 */
	@Override
	public void earlyStartup() {
		// Nothing to do
	}

	/**
	 * Return true if a valid license for the quality center advanced extension can be activated.
	 * @return true if the license could be acquired, false otherwise
	 */
	public boolean isQCAdvanced() {
		// Failure to acquire the license arrives as an exception, and any exception means the
		// advanced extension is unavailable.
		try {
			this.aqcuireLicense("TESTONA_QC_ADV", "com.zalnono.testona.shared.qc");
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
