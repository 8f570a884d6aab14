package com.zalnono.testona.tag.image;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.zalnono.testona.tag.img";

	// The shared instance
	private static Activator plugin;
	
	/**
	 * The constructor
	 */
	public Activator() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The shared instance is set only after the superclass start succeeds, so getDefault
		// returns null until the plug-in is fully started.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before the superclass stop, so getDefault returns null for the whole shutdown.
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

	/**
     * Returns an image descriptor for the image file at the given
     * plug-in relative path.
     *
     * @param path the path
     * @return the image descriptor
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        try {
			// Only callable while the plug-in is started, since getDefault is dereferenced; the
			// path is resolved against the bundle root.
			URL imageBundleURL = getDefault().getBundle().getEntry(path);
			// Converts the bundle entry URL to a file URL; an IOException yields a null
			// descriptor.
			URL imageFileURL = FileLocator.toFileURL(imageBundleURL);
            return ImageDescriptor.createFromURL(imageFileURL);
        } catch (IOException e) {
            return null;
        }
    }

	protected void initializeImageRegistry(ImageRegistry reg) {
        // These keys are the names used to look the icons up in the image registry.
        reg.put("delete", getImageDescriptor("icons/delete.gif"));
        reg.put("fitted", getImageDescriptor("icons/fitted.png"));
        reg.put("fittedheight", getImageDescriptor("icons/fittedheight.png"));
        reg.put("fittedwidth", getImageDescriptor("icons/fittedwidth.png"));
        reg.put("originalsize", getImageDescriptor("icons/originalsize.png"));
    }
}
