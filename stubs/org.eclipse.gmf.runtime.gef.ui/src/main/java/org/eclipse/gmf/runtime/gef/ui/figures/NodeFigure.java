/*
 * Stand-in for GMF's NodeFigure (bundle org.eclipse.gmf.runtime.gef.ui), written for this project: the figure of a
 * node, whose connections are anchored at its box.
 */
package org.eclipse.gmf.runtime.gef.ui.figures;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class NodeFigure extends Figure {

	private ConnectionAnchor defaultAnchor;

	public NodeFigure() {
		super();
	}

	protected ConnectionAnchor createDefaultAnchor() {
		return new ChopboxAnchor(this);
	}

	protected ConnectionAnchor getDefaultAnchor() {
		if (defaultAnchor == null) {
			defaultAnchor = createDefaultAnchor();
		}
		return defaultAnchor;
	}

	public ConnectionAnchor getSourceConnectionAnchorAt(Point p) {
		return getDefaultAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchorAt(Point p) {
		return getDefaultAnchor();
	}

	public ConnectionAnchor getConnectionAnchor(String terminal) {
		return getDefaultAnchor();
	}

	public String getConnectionAnchorTerminal(ConnectionAnchor c) {
		return ""; //$NON-NLS-1$
	}

	/**
	 * @return the bounds that selection feedback surrounds: the figure's bounds
	 */
	public Rectangle getHandleBounds() {
		return getBounds();
	}
}
