/*
 * Picks a shared icon for a model object or class, returning null when neither rule matches.
 */
package com.zalnono.shared.connector.trello.ui;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.ui.icons.IImageProvider;

import org.eclipse.swt.graphics.Image;

public class TrelloImageProvider implements IImageProvider {
    @Override
    public Image getImage( Class<?> clazz ) {
    	if( IDatabaseAdapter.class.isAssignableFrom(clazz) ) {
    		return Images.DATABASE;
    	} else if( clazz.getSimpleName().equals("Board") ) {
    		return Images.PROJECT;
    	} else {
    		return null;
    	}

    }

	@Override
	public Image getImage( Object object ) {
		if( object != null ) {
			return getImage(object.getClass());
		} else {
			return null;
		}
	}
}
