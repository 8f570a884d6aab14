/*
 * Stand-in for GMF's CreateRootEditPartOperation (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: the request to an edit part provider for the root edit part of a diagram's viewer.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.editpart;

import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.common.core.service.IProvider;
import org.eclipse.gmf.runtime.notation.Diagram;

public class CreateRootEditPartOperation implements IOperation {

	private final Diagram diagram;

	public CreateRootEditPartOperation(Diagram diagram) {
		this.diagram = diagram;
	}

	public Diagram getDiagram() {
		return diagram;
	}

	public Object execute(IProvider provider) {
		return ((IEditPartProvider) provider).createRootEditPart(diagram);
	}
}
