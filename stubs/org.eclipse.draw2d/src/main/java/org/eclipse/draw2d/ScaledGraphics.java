/*
 * Stand-in for Draw2d's ScaledGraphics, written for this project: a Graphics that scales and
 * translates every coordinate, size, line width and font before handing it to the graphics it
 * wraps. Zoomed layers and printing paint through it.
 */
package org.eclipse.draw2d;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.PathData;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.graphics.TextLayout;

public class ScaledGraphics extends Graphics {

	private static final class State {

		final double zoom;

		final double ox;

		final double oy;

		final Font font;

		final int lineWidth;

		State(double zoom, double ox, double oy, Font font, int lineWidth) {
			this.zoom = zoom;
			this.ox = ox;
			this.oy = oy;
			this.font = font;
			this.lineWidth = lineWidth;
		}
	}

	private final Graphics graphics;

	private final Deque<State> stack = new ArrayDeque<>();

	private final Map<String, Font> scaledFonts = new HashMap<>();

	private double zoom = 1;

	/** The translation, in the wrapped graphics' coordinates. */
	private double ox;

	private double oy;

	private Font font;

	private int lineWidth;

	public ScaledGraphics(Graphics graphics) {
		this.graphics = graphics;
		font = graphics.getFont();
		lineWidth = graphics.getLineWidth();
	}

	private int zx(double x) {
		return (int) Math.floor(x * zoom + ox + 0.000001);
	}

	private int zy(double y) {
		return (int) Math.floor(y * zoom + oy + 0.000001);
	}

	private Rectangle zoomRect(int x, int y, int w, int h) {
		int x1 = zx(x);
		int y1 = zy(y);
		return new Rectangle(x1, y1, zx(x + w) - x1, zy(y + h) - y1);
	}

	private Rectangle zoomRect(Rectangle r) {
		return zoomRect(r.x, r.y, r.width, r.height);
	}

	private int zoomLength(int length) {
		return (int) Math.round(length * zoom);
	}

	private Font zoomFont(Font f) {
		if (f == null || zoom == 1) {
			return f;
		}
		FontData[] data = f.getFontData();
		StringBuilder key = new StringBuilder();
		for (FontData d : data) {
			d.setHeight(Math.max(1, (int) Math.round(d.getHeight() * zoom)));
			key.append(d).append(';');
		}
		return scaledFonts.computeIfAbsent(key.toString(), k -> new Font(f.getDevice(), data));
	}

	private void applyScaledAttributes() {
		graphics.setFont(zoomFont(font));
		graphics.setLineWidth(lineWidth == 0 ? 0 : Math.max(1, zoomLength(lineWidth)));
	}

	@Override
	public void scale(double amount) {
		zoom *= amount;
		applyScaledAttributes();
	}

	@Override
	public double getAbsoluteScale() {
		return zoom * graphics.getAbsoluteScale();
	}

	/**
	 * Unlike Draw2d's ScaledGraphics, which hands the whole-pixel part of the zoomed offset to the
	 * wrapped graphics' translate and keeps only the fraction, this stub keeps the whole offset in
	 * ox and oy and never translates the wrapped graphics, so every coordinate must go through zx,
	 * zy, fx or fy; for example, with zoom 1.5, translate(3, 0) adds 4.5 to ox.
	 */
	public void translate(int dx, int dy) {
		ox += dx * zoom;
		oy += dy * zoom;
	}

	public void clipRect(Rectangle r) {
		graphics.clipRect(zoomRect(r));
	}

	public void setClip(Rectangle r) {
		graphics.setClip(zoomRect(r));
	}

	public Rectangle getClip(Rectangle r) {
		graphics.getClip(r);
		int x1 = (int) Math.floor((r.x - ox) / zoom);
		int y1 = (int) Math.floor((r.y - oy) / zoom);
		int x2 = (int) Math.ceil((r.x + r.width - ox) / zoom);
		int y2 = (int) Math.ceil((r.y + r.height - oy) / zoom);
		return r.setBounds(x1, y1, x2 - x1, y2 - y1);
	}

	public void pushState() {
		graphics.pushState();
		stack.push(new State(zoom, ox, oy, font, lineWidth));
	}

	private void setState(State s) {
		zoom = s.zoom;
		ox = s.ox;
		oy = s.oy;
		font = s.font;
		lineWidth = s.lineWidth;
	}

	public void popState() {
		graphics.popState();
		setState(stack.pop());
	}

	public void restoreState() {
		graphics.restoreState();
		setState(stack.peek());
	}

	/**
	 * Pops what this graphics pushed and releases the scaled fonts; the wrapped graphics stays
	 * usable.
	 */
	public void dispose() {
		while (!stack.isEmpty()) {
			popState();
		}
		for (Font f : scaledFonts.values()) {
			f.dispose();
		}
		scaledFonts.clear();
	}

	public void drawImage(Image image, int x, int y) {
		org.eclipse.swt.graphics.Rectangle b = image.getBounds();
		drawImage(image, 0, 0, b.width, b.height, x, y, b.width, b.height);
	}

	public void drawImage(Image image, int sx, int sy, int sw, int sh, int tx, int ty, int tw, int th) {
		Rectangle t = zoomRect(tx, ty, tw, th);
		if (t.width > 0 && t.height > 0) {
			graphics.drawImage(image, sx, sy, sw, sh, t.x, t.y, t.width, t.height);
		}
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		graphics.drawLine(zx(x1), zy(y1), zx(x2), zy(y2));
	}

