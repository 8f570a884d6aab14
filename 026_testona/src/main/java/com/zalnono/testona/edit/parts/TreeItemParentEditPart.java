package com.zalnono.testona.edit.parts;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.policies.TreeItemParentItemSemanticEditPolicy;
import com.zalnono.testona.utils.DiagramHelper;

import org.eclipse.draw2d.AbstractConnectionAnchor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITreeBranchEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.draw2d.ui.figures.PolylineConnectionEx;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;

/**
 * @generated
 */
public class TreeItemParentEditPart extends ConnectionNodeEditPart implements ITreeBranchEditPart {

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 4002;

	/**
	 * @generated
	 */
	private AbstractConnectionAnchor sourceConnectionAnchor;

	/**
	 * @generated
	 */
	private AbstractConnectionAnchor targetConnectionAnchor;

	/**
	 * @generated
	 */
	public TreeItemParentEditPart(View view) {
		super(view);
	}

	/**
	 * @generated
	 */
	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new TreeItemParentItemSemanticEditPolicy());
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

		private PointList updatePoints(PointList points) {

			// the points are directed from the source node towards the target node --> p1 = source point, p2 = target
			// point
			Point p1 = points.getFirstPoint();
			// set source point to the center of the upper tree edge of the source part
			Rectangle r = ((TestonaTreeItemEditPart) TreeItemParentEditPart.this.getSource()).getContentPane().getBounds();
			p1.x = r.x + r.width / 2;
			p1.y = r.y;

			Point p2 = points.getLastPoint();
			// set target point to the center of the footer of the target part
			r = ((TestonaTreeItemEditPart) TreeItemParentEditPart.this.getTarget()).getContentPane().getBounds();
			p2.x = r.x + r.width / 2;
			p2.y = r.y + r.height;


			// move the points
			PointList pList = new PointList(2);
			pList.addPoint(p1);
			pList.addPoint(p2);

			return pList;
		}

		/**
		 * @generated
		 */
		public TreeItemHasParentFigure() {
			this.setForegroundColor(ColorConstants.black);
		}

		@Override
		public void setPoints(PointList points) {
			if (points.size() == 2) {
				super.setPoints(points);
			} else {
				PointList pList = new PointList(2);
				pList.addPoint(points.getFirstPoint());
				pList.addPoint(points.getLastPoint());
				super.setPoints(pList);
			}
		}
	}


	/**
	 * Shows the edge only if both connected tree items are visible.
	 *
	 * @see TestonaTreeItemEditPart#refresh()
	 * @generated NOT
	 */
	@Override
	public void refresh() {
		super.refresh();
		var editor = DiagramHelper.getContainingEditor(this);
		Edge edge = (Edge) getModel();

		var parent = (TreeItem) edge.getTarget().getElement();
		var child = (TreeItem) edge.getSource().getElement();

		boolean parentVisible = DiagramHelper.isVisible(editor, parent);
		boolean childVisible = DiagramHelper.isVisible(editor, child);
		boolean shouldEdgeBeVisible = parentVisible && childVisible;

		getFigure().setVisible(shouldEdgeBeVisible);
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractConnectionEditPart#getSourceConnectionAnchor()
	 */
	@Override
	protected ConnectionAnchor getSourceConnectionAnchor() {
		if ((sourceConnectionAnchor == null) || (sourceConnectionAnchor.getOwner() != ((TestonaTreeItemEditPart) getSource()).getFigure())) {
			sourceConnectionAnchor = new AbstractConnectionAnchor(((TestonaTreeItemEditPart) getSource()).getFigure()) {

				@Override
				public Point getLocation(Point reference) {
					Rectangle r = getOwner().getBounds();
					Point p = new PrecisionPoint(r.x + (r.width / 2), r.y);
					getOwner().translateToAbsolute(p);

					return p;
				}
			};
		}
		return sourceConnectionAnchor;
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractConnectionEditPart#getTargetConnectionAnchor()
	 */
	@Override
	protected ConnectionAnchor getTargetConnectionAnchor() {
		if ((targetConnectionAnchor == null) || (targetConnectionAnchor.getOwner() != ((TestonaTreeItemEditPart) getTarget()).getFigure())) {
			targetConnectionAnchor = new AbstractConnectionAnchor(((TestonaTreeItemEditPart) getTarget()).getFigure()) {

				@Override
				public Point getLocation(Point reference) {
					Rectangle r = getOwner().getBounds();
					Point p = new PrecisionPoint(r.x + r.width / 2, r.y + r.height);
					getOwner().translateToAbsolute(p);
					return p;
				}
			};
		}
		return targetConnectionAnchor;
	}
}
