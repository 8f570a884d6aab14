/*
 * Stand-in for GMF's internal DiagramUIPropertiesImages (bundle org.eclipse.gmf.runtime.diagram.ui.properties),
 * written for this project: the images of the appearance section (blank placeholders in this bundle's icons folder).
 */
package org.eclipse.gmf.runtime.diagram.ui.properties.internal.l10n;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;

public final class DiagramUIPropertiesImages {

	public static final ImageDescriptor DESC_FILL_COLOR = create("icons/fillcolor.gif"); //$NON-NLS-1$

	private DiagramUIPropertiesImages() {
		super();
	}

	private static ImageDescriptor create(String path) {
		URL url = DiagramUIPropertiesImages.class.getResource("/" + path); //$NON-NLS-1$
		return url == null ? ImageDescriptor.getMissingImageDescriptor() : ImageDescriptor.createFromURL(url);
	}
}
