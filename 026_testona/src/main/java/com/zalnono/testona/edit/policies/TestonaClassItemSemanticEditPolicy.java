package com.zalnono.testona.edit.policies;

import com.zalnono.testona.edit.commands.TreeItemParentCreateCommand;
import com.zalnono.testona.edit.commands.TreeItemParentReorientCommand;
import com.zalnono.testona.edit.parts.TreeItemParentEditPart;
import com.zalnono.testona.providers.TestonaElementTypes;

import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.commands.DestroyElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.ReorientReferenceRelationshipRequest;

/**
 * Semantic edit policy of a class: it destroys the class, links it to its parent and
 * takes over parent links. Classifications and compositions are edited the same way, under their
 * own element types.
 * 
 * @generated
 */
public class TestonaClassItemSemanticEditPolicy extends TestonaBaseItemSemanticEditPolicy {

	/**
	 * @generated
	 */
	public TestonaClassItemSemanticEditPolicy() {
		this(TestonaElementTypes.TestonaClass_2004);
	}

	protected TestonaClassItemSemanticEditPolicy(IElementType elementType) {
		super(elementType);
	}

	/**
	 * @generated
	 */
	@Override
	protected Command getDestroyElementCommand(DestroyElementRequest req) {
		return getGEFWrapper(new DestroyElementCommand(req));
	}

	/**
	 * The parent link is created from the child (source) to the parent (target); this policy
	 * answers both when the link starts here and when it ends here.
	 * 
	 * @generated
	 */
	@Override
	protected Command getCreateRelationshipCommand(CreateRelationshipRequest req) {
		if (TestonaElementTypes.TreeItemParent_4002 == req.getElementType()) {
			return getGEFWrapper(new TreeItemParentCreateCommand(req, req.getSource(), req.getTarget()));
		}
		return super.getCreateRelationshipCommand(req);
	}

	/**
	 * Moving the parent end of an item's parent link to this node makes it the item's parent.
	 * 
	 * @generated
	 */
	@Override
	protected Command getReorientReferenceRelationshipCommand(ReorientReferenceRelationshipRequest req) {
		switch (getVisualID(req)) {
		case TreeItemParentEditPart.VISUAL_ID:
			return getGEFWrapper(new TreeItemParentReorientCommand(req));
		}
		return super.getReorientReferenceRelationshipCommand(req);
	}
}
