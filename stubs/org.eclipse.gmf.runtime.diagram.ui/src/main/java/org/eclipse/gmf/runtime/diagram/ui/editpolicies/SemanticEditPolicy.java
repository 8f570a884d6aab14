/*
 * Stand-in for GMF's SemanticEditPolicy (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * answers wrapped element edit requests with the command of the element type of the host's semantic element (a
 * destroy request without an element destroys the host's element, through a copy of the request, so one request
 * can go to several parts; a create request without a container creates in it). Reconnecting an end of a
 * connection that stands for a reference of its source to the host asks for the command that reorients the
 * reference.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.diagram.ui.requests.RequestConstants;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.ReorientReferenceRelationshipRequest;
import org.eclipse.gmf.runtime.notation.View;

public class SemanticEditPolicy extends AbstractEditPolicy {

	@Override
	public boolean understandsRequest(Request request) {
		return RequestConstants.REQ_SEMANTIC_WRAPPER.equals(request.getType());
	}

	@Override
	public Command getCommand(Request request) {
		if (request instanceof EditCommandRequestWrapper) {
			IEditCommandRequest editRequest = ((EditCommandRequestWrapper) request).getEditCommandRequest();
			if (editRequest instanceof DestroyElementRequest
					&& ((DestroyElementRequest) editRequest).getElementToDestroy() == null) {
				// a destroy request sent to several parts destroys each part's own element
				DestroyElementRequest shared = (DestroyElementRequest) editRequest;
				editRequest = new DestroyElementRequest(shared.getEditingDomain(), null,
						shared.isConfirmationRequired());
				editRequest.addParameters(shared.getParameters());
			}
			completeRequest(editRequest);
			return getSemanticCommand(editRequest);
		}
		if (request instanceof ReconnectRequest
				&& (RequestConstants.REQ_RECONNECT_TARGET.equals(request.getType())
						|| RequestConstants.REQ_RECONNECT_SOURCE.equals(request.getType()))) {
			return getReorientRefRelationshipCommand((ReconnectRequest) request);
		}
		return null;
	}

	/**
	 * @return for a connection without an element of its own (a reference of its source), the command that moves
	 *         the reconnected end to the host's element; <code>null</code> for other connections
	 */
	protected Command getReorientRefRelationshipCommand(ReconnectRequest request) {
		ConnectionEditPart connection = request.getConnectionEditPart();
		if (connection == null || !(connection.getModel() instanceof View)
				|| ((View) connection.getModel()).getElement() != null || !(getHost() instanceof IGraphicalEditPart)) {
			return null;
		}
		boolean target = RequestConstants.REQ_RECONNECT_TARGET.equals(request.getType());
		EObject owner = ViewUtil.resolveSemanticElement((View) connection.getSource().getModel());
		EObject oldEnd = ViewUtil.resolveSemanticElement(
				(View) (target ? connection.getTarget() : connection.getSource()).getModel());
		IGraphicalEditPart host = (IGraphicalEditPart) getHost();
		ReorientReferenceRelationshipRequest semanticRequest = new ReorientReferenceRelationshipRequest(
				host.getEditingDomain(), owner, host.resolveSemanticElement(), oldEnd,
				target ? ReorientReferenceRelationshipRequest.REORIENT_TARGET
						: ReorientReferenceRelationshipRequest.REORIENT_SOURCE);
		semanticRequest.addParameters(request.getExtendedData());
		return getSemanticCommand(semanticRequest);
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
