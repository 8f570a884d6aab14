/*
 * Stand-in for GMF's internal DiagramUIRenderMessages (bundle org.eclipse.gmf.runtime.diagram.ui.render), written
 * for this project: the texts of the copy action.
 */
package org.eclipse.gmf.runtime.diagram.ui.render.internal.l10n;

public final class DiagramUIRenderMessages {

	public static String CopyAction_ErrorDialogTitle = "Copy"; //$NON-NLS-1$

	public static String CopyAction_UnableToCopyImageMessage = "The image of the selection is too large to copy."; //$NON-NLS-1$

	private DiagramUIRenderMessages() {
		super();
	}
}
