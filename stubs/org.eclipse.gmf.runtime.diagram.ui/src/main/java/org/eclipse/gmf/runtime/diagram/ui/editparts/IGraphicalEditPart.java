/*
 * Stand-in for GMF's IGraphicalEditPart (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: an
 * edit part whose model is a notation view.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramEditDomain;
import org.eclipse.gmf.runtime.notation.View;

public interface IGraphicalEditPart extends GraphicalEditPart {

	View getNotationView();

	EObject resolveSemanticElement();

	TransactionalEditingDomain getEditingDomain();

	IDiagramEditDomain getDiagramEditDomain();

	/**
	 * @return the child edit part that shows the view's main element (for a node, its label); this part where it
	 *         has none
	 */
	EditPart getPrimaryChildEditPart();

	IGraphicalEditPart getChildBySemanticHint(String semanticHint);

	/**
	 * @return the value of the feature in the view or in the view style that has it
	 */
	Object getStructuralFeatureValue(EStructuralFeature feature);

	void setStructuralFeatureValue(EStructuralFeature feature, Object value);

	void refresh();
}
