/*
 * Stand-in for GMF's internal DiagramUIActionsPluginImages (bundle org.eclipse.gmf.runtime.diagram.ui.actions),
 * written for this project: the images of the colour actions (blank placeholders in this bundle's icons folder).
 */
package org.eclipse.gmf.runtime.diagram.ui.actions.internal.l10n;

import org.eclipse.jface.resource.ImageDescriptor;

public final class DiagramUIActionsPluginImages {

	public static final ImageDescriptor DESC_FILL_COLOR = create("icons/fillcolor.gif"); //$NON-NLS-1$

	public static final ImageDescriptor DESC_FILL_COLOR_DISABLED = create("icons/fillcolor_disabled.gif"); //$NON-NLS-1$

	public static final ImageDescriptor DESC_FONT_COLOR = create("icons/fontcolor.gif"); //$NON-NLS-1$

	public static final ImageDescriptor DESC_FONT_COLOR_DISABLED = create("icons/fontcolor_disabled.gif"); //$NON-NLS-1$

	private DiagramUIActionsPluginImages() {
		super();
	}

	private static ImageDescriptor create(String path) {
		java.net.URL url = DiagramUIActionsPluginImages.class.getResource("/" + path); //$NON-NLS-1$
		return url == null ? ImageDescriptor.getMissingImageDescriptor() : ImageDescriptor.createFromURL(url);
	}
}
