/*
 * Stand-in for Draw2d's parts.Thumbnail, written for this project: shows its source figure shrunk
 * to fit the client area, repainted whenever the source's canvas repaints.
 */
package org.eclipse.draw2d.parts;

import java.util.Map;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.UpdateListener;
import org.eclipse.draw2d.UpdateManager;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class Thumbnail extends Figure {

	private IFigure source;

	private UpdateManager sourceManager;

	private final UpdateListener updateListener = new UpdateListener() {

		public void notifyPainting(Rectangle damage, Map dirtyRegions) {
			repaint();
		}

		public void notifyValidating() {
			// the painting that follows is what matters
		}
	};

	public Thumbnail() {
	}

	public IFigure getSource() {
		return source;
	}

	public void setSource(IFigure figure) {
		unhookSource();
		source = figure;
		if (figure != null) {
			sourceManager = figure.getUpdateManager();
			if (sourceManager != null) {
				sourceManager.addUpdateListener(updateListener);
			}
		}
		repaint();
	}

	private void unhookSource() {
		if (sourceManager != null) {
			sourceManager.removeUpdateListener(updateListener);
			sourceManager = null;
		}
	}

	public void deactivate() {
		unhookSource();
	}

	/**
	 * The factor by which the source is shrunk: the largest that fits the client area, at most 1.
	 */
	protected double getScale() {
		Rectangle area = getClientArea();
		Rectangle s = source.getBounds();
		if (s.isEmpty() || area.isEmpty()) {
			return 0;
		}
		return Math.min(1.0, Math.min((double) area.width / s.width, (double) area.height / s.height));
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		if (source == null) {
			return;
		}
		double scale = getScale();
		Rectangle s = source.getBounds();
		int w = (int) (s.width * scale);
		int h = (int) (s.height * scale);
		if (w <= 0 || h <= 0) {
			return;
		}
		Image image = new Image(Display.getCurrent(), w, h);
		GC gc = new GC(image);
		SWTGraphics g = new SWTGraphics(gc);
		g.setBackgroundColor(source.getBackgroundColor() != null ? source.getBackgroundColor() : getBackgroundColor());
		g.fillRectangle(0, 0, w, h);
		g.scale(scale);
		g.translate(-s.x, -s.y);
		source.paint(g);
		g.dispose();
		gc.dispose();
		Rectangle area = getClientArea();
		graphics.drawImage(image, area.x, area.y);
		image.dispose();
	}
}
