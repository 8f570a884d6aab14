/*
 * Stand-in for GMF's CompartmentEditPart (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: a
 * part of a shape (e.g. its name label).
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.emf.ecore.EObject;

public abstract class CompartmentEditPart extends GraphicalEditPart {

	public CompartmentEditPart(EObject model) {
		super(model);
	}
}
