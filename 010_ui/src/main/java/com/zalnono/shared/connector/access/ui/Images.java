/*
 * Holds one shared database icon, built once when the class loads, from the named plugin's
 * icons/database.png.
 */
package com.zalnono.shared.connector.access.ui;

import com.zalnono.shared.ui.utils.ImageBuilder;

import org.eclipse.swt.graphics.Image;

/**
 * Plugin resources access.
 * 
 */
public class Images {

	public static final Image DATABASE = ImageBuilder.newImage("com.zalnono.shared.connector.access.ui", "icons/database.png");

}
