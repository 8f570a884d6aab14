/*
 * Stand-in for Draw2d's ScalableFreeformLayeredPane, written for this project: freeform layers
 * whose children are zoomed by a scale: coordinates are scaled on the way to the parent and the
 * children paint through a ScaledGraphics.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;

public class ScalableFreeformLayeredPane extends FreeformLayeredPane implements ScalableFigure {

	private double scale = 1.0;

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		if (this.scale == scale) {
			return;
		}
		this.scale = scale;
		revalidate();
		repaint();
	}

	@Override
	public Rectangle getClientArea(Rectangle rect) {
		super.getClientArea(rect);
		translateFromParent(rect);
		return rect;
	}

	@Override
	public void translateToParent(Translatable t) {
		t.performScale(scale);
	}

	@Override
	public void translateFromParent(Translatable t) {
		t.performScale(1 / scale);
	}

	@Override
	protected void paintClientArea(Graphics graphics) {
		if (getChildren().isEmpty()) {
			return;
		}
		if (scale == 1.0) {
			super.paintClientArea(graphics);
			return;
		}
		ScaledGraphics scaled = new ScaledGraphics(graphics);
		scaled.scale(scale);
		scaled.clipRect(getClientArea(new Rectangle()));
		scaled.pushState();
		paintChildren(scaled);
		scaled.popState();
		scaled.dispose();
		graphics.restoreState();
	}
}
