/*
 * Stand-in for GMF's CreationEditPolicy (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * answers create requests on the host: for a create-view-and-element request the element is made through the host's
 * semantic edit policy, then its view (through the view service) in the host's view.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import java.util.Iterator;

import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.diagram.ui.commands.CreateCommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewAndElementRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;

public class CreationEditPolicy extends AbstractEditPolicy {

	public CreationEditPolicy() {
		super();
	}

	/**
	 * Only create requests are understood in this stub. GMF's CreationEditPolicy also answers add
	 * requests, which reparent edit parts into the host.
	 */
	@Override
	public boolean understandsRequest(Request request) {
		return RequestConstants.REQ_CREATE.equals(request.getType())
				&& (request instanceof CreateViewRequest || request instanceof CreateUnspecifiedTypeRequest);
	}

	@Override
	public Command getCommand(Request request) {
		if (!understandsRequest(request)) {
			return null;
		}
		if (request instanceof CreateUnspecifiedTypeRequest) {
			CreateUnspecifiedTypeRequest unspecified = (CreateUnspecifiedTypeRequest) request;
			CompoundCommand command = new CompoundCommand();
			for (Iterator i = unspecified.getElementTypes().iterator(); i.hasNext();) {
				CreateRequest typeRequest = unspecified.getRequestForType((IElementType) i.next());
				Command c = typeRequest instanceof CreateViewAndElementRequest
						? getCreateElementAndViewCommand((CreateViewAndElementRequest) typeRequest)
						: typeRequest instanceof CreateViewRequest ? getCreateCommand((CreateViewRequest) typeRequest)
								: null;
				if (c != null) {
					command.add(c);
				}
			}
			return command.isEmpty() ? null : command;
		}
		if (request instanceof CreateViewAndElementRequest) {
			return getCreateElementAndViewCommand((CreateViewAndElementRequest) request);
		}
		return getCreateCommand((CreateViewRequest) request);
	}

	/**
	 * @return the command that makes the element through the host's semantic edit policy and then its view
	 */
	protected Command getCreateElementAndViewCommand(CreateViewAndElementRequest request) {
		CreateElementRequest createElement = (CreateElementRequest) request.getViewAndElementDescriptor()
				.getCreateElementRequestAdapter().getAdapter(CreateElementRequest.class);
		if (createElement.getContainer() == null) {
			createElement.setContainer(((IGraphicalEditPart) getHost()).resolveSemanticElement());
		}
		Command semantic = getHost().getCommand(new EditCommandRequestWrapper(createElement,
				request.getExtendedData()));
		if (semantic == null || !semantic.canExecute()) {
			return null;
		}
		CompoundCommand command = new CompoundCommand(semantic.getLabel());
		command.add(semantic);
		command.add(getCreateCommand(request));
		return command;
	}

	/**
	 * @return the command that makes the views the request describes in the host's view
	 */
	protected Command getCreateCommand(CreateViewRequest request) {
		IGraphicalEditPart host = (IGraphicalEditPart) getHost();
		CompoundCommand command = new CompoundCommand();
		for (Object d : request.getViewDescriptors()) {
			command.add(new ICommandProxy(new CreateCommand(host.getEditingDomain(),
					(CreateViewRequest.ViewDescriptor) d, host.getNotationView())));
		}
		return command.isEmpty() ? null : command;
	}
}
