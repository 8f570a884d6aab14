/*
 * Stand-in for GEF's palette.ToolEntry, written for this project: a palette entry that makes a tool
 * and keeps the properties given to it.
 */
package org.eclipse.gef.palette;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.gef.Tool;
import org.eclipse.jface.resource.ImageDescriptor;

public abstract class ToolEntry extends PaletteEntry {

	private final Map properties = new HashMap();

	public ToolEntry(String label, String description, ImageDescriptor iconSmall, ImageDescriptor iconLarge) {
		super(label, description);
		setSmallIcon(iconSmall);
		setLargeIcon(iconLarge);
	}

	public abstract Tool createTool();

	protected Map getToolProperties() {
		return properties;
	}

	public void setToolProperty(Object key, Object value) {
		properties.put(key, value);
	}
}
