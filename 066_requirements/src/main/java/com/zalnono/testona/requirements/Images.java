/*
 * Shared SWT images for the requirements views, loaded from the plug-in's icons folder through
 * ImageBuilder once, when the class is first initialized.
 */
package com.zalnono.testona.requirements;

import com.zalnono.shared.ui.utils.ImageBuilder;

import org.eclipse.swt.graphics.Image;

public class Images
{
	public final static Image TRANSMIT = ImageBuilder.newImage(Activator.PLUGIN_ID, "icons/transmit.gif");
	public final static Image DISCONNECTED = ImageBuilder.newImage(Activator.PLUGIN_ID, "icons/disconnected.gif");

	public final static Image ITEM = ImageBuilder.newImage(Activator.PLUGIN_ID, "icons/item.gif");
	public final static Image DELETE = ImageBuilder.newImage(Activator.PLUGIN_ID, "icons/delete.gif");

}
