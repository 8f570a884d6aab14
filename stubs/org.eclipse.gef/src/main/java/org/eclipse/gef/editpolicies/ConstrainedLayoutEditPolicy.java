/*
 * Stand-in for GEF's ConstrainedLayoutEditPolicy, written for this project: the layout policy of a
 * container whose children are placed by constraints; a new child's constraint is the request's
 * location and size in the host's content coordinates.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public abstract class ConstrainedLayoutEditPolicy extends LayoutEditPolicy {

	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		return null;
	}

	@Override
	protected Command getMoveChildrenCommand(Request request) {
		return null;
	}

	/**
	 * A Rectangle at the request's location (from absolute to the content pane's coordinates) with
	 * the request's size, or -1 by -1 for the preferred size.
	 */
	protected Object getConstraintFor(CreateRequest request) {
		IFigure pane = ((GraphicalEditPart) getHost()).getContentPane();
		Point location = request.getLocation() == null ? new Point() : request.getLocation().getCopy();
		pane.translateToRelative(location);
		pane.translateFromParent(location);
		Dimension size = request.getSize() == null ? new Dimension(-1, -1) : request.getSize().getCopy();
		return new Rectangle(location, size);
	}
}
