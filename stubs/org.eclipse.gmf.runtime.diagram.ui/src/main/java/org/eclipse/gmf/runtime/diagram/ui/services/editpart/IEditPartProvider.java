/*
 * Stand-in for GMF's IEditPartProvider (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: a
 * provider of the edit part service.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.editpart;

import org.eclipse.gef.RootEditPart;
import org.eclipse.gmf.runtime.common.core.service.IProvider;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;

public interface IEditPartProvider extends IProvider {

	IGraphicalEditPart createGraphicEditPart(View view);

	/**
	 * @return the root edit part of a viewer of the diagram, or <code>null</code>
	 */
	RootEditPart createRootEditPart(Diagram diagram);
}
