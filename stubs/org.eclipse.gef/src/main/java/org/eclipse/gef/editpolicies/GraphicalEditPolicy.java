/*
 * Stand-in for GEF's GraphicalEditPolicy, written for this project: an edit policy of a graphical
 * edit part, with access to the host's figure.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;

public abstract class GraphicalEditPolicy extends AbstractEditPolicy {

	protected IFigure getHostFigure() {
		return ((GraphicalEditPart) getHost()).getFigure();
	}
}
