/*
 * Stand-in for GEF's handles.MoveHandle, written for this project: the handle that would frame a
 * selected part; a figure that knows its owner (this stand-in shows no handles).
 */
package org.eclipse.gef.handles;

import org.eclipse.draw2d.Figure;
import org.eclipse.gef.GraphicalEditPart;

public class MoveHandle extends Figure {

	private final GraphicalEditPart owner;

	public MoveHandle(GraphicalEditPart owner) {
		this.owner = owner;
	}

	public GraphicalEditPart getOwner() {
		return owner;
	}
}
