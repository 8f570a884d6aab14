/*
 * Holds the shared SWT images used by the database UI, such as the shell icon set by LoginDialog,
 * as public constants. Each constant is created by ImageBuilder.newImage from the same first
 * argument and a path under icons/, mostly GIF files plus two PNG files. All fields are static
 * final, so each image is built once, when the Images class is first initialized, and every caller
 * gets the same Image instance. Callers only read these fields and need no set-up or call order of
 * their own.
 */
package com.zalnono.shared.database.ui;

import com.zalnono.shared.ui.utils.ImageBuilder;

import org.eclipse.swt.graphics.Image;

//******************************************************************************
//**  Images
//******************************************************************************
/**
 *   Wrapper class for useful images.
 *
 ******************************************************************************/
public class Images {

	//**************************************************************************
	//** Database
	//**************************************************************************
	public static final Image DATABASE = 
		ImageBuilder.newImage("com.zalnono.shared.database.ui", "icons/database.gif");

	//**************************************************************************
	//** Container
	//**************************************************************************
	public static final Image CONTAINER = 
		ImageBuilder.newImage("com.zalnono.shared.database.ui", "icons/container.gif");

	//**************************************************************************
	//** Table
	//**************************************************************************
	public static final Image TABLE = 
		ImageBuilder.newImage("com.zalnono.shared.database.ui", "icons/table.gif");

	//**************************************************************************
	//** View
	//**************************************************************************
	public static final Image VIEW = 
		ImageBuilder.newImage("com.zalnono.shared.database.ui", "icons/view.gif");

	//**************************************************************************
	//** Entry
	//**************************************************************************
	public static final Image ENTRY = 
		ImageBuilder.newImage("com.zalnono.shared.database.ui", "icons/entry.gif");

	
	//**************************************************************************
	//** CONNECTED
	//**************************************************************************
	public static final Image CONNECTED = 
		ImageBuilder.newImage("com.zalnono.shared.database.ui", "icons/connected.gif");
	
	//**************************************************************************
	//** DISCONNECTED
	//**************************************************************************
	public static final Image DISCONNECTED = 
		ImageBuilder.newImage("com.zalnono.shared.database.ui", "icons/disconnected.gif");

	//**************************************************************************
	//** RELOAD
	//**************************************************************************
	public static final Image RELOAD = 
		ImageBuilder.newImage("com.zalnono.shared.database.ui", "icons/reload.gif");
	/**
	 * Built the same way as the other constants, from icons/miss.gif. Because the field is static
	 * final, the image is loaded during class initialization together with all the others, and
	 * every user shares this one instance.
	 */
	public static final Image MISS = 
			ImageBuilder.newImage("com.zalnono.shared.database.ui", "icons/miss.gif");

	//**************************************************************************
	//** CREATE_TABLE 
	//**************************************************************************
	public static final Image CREATE_TABLE = 
		ImageBuilder.newImage("com.zalnono.shared.database.ui", "icons/EditorAdd.png");

	//**************************************************************************
	//** LOCK 
	//**************************************************************************
	public static final Image LOCK = 
		ImageBuilder.newImage("com.zalnono.shared.database.ui", "icons/Locked.png");
	
	
	
}
