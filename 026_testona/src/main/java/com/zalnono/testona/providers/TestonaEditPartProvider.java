package com.zalnono.testona.providers;

import com.zalnono.testona.edit.parts.TestonaEditPartFactory;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.part.TestonaVisualIDRegistry;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.services.editpart.AbstractEditPartProvider;
import org.eclipse.gmf.runtime.diagram.ui.services.editpart.CreateGraphicEditPartOperation;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Gives the views of Testona diagrams their edit parts, made by the TestonaEditPartFactory.
 * 
 * @generated
 */
public class TestonaEditPartProvider extends AbstractEditPartProvider {

	/**
	 * @generated
	 */
	private final EditPartFactory factory = new TestonaEditPartFactory();

	/**
	 * @generated
	 */
	@Override
	public boolean provides(IOperation operation) {
		if (operation instanceof CreateGraphicEditPartOperation) {
			View view = ((CreateGraphicEditPartOperation) operation).getView();
			return TestonaTreeEditPart.MODEL_ID.equals(TestonaVisualIDRegistry.getModelID(view))
					&& createGraphicEditPart(view) != null;
		}
		return false;
	}

	/**
	 * @generated
	 */
	@Override
	public IGraphicalEditPart createGraphicEditPart(View view) {
		EditPart part = factory.createEditPart(null, view);
		return part instanceof IGraphicalEditPart ? (IGraphicalEditPart) part : null;
	}
}
