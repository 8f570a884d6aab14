/*
 * Loads images from plug-in bundles and substitutes the miss.gif descriptor whenever
 * imageDescriptorFromPlugin finds nothing. MISS_IMGDESCR must be initialized before MISS, since
 * MISS is created from it. newImage creates a new Image on each call.
 */
package com.zalnono.shared.ui.utils;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ImageBuilder {
	
	public static final ImageDescriptor MISS_IMGDESCR = getImageDescriptor("com.zalnono.shared.ui.utils", "icons/miss.gif");
	
	public static final Image MISS = MISS_IMGDESCR.createImage();

	public static Image newImage(String pluginId, String path) {
		return getImageDescriptor(pluginId, path).createImage();
	}

	public static ImageDescriptor getImageDescriptor(String pluginId, String path) {
		ImageDescriptor imgDescr = AbstractUIPlugin.imageDescriptorFromPlugin(pluginId, path);
		if (imgDescr == null) {
			return MISS_IMGDESCR;
		}
		return imgDescr;
	}
	
}
