/*
 * Stand-in for Draw2d's Graphics, written for this project: the drawing surface figures paint on,
 * with a stack of saved states. The basic primitives are abstract; the advanced ones (alpha,
 * paths, patterns, line caps, rotation, text layouts) are refused unless a subclass supports them.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.graphics.TextLayout;

public abstract class Graphics {

	public static final int LINE_SOLID = SWT.LINE_SOLID;

	public static final int LINE_DASH = SWT.LINE_DASH;

	public static final int LINE_DOT = SWT.LINE_DOT;

	public static final int LINE_DASHDOT = SWT.LINE_DASHDOT;

	public static final int LINE_DASHDOTDOT = SWT.LINE_DASHDOTDOT;

	public static final int LINE_CUSTOM = SWT.LINE_CUSTOM;

	public abstract void clipRect(Rectangle r);

	public abstract void setClip(Rectangle r);

	/**
	 * Stores the current clip, in this graphics' coordinates, into the rectangle and returns it.
	 */
	public abstract Rectangle getClip(Rectangle r);

	public abstract void dispose();

	public abstract void drawImage(Image image, int x, int y);

	public abstract void drawImage(Image image, int sx, int sy, int sw, int sh, int tx, int ty, int tw, int th);

	public abstract void drawLine(int x1, int y1, int x2, int y2);

	public abstract void drawOval(int x, int y, int w, int h);

	public abstract void fillOval(int x, int y, int w, int h);

	public abstract void drawPolyline(int[] points);

	public abstract void drawRectangle(int x, int y, int w, int h);

	public abstract void fillRectangle(int x, int y, int w, int h);

	public abstract void fillRoundRectangle(Rectangle r, int arcWidth, int arcHeight);

	public abstract void drawString(String s, int x, int y);

	public abstract void drawText(String s, int x, int y);

	public abstract Color getBackgroundColor();

	public abstract Color getForegroundColor();

	public abstract void setBackgroundColor(Color color);

	public abstract void setForegroundColor(Color color);

	public abstract Font getFont();

	public abstract void setFont(Font font);

	public abstract FontMetrics getFontMetrics();

	public abstract int getLineWidth();

	public abstract void setLineWidth(int width);

	public abstract void setLineStyle(int style);

	public abstract void translate(int dx, int dy);

	public abstract void pushState();

	public abstract void popState();

	/**
	 * Returns to the state last pushed, keeping it on the stack.
	 */
	public abstract void restoreState();

	public void drawLine(Point p1, Point p2) {
		drawLine(p1.x, p1.y, p2.x, p2.y);
	}

	public void drawRectangle(Rectangle r) {
		drawRectangle(r.x, r.y, r.width, r.height);
	}

	public void fillRectangle(Rectangle r) {
		fillRectangle(r.x, r.y, r.width, r.height);
	}

	public void drawOval(Rectangle r) {
		drawOval(r.x, r.y, r.width, r.height);
	}

	public void fillOval(Rectangle r) {
		fillOval(r.x, r.y, r.width, r.height);
	}

	public void drawPolyline(PointList points) {
		drawPolyline(points.toIntArray());
	}

	public void drawImage(Image image, Point p) {
		drawImage(image, p.x, p.y);
	}

	public void drawText(String s, Point p) {
		drawText(s, p.x, p.y);
	}

	public void translate(Point p) {
		translate(p.x, p.y);
	}

	/**
	 * The scale from this graphics' coordinates to the device's.
	 */
	public double getAbsoluteScale() {
		return 1.0;
	}

	public void scale(double amount) {
		// Draw2d declares scale(double) abstract, so every Graphics there must implement it; here
		// it has a throwing default, and a subclass that doesn't override it fails only when it is
		// called.
		throw new UnsupportedOperationException();
	}

	public void rotate(float degrees) {
		// Draw2d's defaults for these advanced calls also fail when not overridden, but with a
		// plain RuntimeException; this stub throws UnsupportedOperationException, which a catch of
		// RuntimeException still takes.
		throw new UnsupportedOperationException();
	}

	public void drawTextLayout(TextLayout layout, int x, int y) {
		throw new UnsupportedOperationException();
	}

	public void fillPath(Path path) {
		throw new UnsupportedOperationException();
	}

	public void setBackgroundPattern(Pattern pattern) {
		throw new UnsupportedOperationException();
	}

	public int getAlpha() {
		return 255;
	}

	public void setAlpha(int alpha) {
		throw new UnsupportedOperationException();
	}

	public void setAntialias(int value) {
		throw new UnsupportedOperationException();
	}

	public void setAdvanced(boolean advanced) {
		throw new UnsupportedOperationException();
	}

	public void setLineCap(int cap) {
		throw new UnsupportedOperationException();
	}

	public void setLineJoin(int join) {
		throw new UnsupportedOperationException();
	}

	public void setLineDash(int[] dash) {
		throw new UnsupportedOperationException();
	}
}
