/*
 * Holds one shared icon image, created once during class initialization and reused by every
 * caller.
 */
package com.zalnono.connector.tosca.ui;

import com.zalnono.shared.ui.utils.ImageBuilder;

import org.eclipse.swt.graphics.Image;

public class Images
{
    public static final Image DATABASE = ImageBuilder.newImage(
            "com.zalnono.connector.tosca.ui", "icons/tosca.png");
}
