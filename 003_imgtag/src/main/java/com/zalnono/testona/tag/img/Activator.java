/*
 * Plugin activator that stores its running instance in a static field from start until stop, so
 * that static code can reach the bundle. getImageDescriptor looks up a path inside the bundle
 * through that instance, so it works only while the plugin is started. initializeImageRegistry
 * uses getImageDescriptor to register five icons under short string keys.
 */
package com.zalnono.testona.tag.img;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

  public static final String PLUGIN_ID = "com.zalnono.testona.tag.img"; //$NON-NLS-1$

  // The shared instance
  private static Activator plugin;

  /********************************************************************************
   * 
   * Methods
   * 
   *********************************************************************************/

  /**
   * The constructor
   */
  public Activator() {
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext )
   */
  public void start(BundleContext context) throws Exception {
    super.start(context);
    // Set only after super.start returns, so getDefault never hands out an instance whose start
    // failed.
    plugin = this;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
   */
  public void stop(BundleContext context) throws Exception {
    // Cleared before super.stop, so getDefault returns null during and after shutdown.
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

  public static ImageDescriptor getImageDescriptor(String path) {

    try {
      URL imageBundleURL = getDefault().getBundle().getEntry(path);
      // Converts the bundle-internal URL into a file: URL on the local file system, which image
      // loading can open directly.
      URL imageFileURL = FileLocator.toFileURL(imageBundleURL);

      return ImageDescriptor.createFromURL(imageFileURL);
    } catch (IOException ex) {
      // Callers get null instead of an exception when the file URL cannot be produced.
      return null;
    }

  }

  protected void initializeImageRegistry(ImageRegistry reg) {
    reg.put("delete", getImageDescriptor("icons/delete.gif"));
    reg.put("fitted", getImageDescriptor("icons/fitted.png"));
    reg.put("fittedheight", getImageDescriptor("icons/fittedheight.png"));
    reg.put("fittedwidth", getImageDescriptor("icons/fittedwidth.png"));
    reg.put("originalsize", getImageDescriptor("icons/originalsize.png"));
  }

}
