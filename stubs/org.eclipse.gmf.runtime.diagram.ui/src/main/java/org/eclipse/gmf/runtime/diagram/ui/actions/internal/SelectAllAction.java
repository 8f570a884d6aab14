/*
 * Stand-in for GMF's internal SelectAllAction (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * selects all shapes of the active diagram.
 */
package org.eclipse.gmf.runtime.diagram.ui.actions.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.diagram.ui.actions.DiagramAction;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeEditPart;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPage;

public class SelectAllAction extends DiagramAction {

	protected SelectAllAction(IWorkbenchPage workbenchPage) {
		super(workbenchPage);
		setId("selectAllShapesAction"); //$NON-NLS-1$
		setText("Select All Shapes"); //$NON-NLS-1$
	}

	public static SelectAllAction createSelectAllShapesAction(IWorkbenchPage workbenchPage) {
		return new SelectAllAction(workbenchPage);
	}

	@Override
	protected Request createTargetRequest() {
		return null;
	}

	@Override
	protected boolean isSelectionListener() {
		return true;
	}

	@Override
	protected boolean calculateEnabled() {
		return getDiagramEditPart() != null;
	}

	@Override
	protected void doRun(IProgressMonitor progressMonitor) {
		DiagramEditPart diagram = getDiagramEditPart();
		if (diagram == null) {
			return;
		}
		List<EditPart> shapes = new ArrayList<>();
		for (Object child : diagram.getChildren()) {
			if (child instanceof ShapeEditPart && ((EditPart) child).isSelectable()) {
				shapes.add((EditPart) child);
			}
		}
		getDiagramGraphicalViewer().setSelection(new StructuredSelection(shapes));
	}
}
