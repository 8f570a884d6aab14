/*
 * Stand-in for GEF's palette.PaletteEntry, written for this project: an item of a palette, with its
 * label, description, icons and id.
 */
package org.eclipse.gef.palette;

import org.eclipse.jface.resource.ImageDescriptor;

public class PaletteEntry {

	private String label;

	private String description;

	private ImageDescriptor smallIcon;

	private ImageDescriptor largeIcon;

	private String id;

	public PaletteEntry(String label, String description) {
		this.label = label;
		this.description = description;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	public ImageDescriptor getSmallIcon() {
		return smallIcon;
	}

	public void setSmallIcon(ImageDescriptor icon) {
		smallIcon = icon;
	}

	public ImageDescriptor getLargeIcon() {
		return largeIcon;
	}

	public void setLargeIcon(ImageDescriptor icon) {
		largeIcon = icon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
