package com.zalnono.testona.requirements.visualization;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.utilities.license.LicenseActivator;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.osgi.framework.BundleContext;

/**
 * Licensed activator for the visualization plug-in; images for the views are registered from its
 * bundle.
 */
public class Activator extends LicenseActivator {

 // The plug-in ID
 public static final String PLUGIN_ID = "com.zalnono.testona.requirements.visualization"; //$NON-NLS-1$

 // The shared instance
 private static Activator plugin;
	
	public Activator() {
		// Hands the feature name and the plug-in ID to the licensing base class.
		super("TESTONA_EXP", PLUGIN_ID);
	}

	/* (non-Javadoc)
  * @see AbstractUIPlugin#start(org.osgi.framework.BundleContext)
  */
 public void start(BundleContext context) throws Exception {
	 super.start(context);
  // Set only after super.start() returns, so getDefault() stays null until startup has finished.
  plugin = this;

 }

 /* (non-Javadoc)
  * @see AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
  */
 public void stop(BundleContext context) throws Exception {
  // Cleared before super.stop(), so callers see null while the plug-in shuts down.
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
  * plug-in relative path
  *
  * @param path the path
  * @return the image descriptor
  */
 private static ImageDescriptor getImageDescriptor(String path) {
  try {
   // Needs getDefault() to be set, so this only works on a started plug-in.
   URL imageBundleURL = getDefault().getBundle().getEntry(path);
			URL imageFileURL = FileLocator.toFileURL(imageBundleURL);
			
			return ImageDescriptor.createFromURL(imageFileURL);
  } catch (IOException e) {
			Logger.error(e);
  	}

  // On failure the registry entry is null rather than an image.
  return null;
 }

 @Override
 protected void initializeImageRegistry(ImageRegistry reg) {
  // Callers look images up by these keys.
  reg.put("visualLine",  getImageDescriptor("icons/visual_bar.png"));
  reg.put("visualMatrix",  getImageDescriptor("icons/visual_matrix.png"));
 }
}
