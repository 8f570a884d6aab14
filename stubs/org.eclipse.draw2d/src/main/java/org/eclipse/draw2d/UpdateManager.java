/*
 * Stand-in for Draw2d's UpdateManager, written for this project: collects invalid figures and
 * dirty regions of one LightweightSystem and, once per round of the SWT event loop, validates them
 * and redraws the canvas.
 */
package org.eclipse.draw2d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Canvas;

public class UpdateManager {

	private final IFigure root;

	private Canvas canvas;

	private final Set<IFigure> invalidFigures = new LinkedHashSet<>();

	private Rectangle damage;

	private boolean queued;

	private final List<UpdateListener> listeners = new ArrayList<>();

	UpdateManager(IFigure root) {
		this.root = root;
	}

	void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public void addUpdateListener(UpdateListener listener) {
		listeners.add(listener);
	}

	public void removeUpdateListener(UpdateListener listener) {
		listeners.remove(listener);
	}

	public void addInvalidFigure(IFigure figure) {
		invalidFigures.add(figure);
		queueWork();
	}

	/**
	 * Records a region, in the coordinates the figure's bounds are given in, for the next redraw.
	 */
	public void addDirtyRegion(IFigure figure, Rectangle region) {
		Rectangle r = region.getCopy();
		figure.translateToAbsolute(r);
		damage = damage == null ? r : damage.union(r);
		queueWork();
	}

	private void queueWork() {
		if (queued || canvas == null || canvas.isDisposed()) {
			return;
		}
		queued = true;
		canvas.getDisplay().asyncExec(this::performUpdate);
	}

	public void performValidation() {
		if (invalidFigures.isEmpty()) {
			return;
		}
		for (UpdateListener l : new ArrayList<>(listeners)) {
			l.notifyValidating();
		}
		while (!invalidFigures.isEmpty()) {
			List<IFigure> figures = new ArrayList<>(invalidFigures);
			invalidFigures.clear();
			for (IFigure f : figures) {
				f.validate();
			}
		}
	}

	/**
	 * Validates what is invalid, then has the canvas redraw what was damaged.
	 */
	public void performUpdate() {
		queued = false;
		if (canvas == null || canvas.isDisposed()) {
			return;
		}
		performValidation();
		if (damage == null) {
			return;
		}
		Rectangle r = damage;
		damage = null;
		for (UpdateListener l : new ArrayList<>(listeners)) {
			l.notifyPainting(r, Collections.EMPTY_MAP);
		}
		canvas.redraw(r.x - 1, r.y - 1, r.width + 3, r.height + 3, false);
	}

	void paint(GC gc) {
		performValidation();
		SWTGraphics graphics = new SWTGraphics(gc);
		root.paint(graphics);
		graphics.dispose();
	}
}
