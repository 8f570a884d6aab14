/*
 * Stand-in for GMF's LabelDirectEditPolicy (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: a
 * direct edit request on a text-aware edit part gives the parse command of its parser for the cell editor's text.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParser;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;

/**
 * Extends GEF's AbstractEditPolicy, where GMF's class extends GEF's DirectEditPolicy, so this stub
 * shows no direct-edit feedback and only turns the finished text into a command.
 */
public class LabelDirectEditPolicy extends AbstractEditPolicy {

	@Override
	public boolean understandsRequest(Request request) {
		return RequestConstants.REQ_DIRECT_EDIT.equals(request.getType());
	}

	@Override
	public Command getCommand(Request request) {
		if (!(request instanceof DirectEditRequest) || !(getHost() instanceof ITextAwareEditPart)) {
			return null;
		}
		DirectEditRequest edit = (DirectEditRequest) request;
		Object value = edit.getCellEditor() == null ? null : edit.getCellEditor().getValue();
		ITextAwareEditPart host = (ITextAwareEditPart) getHost();
		IParser parser = host.getParser();
		EObject element = host.resolveSemanticElement();
		if (!(value instanceof String) || parser == null || element == null) {
			return null;
		}
		ICommand command = parser.getParseCommand(new EObjectAdapter(element), (String) value,
				host.getParserOptions());
		return command == null || !command.canExecute() ? null : new ICommandProxy(command);
	}
}
