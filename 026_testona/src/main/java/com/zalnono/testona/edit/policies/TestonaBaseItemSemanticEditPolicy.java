package com.zalnono.testona.edit.policies;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.helpers.TestonaBaseEditHelper;
import com.zalnono.testona.part.TestonaVisualIDRegistry;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.core.commands.DeleteCommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.CommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.SemanticEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyReferenceRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.ReorientReferenceRelationshipRequest;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Base of the semantic edit policies of the diagram: a request is answered by the command of the
 * method for its kind (getCreateCommand, getCreateRelationshipCommand, getDestroyElementCommand,
 * getDestroyReferenceCommand, getReorientReferenceRelationshipCommand), carried out through the edit
 * helper of the policy's element type.
 * Destroying an element or reference also deletes the host's view.
 * 
 * @generated
 */
public class TestonaBaseItemSemanticEditPolicy extends SemanticEditPolicy {

	/**
	 * Key of the visual id of a reconnected link in the request's extended data.
	 * 
	 * @generated
	 */
	public static final String VISUAL_ID_KEY = "visual_id"; //$NON-NLS-1$

	/**
	 * @generated
	 */
	private static LinkConstraints linkConstraints;

	/**
	 * @generated
	 */
	private final IElementType myElementType;

	/**
	 * @generated
	 */
	protected TestonaBaseItemSemanticEditPolicy(IElementType elementType) {
		myElementType = elementType;
	}

	/**
	 * The extended data of the request (e.g. the "parent" of a new tree item) becomes parameters
	 * of the semantic request; a reconnect request carries the visual id of its link.
	 * 
	 * @generated
	 */
	@Override
	public Command getCommand(Request request) {
		if (request instanceof ReconnectRequest) {
			Object view = ((ReconnectRequest) request).getConnectionEditPart().getModel();
			if (view instanceof View) {
				request.getExtendedData().put(VISUAL_ID_KEY, TestonaVisualIDRegistry.getVisualID((View) view));
			}
		}
		if (request instanceof EditCommandRequestWrapper) {
			((EditCommandRequestWrapper) request).getEditCommandRequest().addParameters(request.getExtendedData());
		}
		return super.getCommand(request);
	}

	/**
	 * @generated
	 */
	@Override
	protected Command getSemanticCommand(IEditCommandRequest request) {
		Command semanticCommand = getSemanticCommandSwitch(request);
		semanticCommand = getEditHelperCommand(request, semanticCommand);
		if (semanticCommand != null
				&& (request instanceof DestroyElementRequest || request instanceof DestroyReferenceRequest)) {
			return addDeleteViewCommand(semanticCommand);
		}
		return semanticCommand;
	}

	/**
	 * @generated
	 */
	protected Command addDeleteViewCommand(Command mainCommand) {
		Command deleteViewCommand = getGEFWrapper(new DeleteCommand(getEditingDomain(), (View) getHost().getModel()));
		return mainCommand.chain(deleteViewCommand);
	}

	/**
	 * Hands the command of this policy to the edit helper of the policy's element type, which
	 * carries it out in its place.
	 * 
	 * @generated NOT
	 */
	private Command getEditHelperCommand(IEditCommandRequest request, Command editPolicyCommand) {
		if (editPolicyCommand == null) {
			return null;
		}
		ICommand command = editPolicyCommand instanceof ICommandProxy ? ((ICommandProxy) editPolicyCommand)
				.getICommand() : new CommandProxy(editPolicyCommand);
		request.setParameter(TestonaBaseEditHelper.EDIT_POLICY_COMMAND, command);
		command = myElementType.getEditCommand(request);
		request.setParameter(TestonaBaseEditHelper.EDIT_POLICY_COMMAND, null);
		if (command != null) {
			return new ICommandProxy(command);
		}
		return editPolicyCommand;
	}

	/**
	 * @generated
	 */
	protected Command getSemanticCommandSwitch(IEditCommandRequest req) {
		if (req instanceof CreateRelationshipRequest) {
			return getCreateRelationshipCommand((CreateRelationshipRequest) req);
		} else if (req instanceof CreateElementRequest) {
			return getCreateCommand((CreateElementRequest) req);
		} else if (req instanceof DestroyElementRequest) {
			return getDestroyElementCommand((DestroyElementRequest) req);
		} else if (req instanceof DestroyReferenceRequest) {
			return getDestroyReferenceCommand((DestroyReferenceRequest) req);
		} else if (req instanceof ReorientReferenceRelationshipRequest) {
			return getReorientReferenceRelationshipCommand((ReorientReferenceRelationshipRequest) req);
		}
		return null;
	}

	/**
	 * @generated
	 */
	protected int getVisualID(IEditCommandRequest request) {
		Object id = request.getParameter(VISUAL_ID_KEY);
		return id instanceof Integer ? (Integer) id : -1;
	}

	/**
	 * @generated
	 */
	protected Command getCreateRelationshipCommand(CreateRelationshipRequest req) {
		return null;
	}

	/**
	 * @generated
	 */
	protected Command getCreateCommand(CreateElementRequest req) {
		return null;
	}

	/**
	 * @generated
	 */
	protected Command getDestroyElementCommand(DestroyElementRequest req) {
		return null;
	}

	/**
	 * @generated
	 */
	protected Command getDestroyReferenceCommand(DestroyReferenceRequest req) {
		return null;
	}

	/**
	 * @generated
	 */
	protected Command getReorientReferenceRelationshipCommand(ReorientReferenceRelationshipRequest req) {
		return null;
	}

	/**
	 * @generated
	 */
	protected final Command getGEFWrapper(ICommand cmd) {
		return new ICommandProxy(cmd);
	}

	/**
	 * @generated
	 */
	protected TransactionalEditingDomain getEditingDomain() {
		return ((IGraphicalEditPart) getHost()).getEditingDomain();
	}

	/**
	 * @generated
	 */
	public static LinkConstraints getLinkConstraints() {
		if (linkConstraints == null) {
			linkConstraints = new LinkConstraints();
		}
		return linkConstraints;
	}

	/**
	 * Rules for the links of the classification tree.
	 * 
	 * @generated
	 */
	public static class LinkConstraints {

		/**
		 * @generated
		 */
		LinkConstraints() {
		}

		/**
		 * Whether target may become the parent of source. The tree keeps its grammar: a class
		 * hangs below a classification, a classification or composition below a class or a
		 * composition. The root composition gets no parent, and no item becomes the parent of
		 * itself or of an ancestor. A null target (the link is still being drawn) is checked
		 * only for the source.
		 * 
		 * @generated NOT
		 */
		public boolean canCreateTreeItemParent_4002(TreeItem source, TreeItem target) {
			if (source instanceof TestonaComposition && ((TestonaComposition) source).isRoot()) {
				return false;
			}
			if (source == null || target == null) {
				return true;
			}
			for (TreeItem ancestor = target; ancestor != null; ancestor = ancestor.getParent()) {
				if (ancestor == source) {
					return false;
				}
			}
			if (source instanceof TestonaClass) {
				return target instanceof TestonaClassification;
			}
			if (source instanceof TestonaClassification || source instanceof TestonaComposition) {
				return target instanceof TestonaClass || target instanceof TestonaComposition;
			}
			return false;
		}
	}
}
