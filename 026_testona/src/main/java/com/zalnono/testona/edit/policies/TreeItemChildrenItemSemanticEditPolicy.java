package com.zalnono.testona.edit.policies;

import com.zalnono.testona.providers.TestonaElementTypes;

import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.emf.type.core.commands.DestroyReferenceCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyReferenceRequest;

/**
 * @generated
 */
public class TreeItemChildrenItemSemanticEditPolicy extends TestonaBaseItemSemanticEditPolicy {

	/**
	 * @generated
	 */
	public TreeItemChildrenItemSemanticEditPolicy() {
		super(TestonaElementTypes.TreeItemChildren_4003);
	}

	/**
	 * @generated
	 */
	@Override
	protected Command getDestroyReferenceCommand(final DestroyReferenceRequest req) {
		return getGEFWrapper(new DestroyReferenceCommand(req));
	}

}
