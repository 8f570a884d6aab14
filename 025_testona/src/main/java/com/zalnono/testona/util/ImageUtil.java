package com.zalnono.testona.util;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Activator;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Utility class for images
 */
public final class ImageUtil {
	/**
	 * Constructor
	 */
	private ImageUtil() {
		// Nothing to do here
	}

	/**
	 * Creates an image descriptor for the image at the given path.
	 * @param path Path to image
	 * @return ImageDescriptor created from bundle entry
	 */
	public static ImageDescriptor getImageDescriptor(final String path) {
		try {
			// FileLocator.toFileURL turns the bundle entry URL into a file URL, so the descriptor
			// reads a real file even from a packed bundle.
			final URL imageBundleURL = Activator.getDefault().getBundle().getEntry(path);
			final URL imageFileURL = FileLocator.toFileURL(imageBundleURL);
			return ImageDescriptor.createFromURL(imageFileURL);
		}
		catch (final IOException e) {
			// An IO failure is logged and turned into null rather than thrown; getImage relies on
			// this.
			Logger.error(e);
			return null;
		}
	}

	/**
	 * Creates an image for the given path.
	 * @param path Path to image
	 * @return Image for the given path
	 */
	public static Image getImage(final String path) {
		final ImageDescriptor imgDescr = getImageDescriptor(path);
		if (imgDescr == null) {
			return null;
		}
		else {
			// createImage(true) gives a default image instead of null when the data cannot be
			// read; the caller owns the image and must dispose it.
			return imgDescr.createImage(true);
		}
	}
}
//end of class
