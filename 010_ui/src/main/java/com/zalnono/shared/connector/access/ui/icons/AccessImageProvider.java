/*
 * Maps database adapter types, or objects of them, to the shared database icon and every other
 * type to null.
 */
package com.zalnono.shared.connector.access.ui.icons;

import com.zalnono.shared.connector.access.ui.Images;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.ui.icons.IImageProvider;

import org.eclipse.swt.graphics.Image;

/**
 * {@link IImageProvider} implementation for the Access Connector UI plugin.
 * 
 */
public class AccessImageProvider implements IImageProvider {

	public Image getImage(final Class<?> clazz) {
		// Matches IDatabaseAdapter itself and any class implementing or extending it.
		if (IDatabaseAdapter.class.isAssignableFrom(clazz)) {
			return Images.DATABASE;
		}
		return null;
	}

	public Image getImage(final Object object) {
		// A null object throws NullPointerException, since getClass is called on it directly.
		return getImage(object.getClass());
	}

}
