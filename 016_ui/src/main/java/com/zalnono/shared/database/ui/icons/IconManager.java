/*
 * Picks tree icons for database nodes, first asking an image provider registered for the node's
 * connector id and then falling back to built-in images chosen by adapter type. Providers are read
 * from the icon extension point once, when the eagerly created singleton is built, and kept by
 * connector id. The connector-aware overloads fall back to the type-based ones when no provider
 * exists or it returns null.
 */
package com.zalnono.shared.database.ui.icons;

import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.ILinkTableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.ui.Images;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;

/**
 * Manager for the icons of the different nodes in the treeviewer. First checks if we have a specific icon from the connector
 * and if not uses the default image
 */
public class IconManager {

    public static final IconManager INSTANCE = new IconManager();
    private static final String CONFIGURATION_ID = "com.zalnono.shared.database.ui.icons";
    private static final String CONNECTOR_ID = "connectorId";
    private static final String IMGPROVIDER_ID = "imageprovider";
    /**
     * Connector id to provider; a later contribution with the same id replaces an earlier one
     * because put overwrites.
     */
    private final Map<String, IImageProvider> icons;

    private IconManager() {
        this.icons = new HashMap<String, IImageProvider>();

        init();
    }

    private void init() {
        this.icons.clear();
        final IConfigurationElement config[] = Platform.getExtensionRegistry().getConfigurationElementsFor(CONFIGURATION_ID);

        for (IConfigurationElement configElement : config) {
            // When provider creation fails, the stack trace is printed and that contribution is
            // skipped, so its connector keeps the default images.
            try {
                final String id = configElement.getAttribute(CONNECTOR_ID);
                final IImageProvider imageProvider = (IImageProvider) configElement.createExecutableExtension(IMGPROVIDER_ID);
                this.icons.put(id, imageProvider);
            } catch (CoreException e) {
                e.printStackTrace();
            }
        }
    }

    public Image getImage(final String connectorId, final Object obj, final boolean specificImageOnly) {
        // With specificImageOnly set, only the connector's provider is asked: a missing provider
        // gives null, and a null from the provider is returned as is, without the defaults.
        if (specificImageOnly) {
            final IImageProvider imageProvider = this.icons.get(connectorId);
            if (imageProvider != null) {
                return imageProvider.getImage(obj);
            } else {
                return null;
            }
        }
        return getImage(connectorId, obj);
    }

    /**
     * Used before a node is loaded, when only its interface is known; for example, an unregistered
     * connector with ITableAdapter.class yields Images.TABLE.
     */
    public Image getImage(final String connectorId, final Class<?> clazz) {
        final IImageProvider imageProvider = this.icons.get(connectorId);

        if (imageProvider == null) {
            return getImage(clazz);
        }

        final Image image = imageProvider.getImage(clazz);

        if (image == null) {
            return getImage(clazz);
        }

        return image;
    }

    public Image getImage(final String connectorId, final Object obj) {
        final IImageProvider imageProvider = this.icons.get(connectorId);

        if (imageProvider == null) {
            return getImage(obj);
        }

        final Image image = imageProvider.getImage(obj);

        if (image == null) {
            return getImage(obj);
        }

        return image;
    }

    public Image getImage(final Object obj) {
        // The first matching branch wins, so an object that is both a table entry and a table gets
        // Images.ENTRY.
        if (obj instanceof ITableEntryAdapter) {
            return Images.ENTRY;
        } else if (obj instanceof ITableAdapter) {
            return Images.TABLE;
        } else if (obj instanceof ILinkTableAdapter) {
            // Link tables share the table icon; this branch is reached only when the object is not
            // also an ITableAdapter.
            return Images.TABLE;
        } else if (obj instanceof IViewAdapter) {
            return Images.VIEW;
        } else if (obj instanceof IContainerAdapter) {
            return Images.CONTAINER;
        } else if (obj instanceof IDatabaseAdapter) {
            return Images.DATABASE;
        }

        // nothing fits
        return Images.MISS;
    }

    public Image getImage(Class<?> clazz) {
        // Same branch order as getImage(Object), with isAssignableFrom so that subinterfaces and
        // implementing classes match too.
        if (ITableEntryAdapter.class.isAssignableFrom(clazz)) {
            return Images.ENTRY;
        } else if (ITableAdapter.class.isAssignableFrom(clazz)) {
            return Images.TABLE;
        } else if (ILinkTableAdapter.class.isAssignableFrom(clazz)) {
            return Images.TABLE;
        } else if (IViewAdapter.class.isAssignableFrom(clazz)) {
            return Images.VIEW;
        } else if (IContainerAdapter.class.isAssignableFrom(clazz)) {
            return Images.CONTAINER;
        } else if (IDatabaseAdapter.class.isAssignableFrom(clazz)) {
            return Images.DATABASE;
        }

        // nothing fits
        return Images.MISS;
    }
}
