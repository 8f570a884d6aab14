/*
 * Stand-in for GMF's EditPartService (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: the
 * edit part factory of diagram viewers; it makes the edit part of a view (and the root edit part of a
 * diagram's viewer) through the edit part providers (extension
 * point org.eclipse.gmf.runtime.diagram.ui.editpartProviders, or addProvider).
 */
package org.eclipse.gmf.runtime.diagram.ui.services.editpart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.common.core.service.Service;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.View;

public class EditPartService extends Service implements EditPartFactory {

	private static final EditPartService INSTANCE = new EditPartService();

	protected EditPartService() {
		super("org.eclipse.gmf.runtime.diagram.ui.editpartProviders"); //$NON-NLS-1$
	}

	public static EditPartService getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the edit part of the view; <code>null</code> where no provider makes one
	 */
	public IGraphicalEditPart createGraphicEditPart(View view) {
		return (IGraphicalEditPart) executeUnique(new CreateGraphicEditPartOperation(view));
	}

	/**
	 * @return the root edit part a provider makes for viewers of the diagram, else a DiagramRootEditPart
	 */
	public RootEditPart createRootEditPart(Diagram diagram) {
		RootEditPart root = (RootEditPart) executeUnique(new CreateRootEditPartOperation(diagram));
		return root != null ? root : new DiagramRootEditPart();
	}

	public EditPart createEditPart(EditPart context, Object model) {
		if (model instanceof View) {
			IGraphicalEditPart part = createGraphicEditPart((View) model);
			if (part == null) {
				throw new IllegalArgumentException("No edit part provider makes an edit part for the view of type " //$NON-NLS-1$
						+ ((View) model).getType());
			}
			return part;
		}
		throw new IllegalArgumentException("Not a notation view: " + model); //$NON-NLS-1$
	}
}
