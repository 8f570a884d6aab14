/*
 * Stand-in for Draw2d's AbstractConnectionAnchor, written for this project: an anchor on an owner
 * figure that tells its listeners when the owner moves; its reference point is the owner's
 * centre.
 */
package org.eclipse.draw2d;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;

public abstract class AbstractConnectionAnchor implements ConnectionAnchor, FigureListener {

	private IFigure owner;

	private final List<AnchorListener> listeners = new ArrayList<>();

	public AbstractConnectionAnchor() {
	}

	public AbstractConnectionAnchor(IFigure owner) {
		this.owner = owner;
	}

	public IFigure getOwner() {
		return owner;
	}

	public void setOwner(IFigure owner) {
		if (owner == this.owner) {
			return;
		}
		if (this.owner != null && !listeners.isEmpty()) {
			this.owner.removeFigureListener(this);
		}
		this.owner = owner;
		if (owner != null && !listeners.isEmpty()) {
			owner.addFigureListener(this);
		}
	}

	public void addAnchorListener(AnchorListener listener) {
		// Only the owner's own moves are heard here; Draw2d's class listens as an ancestor
		// listener, so moves of the owner's ancestors also reach anchor listeners.
		if (listeners.isEmpty() && owner != null) {
			owner.addFigureListener(this);
		}
		listeners.add(listener);
	}

	public void removeAnchorListener(AnchorListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty() && owner != null) {
			owner.removeFigureListener(this);
		}
	}

	public void figureMoved(IFigure figure) {
		for (AnchorListener l : new ArrayList<>(listeners)) {
			l.anchorMoved(this);
		}
	}

	public Point getReferencePoint() {
		if (owner == null) {
			return null;
		}
		Point p = owner.getBounds().getCenter();
		owner.translateToAbsolute(p);
		return p;
	}
}
