/*
 * Part of the stand-in for GMF's diagram rendering bundle (org.eclipse.gmf.runtime.diagram.ui.render), written for
 * this project: gives diagram viewers a RenderedDiagramRootEditPart (registered in this bundle's plugin.xml).
 */
package org.eclipse.gmf.runtime.diagram.ui.render.internal.providers;

import org.eclipse.gef.RootEditPart;
import org.eclipse.gmf.runtime.common.core.service.AbstractProvider;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.render.editparts.RenderedDiagramRootEditPart;
import org.eclipse.gmf.runtime.diagram.ui.services.editpart.CreateRootEditPartOperation;
import org.eclipse.gmf.runtime.diagram.ui.services.editpart.IEditPartProvider;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;

public class RenderedEditPartProvider extends AbstractProvider implements IEditPartProvider {

	public boolean provides(IOperation operation) {
		return operation instanceof CreateRootEditPartOperation;
	}

	public IGraphicalEditPart createGraphicEditPart(View view) {
		return null;
	}

	public RootEditPart createRootEditPart(Diagram diagram) {
		return new RenderedDiagramRootEditPart();
	}
}
