/*
 * Stand-in for GMF's XYLayoutEditPolicy (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: the
 * layout policy of a container whose children are placed by their Bounds: a new view is placed at the request's
 * constraint, a moved or resized child gets its new bounds.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import java.util.Iterator;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.commands.SetBoundsCommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequest;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.View;

public class XYLayoutEditPolicy extends org.eclipse.gef.editpolicies.XYLayoutEditPolicy {

	public XYLayoutEditPolicy() {
		super();
	}

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		if (request instanceof CreateUnspecifiedTypeRequest) {
			CreateUnspecifiedTypeRequest unspecified = (CreateUnspecifiedTypeRequest) request;
			CompoundCommand command = new CompoundCommand();
			for (Iterator i = unspecified.getElementTypes().iterator(); i.hasNext();) {
				Command c = getCreateCommand(unspecified.getRequestForType((IElementType) i.next()));
				if (c != null) {
					command.add(c);
				}
			}
			return command.isEmpty() ? null : command;
		}
		if (!(request instanceof CreateViewRequest)) {
			return null;
		}
		Rectangle constraint = (Rectangle) getConstraintFor(request);
		CompoundCommand command = new CompoundCommand("Create"); //$NON-NLS-1$
		for (Object d : ((CreateViewRequest) request).getViewDescriptors()) {
			command.add(new ICommandProxy(new SetBoundsCommand(((IGraphicalEditPart) getHost()).getEditingDomain(),
					"Create", (CreateViewRequest.ViewDescriptor) d, constraint))); //$NON-NLS-1$
		}
		return command.isEmpty() ? null : command;
	}

	@Override
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		if (!(child.getModel() instanceof View) || !(constraint instanceof Rectangle)) {
			return null;
		}
		return new ICommandProxy(new SetBoundsCommand(((IGraphicalEditPart) getHost()).getEditingDomain(),
				"Set Bounds", new EObjectAdapter((View) child.getModel()), (Rectangle) constraint)); //$NON-NLS-1$
	}

	@Override
	protected Object getConstraintFor(CreateRequest request) {
		return super.getConstraintFor(request);
	}
}
