/*
 * Stand-in for GMF's internal CustomContributionItem (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: a contribution item of the active diagram part whose control's events it handles.
 */
package org.eclipse.gmf.runtime.diagram.ui.internal.actions;

import org.eclipse.gmf.runtime.common.ui.action.AbstractContributionItem;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

public abstract class CustomContributionItem extends AbstractContributionItem implements Listener {

	public CustomContributionItem(IWorkbenchPage workbenchPage) {
		super(workbenchPage);
	}

	public CustomContributionItem(IWorkbenchPage workbenchPage, String id) {
		super(workbenchPage, id);
	}

	protected IDiagramWorkbenchPart getDiagramWorkbenchPart() {
		IWorkbenchPart part = getWorkbenchPart();
		if (part instanceof IDiagramWorkbenchPart) {
			return (IDiagramWorkbenchPart) part;
		}
		return part == null ? null : part.getAdapter(IDiagramWorkbenchPart.class);
	}

	protected DiagramEditPart getDiagramEditPart() {
		IDiagramWorkbenchPart part = getDiagramWorkbenchPart();
		return part == null ? null : part.getDiagramEditPart();
	}
}
