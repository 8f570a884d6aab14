/*
 * Builds three shared icons as static fields when the class first loads, each from a path under
 * icons/ through ImageBuilder; DoorsImageProvider hands out these same Image objects.
 */
package com.zalnono.shared.connector.doors.ui;

import com.zalnono.shared.ui.utils.ImageBuilder;

import org.eclipse.swt.graphics.Image;

/*******************************************************************************
 * Holds all used Images for this package. 
 *******************************************************************************/
public class Images {

	/**
	 * The database icon is for any database adapter; the next two serve classes matched by simple
	 * name.
	 */
	public static final Image DATABASE = ImageBuilder.newImage("com.zalnono.shared.connector.doors.ui", "icons/database.png");
	public static final Image PROJECT = ImageBuilder.newImage("com.zalnono.shared.connector.doors.ui", "icons/project.gif");
	public static final Image RESTRICTEDFOLDER = ImageBuilder.newImage("com.zalnono.shared.connector.doors.ui", "icons/restricted-folder.gif");
	
}
