/*
 * Stand-in for GEF's EditPartFactory, written for this project: makes the edit part of a model
 * object.
 */
package org.eclipse.gef;

public interface EditPartFactory {

	EditPart createEditPart(EditPart context, Object model);
}
