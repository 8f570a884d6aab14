/*
 * Stand-in for GEF's ConnectionEditPart, written for this project: an edit part between a source
 * and a target edit part.
 */
package org.eclipse.gef;

public interface ConnectionEditPart extends GraphicalEditPart {

	EditPart getSource();

	EditPart getTarget();

	void setSource(EditPart source);

	void setTarget(EditPart target);
}
