/*
 * Stand-in for GMF's ComponentEditPolicy (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: a
 * delete request destroys the host's semantic element (through its semantic edit policy) and its view.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.diagram.core.commands.DeleteCommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;

public class ComponentEditPolicy extends AbstractEditPolicy {

	@Override
	public boolean understandsRequest(Request request) {
		return RequestConstants.REQ_DELETE.equals(request.getType());
	}

	/**
	 * Only delete requests give a command in this stub. The GMF policy builds on GEF's
	 * ComponentEditPolicy, which also answers orphan requests by asking the host's parent for its
	 * orphan command.
	 */
	@Override
	public Command getCommand(Request request) {
		if (!RequestConstants.REQ_DELETE.equals(request.getType()) || !(getHost() instanceof IGraphicalEditPart)) {
			return null;
		}
		IGraphicalEditPart host = (IGraphicalEditPart) getHost();
		CompoundCommand command = new CompoundCommand("Delete"); //$NON-NLS-1$
		if (host.resolveSemanticElement() != null) {
			Command semantic = host.getCommand(
					new EditCommandRequestWrapper(new DestroyElementRequest(host.getEditingDomain(), null, false)));
			if (semantic != null) {
				command.add(semantic);
			}
		}
		if (host.getNotationView() != null && host.getEditingDomain() != null) {
			command.add(new ICommandProxy(new DeleteCommand(host.getEditingDomain(), host.getNotationView())));
		}
		return command.isEmpty() ? null : command;
	}
}
