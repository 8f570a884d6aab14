/*
 * Stand-in for GMF's DiagramUIMessages (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: the
 * texts the project shows.
 */
package org.eclipse.gmf.runtime.diagram.ui.l10n;

public final class DiagramUIMessages {

	public static String DiagramEditor_Delete_from_ModelToolTip = "Delete from Model"; //$NON-NLS-1$

	public static String DiagramsPreferencePage_globalGroup_label = "Global settings"; //$NON-NLS-1$

	public static String DiagramsPreferencePage_enableAntiAlias_label = "Enable anti-aliasing"; //$NON-NLS-1$

	public static String DiagramsPreferencePage_showStatusLine_label = "Show status line"; //$NON-NLS-1$

	public static String GeneralPreferencePage_defaultFont_label = "Default font:"; //$NON-NLS-1$

	public static String GeneralPreferencePage_fontColor_label = "Font color:"; //$NON-NLS-1$

	public static String GeneralPreferencePage_fillColor_label = "Fill color:"; //$NON-NLS-1$

	private DiagramUIMessages() {
		super();
	}
}
