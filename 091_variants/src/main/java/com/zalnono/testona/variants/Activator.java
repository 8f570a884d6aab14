/*
 * Plug-in activator that registers with a license-checking base class under a fixed feature key
 * and the plug-in ID, keeps a static reference to the running instance, and fills the JFace image
 * registry with the plug-in's icons. The static reference exists only between start and stop.
 * Image lookups go through that reference to reach the bundle, so the registry can only be
 * initialized after start has run.
 */
package com.zalnono.testona.variants;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.utilities.license.LicenseActivator;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends LicenseActivator
{

    /**
     * The plug-in ID
     */
    public static final String PLUGIN_ID = "com.zalnono.testona.variants";

    /**
     * Set in start and cleared in stop, so getDefault returns null outside that window.
     */
    private static Activator plugin;

    /**
     * Constructor
     */
    public Activator()
    {
        super("TESTONA_PRO", PLUGIN_ID);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        // Assigned only after the base start returns, so if the base start throws, getDefault
        // keeps returning null.
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        // Cleared before the base stop runs, so callers no longer receive the instance while it
        // shuts down.
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance
     *
     * @return the shared instance
     */
    public static Activator getDefault()
    {
        return plugin;
    }


    /**
     * Resolves a bundle-relative path to a file URL through FileLocator and wraps it as a
     * descriptor. On an IOException it logs the error and returns null, and that null is what gets
     * stored in the registry.
     */
    private static ImageDescriptor getImageDescriptor(String path)
    {

        URL imageBundleURL;
        try
        {
            imageBundleURL = getDefault().getBundle().getEntry(path);
            URL fileURL = FileLocator.toFileURL(imageBundleURL);
            return ImageDescriptor.createFromURL(fileURL);
        }
        catch (IOException e)
        {
            Logger.error(e);
        }

        return null;

    }

    /**
     * The string keys are the names used to fetch these images. Every descriptor is resolved
     * through getDefault, so this relies on start having already run.
     */
    protected void initializeImageRegistry(ImageRegistry registry)
    {
        registry.put("miniicon", getImageDescriptor("icons/mini_pic.png"));
        registry.put("next", getImageDescriptor("icons/next.png"));
        registry.put("previous", getImageDescriptor("icons/previous.png"));
        registry.put("wizard", getImageDescriptor("icons/wizard.png"));
        registry.put("module", getImageDescriptor("icons/module.png"));
        registry.put("project", getImageDescriptor("icons/project.gif"));
        registry.put("folder", getImageDescriptor("icons/folder.png"));
        registry.put("repository", getImageDescriptor("icons/repository.gif"));


    }
}
