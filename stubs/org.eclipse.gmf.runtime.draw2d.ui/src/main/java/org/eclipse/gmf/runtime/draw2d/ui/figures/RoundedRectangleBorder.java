/*
 * Stand-in for GMF's RoundedRectangleBorder (bundle org.eclipse.gmf.runtime.draw2d.ui), written for this project:
 * a line border with rounded corners.
 */
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class RoundedRectangleBorder extends LineBorder {

	private int arcWidth;

	private int arcHeight;

	public RoundedRectangleBorder(int arcWidth, int arcHeight) {
		super(1);
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
	}

	public int getArcWidth() {
		return arcWidth;
	}

	public int getArcHeight() {
		return arcHeight;
	}

	public void setArcWidth(int arcWidth) {
		this.arcWidth = arcWidth;
	}

	public void setArcHeight(int arcHeight) {
		this.arcHeight = arcHeight;
	}

	@Override
	public void paint(IFigure figure, Graphics graphics, Insets insets) {
		Rectangle r = getPaintRectangle(figure, insets);
		int w = Math.max(1, getWidth());
		r.x += w / 2;
		r.y += w / 2;
		r.width -= w;
		r.height -= w;
		graphics.pushState();
		graphics.setLineWidth(w);
		graphics.setForegroundColor(getColor() != null ? getColor()
				: figure.getForegroundColor() != null ? figure.getForegroundColor() : ColorConstants.black);
		int aw = Math.min(arcWidth, r.width);
		int ah = Math.min(arcHeight, r.height);
		// corners as quarter arcs drawn as short polylines, edges as lines
		int[] points = roundedOutline(r, aw, ah);
		// Unlike GMF's class, which draws the border with Graphics.drawRoundRectangle, this stub
		// approximates each corner with 6 segments, so the outline is 29 points (the first
		// repeated to close it) and curves look faceted.
		graphics.drawPolyline(points);
		graphics.popState();
	}

	private static int[] roundedOutline(Rectangle r, int aw, int ah) {
		int steps = 6;
		int rx = aw / 2;
		int ry = ah / 2;
		int[][] centres = { { r.right() - rx, r.y + ry }, { r.right() - rx, r.bottom() - ry },
				{ r.x + rx, r.bottom() - ry }, { r.x + rx, r.y + ry } };
		int[] points = new int[(4 * (steps + 1) + 1) * 2];
		int n = 0;
		for (int corner = 0; corner < 4; corner++) {
			double start = -Math.PI / 2 + corner * Math.PI / 2;
			for (int i = 0; i <= steps; i++) {
				double a = start + i * (Math.PI / 2) / steps;
				points[n++] = centres[corner][0] + (int) Math.round(rx * Math.cos(a));
				points[n++] = centres[corner][1] + (int) Math.round(ry * Math.sin(a));
			}
		}
		points[n++] = points[0];
		points[n++] = points[1];
		return points;
	}
}
