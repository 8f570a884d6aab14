/*
 * Stand-in for GMF's internal DiagramUIActionsMessages (bundle org.eclipse.gmf.runtime.diagram.ui.actions), written
 * for this project: the texts of the colour actions.
 */
package org.eclipse.gmf.runtime.diagram.ui.actions.internal.l10n;

public final class DiagramUIActionsMessages {

	public static String ColorChangeActionMenu_fillColor = "Fill Color"; //$NON-NLS-1$

	public static String ColorPropertyChangeAction_black = "Black"; //$NON-NLS-1$

	public static String ColorPropertyChangeAction_blue = "Blue"; //$NON-NLS-1$

	public static String ColorPropertyChangeAction_cyan = "Cyan"; //$NON-NLS-1$

	public static String ColorPropertyChangeAction_darkGray = "Dark Gray"; //$NON-NLS-1$

	public static String ColorPropertyChangeAction_default = "Default"; //$NON-NLS-1$

	public static String ColorPropertyChangeAction_gray = "Gray"; //$NON-NLS-1$

	public static String ColorPropertyChangeAction_green = "Green"; //$NON-NLS-1$

	public static String ColorPropertyChangeAction_lightGray = "Light Gray"; //$NON-NLS-1$

	public static String ColorPropertyChangeAction_magenta = "Magenta"; //$NON-NLS-1$

	public static String ColorPropertyChangeAction_moreColors = "More Colors..."; //$NON-NLS-1$

	public static String ColorPropertyChangeAction_orange = "Orange"; //$NON-NLS-1$

	public static String ColorPropertyChangeAction_pink = "Pink"; //$NON-NLS-1$

	public static String ColorPropertyChangeAction_red = "Red"; //$NON-NLS-1$

	public static String ColorPropertyChangeAction_white = "White"; //$NON-NLS-1$

	public static String ColorPropertyChangeAction_yellow = "Yellow"; //$NON-NLS-1$

	public static String PropertyDescriptorFactory_FillColor = "Fill Color"; //$NON-NLS-1$

	public static String PropertyDescriptorFactory_FontColor = "Font Color"; //$NON-NLS-1$

	private DiagramUIActionsMessages() {
		super();
	}
}
