/*
 * Stand-in for WindowBuilder's generated helper org.eclipse.wb.swt.ResourceManager, written for this
 * project from its callers: only getPluginImage(String, String) is used.
 */
package org.eclipse.wb.swt;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

/**
 * Loads images from bundles and keeps them for the life of the program.
 */
public class ResourceManager {

	/**
	 * Loaded images by "symbolicName|path".
	 */
	private static final Map<String, Image> PLUGIN_IMAGES = new HashMap<String, Image>();

	/**
	 * Returns the image at the given path inside the bundle with the given symbolic name. The
	 * image is loaded once and cached. Returns null when the bundle or the entry does not exist
	 * or the file is not an image.
	 */
	public static Image getPluginImage(String symbolicName, String path) {
		String key = symbolicName + '|' + path;
		Image image = PLUGIN_IMAGES.get(key);
		if (image != null && !image.isDisposed()) {
			return image;
		}
		Bundle bundle = Platform.getBundle(symbolicName);
		if (bundle == null) {
			return null;
		}
		URL url = FileLocator.find(bundle, new Path(path), null);
		if (url == null) {
			return null;
		}
		try (InputStream stream = url.openStream()) {
			image = new Image(Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault(), stream);
		} catch (IOException | SWTException e) {
			return null;
		}
		PLUGIN_IMAGES.put(key, image);
		return image;
	}
}
