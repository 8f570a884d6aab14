package com.zalnono.testona.edit.parts;

import com.zalnono.testona.edit.policies.TreeItemChildrenItemSemanticEditPolicy;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Connection;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITreeBranchEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.draw2d.ui.figures.PolylineConnectionEx;
import org.eclipse.gmf.runtime.notation.View;

/**
 * @generated
 */
public class TreeItemChildrenEditPart extends ConnectionNodeEditPart implements ITreeBranchEditPart {

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 4003;

	/**
	 * @generated
	 */
	public TreeItemChildrenEditPart(View view) {
		super(view);
	}

	/**
	 * @generated
	 */
	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new TreeItemChildrenItemSemanticEditPolicy());
	}

	/**
	 * @generated
	 */
	@Override
	protected Connection createConnectionFigure() {
		return new TreeItemHasParentFigure();
	}

	/**
	 * @generated
	 */
	public TreeItemHasParentFigure getPrimaryShape() {
		return (TreeItemHasParentFigure) getFigure();
	}

	/**
	 * @generated
	 */
	public class TreeItemHasParentFigure extends PolylineConnectionEx {

		/**
		 * @generated
		 */
		public TreeItemHasParentFigure() {
			this.setForegroundColor(ColorConstants.black);

		}

	}

}
