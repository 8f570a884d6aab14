/*
 * Stand-in for GMF's PropertyHandlerEditPolicy (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: a property change request (e.g. the fill or font colour) sets the property, found by its id
 * ("package.Class.feature"), in the host's view or the view's style that has it, in an undoable write transaction.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.ChangePropertyValueRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.RequestConstants;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;

public class PropertyHandlerEditPolicy extends AbstractEditPolicy {

	@Override
	public boolean understandsRequest(Request request) {
		return RequestConstants.REQ_PROPERTY_CHANGE.equals(request.getType());
	}

	@Override
	public Command getCommand(Request request) {
		if (!(request instanceof ChangePropertyValueRequest) || !(getHost() instanceof IGraphicalEditPart)) {
			return null;
		}
		final ChangePropertyValueRequest change = (ChangePropertyValueRequest) request;
		ENamedElement element = PackageUtil.getElement(change.getPropertyID());
		if (!(element instanceof EStructuralFeature)) {
			return null;
		}
		final EStructuralFeature feature = (EStructuralFeature) element;
		final IGraphicalEditPart host = (IGraphicalEditPart) getHost();
		return new ICommandProxy(new AbstractTransactionalCommand(host.getEditingDomain(), change.getPropertyName(),
				null) {
			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				host.setStructuralFeatureValue(feature, change.getValue());
				return CommandResult.newOKCommandResult();
			}
		});
	}
}
