/*
 * Stand-in for GMF's ShapeEditPart (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: a shape
 * placed in its parent by the Bounds of its node (a width or height of -1 takes the figure's preferred size).
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.notation.LayoutConstraint;
import org.eclipse.gmf.runtime.notation.Location;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.Size;
import org.eclipse.gmf.runtime.notation.View;

public abstract class ShapeEditPart extends TopGraphicEditPart implements IPrimaryEditPart {

	public ShapeEditPart(View view) {
		super(view);
	}

	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
	}

	private LayoutConstraint getLayoutConstraint() {
		View view = getNotationView();
		return view instanceof Node ? ((Node) view).getLayoutConstraint() : null;
	}

	public Point getLocation() {
		LayoutConstraint c = getLayoutConstraint();
		return c instanceof Location ? new Point(((Location) c).getX(), ((Location) c).getY()) : new Point();
	}

	private Dimension getNodeSize() {
		LayoutConstraint c = getLayoutConstraint();
		return c instanceof Size ? new Dimension(((Size) c).getWidth(), ((Size) c).getHeight())
				: new Dimension(-1, -1);
	}

	/**
	 * The size the shape is shown in: that of its node's Bounds, where a width or height of -1 is
	 * the figure's preferred one.
	 */
	public Dimension getSize() {
		Dimension size = getNodeSize();
		if (size.width == -1 || size.height == -1) {
			Dimension pref = getFigure().getPreferredSize(size.width, size.height);
			if (size.width == -1) {
				size.width = pref.width;
			}
			if (size.height == -1) {
				size.height = pref.height;
			}
		}
		return size;
	}

	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		refreshBounds();
	}

	protected void refreshBounds() {
		if (getParent() instanceof GraphicalEditPart) {
			((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(),
					new Rectangle(getLocation(), getNodeSize()));
		}
	}
}
