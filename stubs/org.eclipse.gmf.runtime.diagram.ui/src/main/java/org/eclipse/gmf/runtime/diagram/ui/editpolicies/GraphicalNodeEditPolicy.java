/*
 * Stand-in for GMF's GraphicalNodeEditPolicy (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * creates connections: on connection start it remembers the source; on connection end the relationship element is
 * made through the target's semantic edit policy (for a create-connection-view-and-element request), then its edge
 * view in the diagram from the source view to the target view. Reconnecting an end of a connection to the host
 * moves that end of its edge to the host's view.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateConnectionViewAndElementRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateConnectionViewRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Extends GEF's AbstractEditPolicy, where GMF's class extends GEF's GraphicalNodeEditPolicy, so
 * this stub draws no connection feedback while a connection is dragged and answers only the four
 * connection and reconnection request types.
 */
public class GraphicalNodeEditPolicy extends AbstractEditPolicy {

	@Override
	public boolean understandsRequest(Request request) {
		return RequestConstants.REQ_CONNECTION_START.equals(request.getType())
				|| RequestConstants.REQ_CONNECTION_END.equals(request.getType())
				|| RequestConstants.REQ_RECONNECT_SOURCE.equals(request.getType())
				|| RequestConstants.REQ_RECONNECT_TARGET.equals(request.getType());
	}

	@Override
	public EditPart getTargetEditPart(Request request) {
		return understandsRequest(request) ? getHost() : null;
	}

	@Override
	public Command getCommand(Request request) {
		if (request instanceof ReconnectRequest) {
			return getReconnectCommand((ReconnectRequest) request);
		}
		if (!(request instanceof CreateConnectionViewRequest)) {
			return null;
		}
		CreateConnectionViewRequest connectionRequest = (CreateConnectionViewRequest) request;
		if (RequestConstants.REQ_CONNECTION_START.equals(request.getType())) {
			// On connection start the stub only records the source and returns an empty command
			// that lets the drag go on, whereas GMF builds the creation command here and stores it
			// as the request's start command; in the stub all the work is built at connection end.
			connectionRequest.setSourceEditPart(getHost());
			return new Command() {
			};
		}
		if (RequestConstants.REQ_CONNECTION_END.equals(request.getType())) {
			return getConnectionCompleteCommand(connectionRequest);
		}
		return null;
	}

	/**
	 * @return the command that moves the reconnected end of the connection's edge to the host's view
	 */
	protected Command getReconnectCommand(ReconnectRequest request) {
		if (request.getConnectionEditPart() == null || !(request.getConnectionEditPart().getModel() instanceof Edge)
				|| !(getHost() instanceof IGraphicalEditPart)) {
			return null;
		}
		final Edge edge = (Edge) request.getConnectionEditPart().getModel();
		final View hostView = ((IGraphicalEditPart) getHost()).getNotationView();
		final boolean target = RequestConstants.REQ_RECONNECT_TARGET.equals(request.getType());
		return new ICommandProxy(new AbstractTransactionalCommand(((IGraphicalEditPart) getHost()).getEditingDomain(),
				"Reconnect", null) { //$NON-NLS-1$
			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				if (target) {
					edge.setTarget(hostView);
				} else {
					edge.setSource(hostView);
				}
				return CommandResult.newOKCommandResult();
			}
		});
	}

	protected Command getConnectionCompleteCommand(CreateConnectionViewRequest request) {
		EditPart source = request.getSourceEditPart();
		EditPart target = getHost();
		if (!(source instanceof IGraphicalEditPart) || !(target instanceof IGraphicalEditPart)) {
			return null;
		}
		final IGraphicalEditPart sourcePart = (IGraphicalEditPart) source;
		final IGraphicalEditPart targetPart = (IGraphicalEditPart) target;
		request.setTargetEditPart(target);
		CompoundCommand command = new CompoundCommand("Create Connection"); //$NON-NLS-1$
		if (request instanceof CreateConnectionViewAndElementRequest) {
			CreateRelationshipRequest relationship = (CreateRelationshipRequest) ((CreateConnectionViewAndElementRequest) request)
					.getConnectionViewAndElementDescriptor().getCreateElementRequestAdapter()
					.getAdapter(CreateRelationshipRequest.class);
			relationship.setSource(sourcePart.resolveSemanticElement());
			relationship.setTarget(targetPart.resolveSemanticElement());
			Command semantic = targetPart.getCommand(new EditCommandRequestWrapper(relationship,
					request.getExtendedData()));
			if (semantic == null || !semantic.canExecute()) {
				return null;
			}
			command.add(semantic);
		}
		final CreateConnectionViewRequest.ConnectionViewDescriptor descriptor = request.getConnectionViewDescriptor();
		command.add(new ICommandProxy(new AbstractTransactionalCommand(targetPart.getEditingDomain(),
				"Create Connection View", null) { //$NON-NLS-1$
			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
					throws ExecutionException {
				View sourceView = sourcePart.getNotationView();
				View targetView = targetPart.getNotationView();
				Edge edge = ViewService.getInstance().createEdge(descriptor.getElementAdapter(),
						sourceView.getDiagram(), descriptor.getSemanticHint(), descriptor.getIndex(),
						descriptor.isPersisted(), descriptor.getPreferencesHint());
				if (edge == null) {
					return CommandResult.newErrorCommandResult("No view provider made the edge"); //$NON-NLS-1$
				}
				edge.setSource(sourceView);
				edge.setTarget(targetView);
				descriptor.setView(edge);
				return CommandResult.newOKCommandResult(descriptor);
			}
		}));
		return command;
	}
}
