/*
 * Stand-in for GMF's SemanticEditPolicy (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * answers wrapped element edit requests with the command of the element type of the host's semantic element (a
 * destroy request without an element destroys the host's element; a create request without a container creates
 * in it).
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.diagram.ui.requests.RequestConstants;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;

public class SemanticEditPolicy extends AbstractEditPolicy {

	@Override
	public boolean understandsRequest(Request request) {
		return RequestConstants.REQ_SEMANTIC_WRAPPER.equals(request.getType());
	}

	@Override
	public Command getCommand(Request request) {
		if (request instanceof EditCommandRequestWrapper) {
			IEditCommandRequest editRequest = ((EditCommandRequestWrapper) request).getEditCommandRequest();
			completeRequest(editRequest);
			return getSemanticCommand(editRequest);
		}
		return null;
	}

	protected void completeRequest(IEditCommandRequest request) {
		EObject element = getHost() instanceof IGraphicalEditPart
				? ((IGraphicalEditPart) getHost()).resolveSemanticElement()
				: null;
		if (request instanceof DestroyElementRequest && ((DestroyElementRequest) request).getElementToDestroy() == null) {
			((DestroyElementRequest) request).setElementToDestroy(element);
		} else if (request instanceof CreateElementRequest && ((CreateElementRequest) request).getContainer() == null) {
			((CreateElementRequest) request).setContainer(element);
		}
	}

	/**
	 * @return the command of the element type of the request's context, as a GEF command; <code>null</code> where
	 *         there is none
	 */
	protected Command getSemanticCommand(IEditCommandRequest request) {
		Object context = request.getEditHelperContext();
		IElementType type = ElementTypeRegistry.getInstance().getElementType(context);
		if (type == null) {
			return null;
		}
		ICommand command = type.getEditCommand(request);
		return command == null ? null : new ICommandProxy(command);
	}
}
