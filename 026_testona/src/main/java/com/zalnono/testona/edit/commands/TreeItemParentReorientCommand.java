package com.zalnono.testona.edit.commands;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.policies.TestonaBaseItemSemanticEditPolicy;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.type.core.commands.EditElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.ReorientReferenceRelationshipRequest;

/**
 * Moves the parent end of a tree item's parent link: the item gets the new parent, where the link
 * constraints allow it.
 * 
 * @generated
 */
public class TreeItemParentReorientCommand extends EditElementCommand {

	/**
	 * @generated
	 */
	private final int reorientDirection;

	/**
	 * @generated
	 */
	private final EObject referenceOwner;

	/**
	 * @generated
	 */
	private final EObject newEnd;

	/**
	 * @generated
	 */
	public TreeItemParentReorientCommand(ReorientReferenceRelationshipRequest request) {
		super(request.getLabel(), null, request);
		reorientDirection = request.getDirection();
		referenceOwner = request.getReferenceOwner();
		newEnd = request.getNewRelationshipEnd();
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean canExecute() {
		if (!(referenceOwner instanceof TreeItem) || !(newEnd instanceof TreeItem)
				|| reorientDirection != ReorientReferenceRelationshipRequest.REORIENT_TARGET) {
			return false;
		}
		return TestonaBaseItemSemanticEditPolicy.getLinkConstraints().canCreateTreeItemParent_4002(getOldSource(),
				getNewTarget())
				&& super.canExecute();
	}

	/**
	 * @generated
	 */
	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		if (!canExecute()) {
			throw new ExecutionException("Invalid arguments in reorient link command"); //$NON-NLS-1$
		}
		getOldSource().setParent(getNewTarget());
		return CommandResult.newOKCommandResult(referenceOwner);
	}

	/**
	 * @generated
	 */
	protected TreeItem getOldSource() {
		return (TreeItem) referenceOwner;
	}

	/**
	 * @generated
	 */
	protected TreeItem getNewTarget() {
		return (TreeItem) newEnd;
	}
}
