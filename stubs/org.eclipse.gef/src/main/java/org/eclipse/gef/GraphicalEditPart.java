/*
 * Stand-in for GEF's GraphicalEditPart, written for this project: an edit part shown by a figure,
 * with the connections that start and end at it.
 */
package org.eclipse.gef;

import java.util.List;

import org.eclipse.draw2d.IFigure;

public interface GraphicalEditPart extends EditPart {

	IFigure getFigure();

	IFigure getContentPane();

	List getSourceConnections();

	List getTargetConnections();

	void setLayoutConstraint(EditPart child, IFigure childFigure, Object constraint);
}
