package com.zalnono.testona.tag.file;

import com.zalnono.testona.utilities.license.LicenseActivator;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.osgi.framework.BundleContext;

/**
 * The plug-in activator. It keeps the singleton plug-in instance and
 * registers the images used by the plug-in.
 */
public class Activator extends LicenseActivator {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.zalnono.testona.tag.file"; //$NON-NLS-1$

	// The singleton plug-in instance
	private static Activator plugin;

	/**
	 * Constructs the plug-in.
	 * 
	 */
	public Activator() {
		// The first argument is handed to the license activator unchanged; the second ties it to
		// this plug-in's ID.
		super("TESTONA_LIGHT", PLUGIN_ID);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Published only after the superclass start returns, so getDefault() yields null before
		// start and after stop.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext
	 * )
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before the superclass stop, so callers see null rather than a stopping plug-in.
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

	/**
     * Returns an image descriptor for the image file at the given plug-in
     * relative path.
     *
     * @param path
     *            the path
     * @return the image descriptor
     */
    private static ImageDescriptor getImageDescriptor(String path) {
    	try {
        // getDefault() must be non-null here, so images resolve only while the plug-in is started.
        URL imageBundleURL = getDefault().getBundle().getEntry(path);
    	URL imageFileURL = FileLocator.toFileURL(imageBundleURL);
        return ImageDescriptor.createFromURL(imageFileURL);
    	} catch (IOException e) {
    		// An I/O failure yields null instead of an exception.
    		return null;
    	}
    }

	/* (non-Javadoc)
	 * @see org.eclipse.jface.resource.AbstractUIPlugin#initializeImageRegistry(org.eclipse.jface.resource.ImageRegistry)
	 */
	@Override
	protected void initializeImageRegistry(ImageRegistry registry) {
        // The key "delete" is the one the property section looks up for its remove labels.
        registry.put("delete", getImageDescriptor("icons/delete.gif"));
    }
}
