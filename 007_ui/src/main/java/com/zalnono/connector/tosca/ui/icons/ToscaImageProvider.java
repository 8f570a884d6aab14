/*
 * Maps database adapter types, or instances of them, to the shared icon and returns null for
 * anything else.
 */
package com.zalnono.connector.tosca.ui.icons;

import com.zalnono.connector.tosca.ui.Images;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.ui.icons.IImageProvider;

import org.eclipse.swt.graphics.Image;

public class ToscaImageProvider implements IImageProvider
{

    @Override
    public Image getImage(Class<?> clazz)
    {
        // This also matches subclasses and implementations of IDatabaseAdapter, not only the
        // interface itself.
        if (IDatabaseAdapter.class.isAssignableFrom(clazz))
        {
            return Images.DATABASE;
        }

        return null;
    }

    @Override
    public Image getImage(Object object)
    {
        // A null object returns null rather than calling getClass on it.
        return object != null ? getImage(object.getClass()) : null;
    }
}
