/*
 * Maps an object or class to one of the icons in Images, testing the rules in order and returning
 * null when none match.
 */
package com.zalnono.shared.connector.doors.ui.icons;

import com.zalnono.shared.connector.doors.ui.Images;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.ui.icons.IImageProvider;

import org.eclipse.swt.graphics.Image;

public class DoorsImageProvider implements IImageProvider{

	@Override
	public Image getImage(Object adapter) {
		if(adapter != null){
			// Only the runtime class decides, so every instance of one class gets the same icon.
			return getImage(adapter.getClass());
		}
		return null;
	}

	@Override
	public Image getImage(Class<?> clazz) {
		// Checked first, so an IDatabaseAdapter subtype named Project still gets the database
		// icon.
		if(IDatabaseAdapter.class.isAssignableFrom(clazz)){
			return Images.DATABASE;	
		}else if(clazz.getSimpleName().equals("Project")){
			return Images.PROJECT;	
		}else if(clazz.getSimpleName().equals("RestrictedFolder")){
			return Images.RESTRICTEDFOLDER;	
		}
		return null;
	}
}