	public void drawOval(int x, int y, int w, int h) {
		Rectangle r = zoomRect(x, y, w, h);
		graphics.drawOval(r.x, r.y, r.width, r.height);
	}

	public void fillOval(int x, int y, int w, int h) {
		Rectangle r = zoomRect(x, y, w, h);
		graphics.fillOval(r.x, r.y, r.width, r.height);
	}

	public void drawPolyline(int[] points) {
		int[] p = new int[points.length];
		for (int i = 0; i < p.length; i += 2) {
			p[i] = zx(points[i]);
			p[i + 1] = zy(points[i + 1]);
		}
		graphics.drawPolyline(p);
	}

	public void drawRectangle(int x, int y, int w, int h) {
		Rectangle r = zoomRect(x, y, w, h);
		graphics.drawRectangle(r.x, r.y, r.width, r.height);
	}

	public void fillRectangle(int x, int y, int w, int h) {
		Rectangle r = zoomRect(x, y, w, h);
		graphics.fillRectangle(r.x, r.y, r.width, r.height);
	}

	public void fillRoundRectangle(Rectangle r, int arcWidth, int arcHeight) {
		graphics.fillRoundRectangle(zoomRect(r), zoomLength(arcWidth), zoomLength(arcHeight));
	}

	public void drawString(String s, int x, int y) {
		graphics.drawString(s, zx(x), zy(y));
	}

	public void drawText(String s, int x, int y) {
		graphics.drawText(s, zx(x), zy(y));
	}

	/**
	 * A text layout carries its own fonts, so it is drawn through a scaling transform of the
	 * wrapped graphics.
	 */
	@Override
	public void drawTextLayout(TextLayout layout, int x, int y) {
		// Draw2d's ScaledGraphics draws a copy of the layout with zoomed fonts instead; here the
		// wrapped graphics is translated and scaled for the call, so with an SWTGraphics
		// underneath, any zoom other than 1 draws through a GC transform.
		graphics.pushState();
		graphics.translate(zx(x), zy(y));
		graphics.scale(zoom);
		graphics.drawTextLayout(layout, 0, 0);
		graphics.popState();
	}

	@Override
	public void fillPath(Path path) {
		PathData data = path.getPathData();
		float[] p = data.points;
		Path scaled = new Path(path.getDevice());
		int i = 0;
		for (byte type : data.types) {
			switch (type) {
			case SWT.PATH_MOVE_TO:
				scaled.moveTo(fx(p[i++]), fy(p[i++]));
				break;
			case SWT.PATH_LINE_TO:
				scaled.lineTo(fx(p[i++]), fy(p[i++]));
				break;
			case SWT.PATH_QUAD_TO:
				scaled.quadTo(fx(p[i++]), fy(p[i++]), fx(p[i++]), fy(p[i++]));
				break;
			case SWT.PATH_CUBIC_TO:
				scaled.cubicTo(fx(p[i++]), fy(p[i++]), fx(p[i++]), fy(p[i++]), fx(p[i++]), fy(p[i++]));
				break;
			case SWT.PATH_CLOSE:
				scaled.close();
				break;
			default:
				break;
			}
		}
		graphics.fillPath(scaled);
		scaled.dispose();
	}

	private float fx(float x) {
		return (float) (x * zoom + ox);
	}

	private float fy(float y) {
		return (float) (y * zoom + oy);
	}

	@Override
	public void setBackgroundPattern(Pattern pattern) {
		graphics.setBackgroundPattern(pattern);
	}

	public Color getBackgroundColor() {
		return graphics.getBackgroundColor();
	}

	public Color getForegroundColor() {
		return graphics.getForegroundColor();
	}

	public void setBackgroundColor(Color color) {
		graphics.setBackgroundColor(color);
	}

	public void setForegroundColor(Color color) {
		graphics.setForegroundColor(color);
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font f) {
		font = f;
		graphics.setFont(zoomFont(f));
	}

	public FontMetrics getFontMetrics() {
		return FigureUtilities.getFontMetrics(font);
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(int width) {
		lineWidth = width;
		applyScaledAttributes();
	}

	public void setLineStyle(int style) {
		graphics.setLineStyle(style);
	}

	@Override
	public void setLineDash(int[] dash) {
		if (dash == null) {
			graphics.setLineDash(null);
			return;
		}
		int[] scaled = new int[dash.length];
		for (int i = 0; i < dash.length; i++) {
			scaled[i] = Math.max(1, zoomLength(dash[i]));
		}
		graphics.setLineDash(scaled);
	}

	@Override
	public void setLineCap(int cap) {
		graphics.setLineCap(cap);
	}

	@Override
	public void setLineJoin(int join) {
		graphics.setLineJoin(join);
	}

	@Override
	public int getAlpha() {
		return graphics.getAlpha();
	}

	@Override
	public void setAlpha(int alpha) {
		graphics.setAlpha(alpha);
	}

	@Override
	public void setAntialias(int value) {
		graphics.setAntialias(value);
	}

	@Override
	public void setAdvanced(boolean advanced) {
		graphics.setAdvanced(advanced);
	}
}
