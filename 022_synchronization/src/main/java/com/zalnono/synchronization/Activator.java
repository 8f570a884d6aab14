package com.zalnono.synchronization;

import com.zalnono.testona.utilities.license.LicenseActivator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends LicenseActivator 
{

	// The plug-in ID
	public static final String PLUGIN_ID = "com.zalnono.synchronization";

	// The shared instance
	private static Activator plugin;
	
	// The shared context
	private static BundleContext context;
	
	/**
	 * The second argument has the same value as PLUGIN_ID.
	 */
	public Activator()
	{
		super("TESTONA_EXP", "com.zalnono.synchronization");
	}
	
	/**
	 * Returns null before start has run and again after stop.
	 */
	public static BundleContext getContext()
	{
		return context;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext bundleContext) throws Exception
	{
		// Both static fields are set only here, so getContext and getDefault return null until the
		// framework calls start.
		Activator.context = bundleContext;
		plugin = this;
	}

	public static Activator getDefault()
	{
		return plugin;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception
	{
		Activator.context = null;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}
