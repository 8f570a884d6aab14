/*
 * Loads two SWT icons from the plugin bundle once, at class initialization, so every caller shares
 * the same Image instances.
 */
package com.zalnono.shared.connector.trello.ui;

import com.zalnono.shared.ui.utils.ImageBuilder;

import org.eclipse.swt.graphics.Image;

public class Images {
	public final static Image DATABASE 	= ImageBuilder.newImage("com.zalnono.shared.connector.trello.ui", "icons/database.png");
	public final static Image PROJECT 	= ImageBuilder.newImage("com.zalnono.shared.connector.trello.ui", "icons/project.gif");
}
