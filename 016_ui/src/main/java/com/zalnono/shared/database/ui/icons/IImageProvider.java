package com.zalnono.shared.database.ui.icons;

import org.eclipse.swt.graphics.Image;

/**
 * Provided for plugins that wants to set their own icons to the tree. For every connectorId there can be set an extension
 * point that will be called to get icons for the tree view. If the connector is not set this class will be used to get
 * the default icon for an expression or the default class icon.
 */
public interface IImageProvider {

    /**
     * Called to get an image for an object in the viewer.
     * @return The image to show by the object.
     */
    Image getImage(Object obj);

    /**
     * Called to get an image that will be shown before the connector (represented as database node) is loaded. The real
     * database structure will be shown hereafter.
     * @param interfaze The interface of the node to display
     * @return The image for the node.
     */
    Image getImage(Class<?> interfaze);
}
