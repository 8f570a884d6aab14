/*
 * Stand-in for Draw2d's SWTGraphics, written for this project: Graphics on an SWT GC. Translation
 * is added to the coordinates; rotation and scaling go through a GC transform. The clip is kept in
 * device coordinates. pushState/popState save and restore colours, font, line attributes, alpha,
 * antialiasing, pattern, transform and clip; dispose pops the states still pushed.
 */
package org.eclipse.draw2d;

import java.util.ArrayDeque;
import java.util.Deque;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.graphics.Transform;

public class SWTGraphics extends Graphics {

	private static final class State {

		Color bg;

		Color fg;

		Font font;

		int lineWidth;

		int lineStyle;

		int lineCap;

		int lineJoin;

		int[] dash;

		int alpha;

		int antialias;

		Pattern bgPattern;

		/** device = m * user, in the order of SWT's Transform elements. */
		double[] m = { 1, 0, 0, 1, 0, 0 };

		double scale = 1;

		/** In device coordinates. */
		Rectangle clip;

		State copy() {
			State s = new State();
			s.bg = bg;
			s.fg = fg;
			s.font = font;
			s.lineWidth = lineWidth;
			s.lineStyle = lineStyle;
			s.lineCap = lineCap;
			s.lineJoin = lineJoin;
			s.dash = dash;
			s.alpha = alpha;
			s.antialias = antialias;
			s.bgPattern = bgPattern;
			s.m = m.clone();
			s.scale = scale;
			s.clip = clip.getCopy();
			return s;
		}
	}

	private final GC gc;

	private State state;

	private final Deque<State> stack = new ArrayDeque<>();

	private boolean transformed;

	public SWTGraphics(GC gc) {
		this.gc = gc;
		state = new State();
		state.bg = gc.getBackground();
		state.fg = gc.getForeground();
		state.font = gc.getFont();
		state.lineWidth = gc.getLineWidth();
		state.lineStyle = gc.getLineStyle();
		state.lineCap = gc.getLineCap();
		state.lineJoin = gc.getLineJoin();
		state.alpha = gc.getAlpha();
		state.antialias = gc.getAntialias();
		state.clip = new Rectangle(gc.getClipping());
	}

	private boolean isPlainTranslation() {
		double[] m = state.m;
		return m[0] == 1 && m[1] == 0 && m[2] == 0 && m[3] == 1 && m[4] == Math.rint(m[4]) && m[5] == Math.rint(m[5]);
	}

	private void applyTransform() {
		if (isPlainTranslation()) {
			if (transformed) {
				gc.setTransform(null);
				transformed = false;
			}
			return;
		}
		double[] m = state.m;
		Transform t = new Transform(gc.getDevice(), (float) m[0], (float) m[1], (float) m[2], (float) m[3], (float) m[4],
				(float) m[5]);
		gc.setTransform(t);
		t.dispose();
		transformed = true;
	}

	private void applyClip() {
		// The clip is given in device coordinates, so it is set with no transform in place.
		if (transformed) {
			gc.setTransform(null);
			transformed = false;
		}
		gc.setClipping(state.clip.x, state.clip.y, state.clip.width, state.clip.height);
		applyTransform();
	}

	private void applyState() {
		gc.setBackground(state.bg);
		gc.setForeground(state.fg);
		gc.setFont(state.font);
		gc.setLineWidth(state.lineWidth);
		if (state.dash != null) {
			gc.setLineDash(state.dash);
		} else {
			gc.setLineStyle(state.lineStyle);
		}
		gc.setLineCap(state.lineCap);
		gc.setLineJoin(state.lineJoin);
		if (gc.getAlpha() != state.alpha) {
			gc.setAlpha(state.alpha);
		}
		if (gc.getAntialias() != state.antialias) {
			gc.setAntialias(state.antialias);
		}
		if (state.bgPattern != null || gc.getBackgroundPattern() != null) {
			gc.setBackgroundPattern(state.bgPattern);
		}
		applyClip();
	}

	/** The x offset to add to user coordinates: the translation while no GC transform is set. */
	private int ox() {
		return transformed ? 0 : (int) state.m[4];
	}

	private int oy() {
		return transformed ? 0 : (int) state.m[5];
	}

	/** The user rectangle mapped through the current transform: its device bounding box. */
	private Rectangle toDevice(Rectangle r) {
		double[] m = state.m;
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			double x = r.x + ((i & 1) == 0 ? 0 : r.width);
			double y = r.y + ((i & 2) == 0 ? 0 : r.height);
			double dx = m[0] * x + m[2] * y + m[4];
			double dy = m[1] * x + m[3] * y + m[5];
			minX = Math.min(minX, dx);
			minY = Math.min(minY, dy);
			maxX = Math.max(maxX, dx);
			maxY = Math.max(maxY, dy);
		}
		int x1 = (int) Math.floor(minX);
		int y1 = (int) Math.floor(minY);
		return new Rectangle(x1, y1, (int) Math.ceil(maxX) - x1, (int) Math.ceil(maxY) - y1);
	}

	public void clipRect(Rectangle r) {
		state.clip.intersect(toDevice(r));
		applyClip();
	}

	public void setClip(Rectangle r) {
		state.clip = toDevice(r);
		applyClip();
	}

	public Rectangle getClip(Rectangle r) {
		double[] m = state.m;
		double det = m[0] * m[3] - m[1] * m[2];
		Rectangle c = state.clip;
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			double x = c.x + ((i & 1) == 0 ? 0 : c.width) - m[4];
			double y = c.y + ((i & 2) == 0 ? 0 : c.height) - m[5];
			double ux = (m[3] * x - m[2] * y) / det;
			double uy = (-m[1] * x + m[0] * y) / det;
			minX = Math.min(minX, ux);
			minY = Math.min(minY, uy);
			maxX = Math.max(maxX, ux);
			maxY = Math.max(maxY, uy);
		}
		int x1 = (int) Math.floor(minX);
		int y1 = (int) Math.floor(minY);
		return r.setBounds(x1, y1, (int) Math.ceil(maxX) - x1, (int) Math.ceil(maxY) - y1);
	}

	public void translate(int dx, int dy) {
		double[] m = state.m;
		m[4] += m[0] * dx + m[2] * dy;
		m[5] += m[1] * dx + m[3] * dy;
		applyTransform();
	}

	@Override
	public void scale(double amount) {
		double[] m = state.m;
		for (int i = 0; i < 4; i++) {
			m[i] *= amount;
		}
		state.scale *= amount;
		applyTransform();
	}

	@Override
	public void rotate(float degrees) {
		double rad = Math.toRadians(degrees);
		double cos = Math.cos(rad);
		double sin = Math.sin(rad);
		double[] m = state.m;
		double m0 = m[0] * cos + m[2] * sin;
		double m1 = m[1] * cos + m[3] * sin;
		double m2 = -m[0] * sin + m[2] * cos;
		double m3 = -m[1] * sin + m[3] * cos;
		m[0] = m0;
		m[1] = m1;
		m[2] = m2;
		m[3] = m3;
		applyTransform();
	}

	@Override
	public double getAbsoluteScale() {
		return state.scale;
	}

	public void pushState() {
		stack.push(state.copy());
	}

	public void popState() {
		state = stack.pop();
		applyState();
	}

	public void restoreState() {
		state = stack.peek().copy();
		applyState();
	}

	public void dispose() {
		// as Draw2d's: the states still pushed are popped, back to the first one; with none pushed the GC is left
		// as it is (its image may be disposed already)
		if (!stack.isEmpty()) {
			state = stack.getLast();
			stack.clear();
			applyState();
		}
	}

	public void drawImage(Image image, int x, int y) {
		gc.drawImage(image, x + ox(), y + oy());
	}

	public void drawImage(Image image, int sx, int sy, int sw, int sh, int tx, int ty, int tw, int th) {
		gc.drawImage(image, sx, sy, sw, sh, tx + ox(), ty + oy(), tw, th);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		gc.drawLine(x1 + ox(), y1 + oy(), x2 + ox(), y2 + oy());
	}

	public void drawOval(int x, int y, int w, int h) {
		gc.drawOval(x + ox(), y + oy(), w, h);
	}

	public void fillOval(int x, int y, int w, int h) {
		gc.fillOval(x + ox(), y + oy(), w, h);
	}

	public void drawPolyline(int[] points) {
		int[] p = points.clone();
		for (int i = 0; i < p.length; i += 2) {
			p[i] += ox();
			p[i + 1] += oy();
		}
		gc.drawPolyline(p);
	}

	public void drawRectangle(int x, int y, int w, int h) {
		gc.drawRectangle(x + ox(), y + oy(), w, h);
	}

	public void fillRectangle(int x, int y, int w, int h) {
		gc.fillRectangle(x + ox(), y + oy(), w, h);
	}

	public void fillRoundRectangle(Rectangle r, int arcWidth, int arcHeight) {
		gc.fillRoundRectangle(r.x + ox(), r.y + oy(), r.width, r.height, arcWidth, arcHeight);
	}

	public void drawString(String s, int x, int y) {
		gc.drawString(s, x + ox(), y + oy(), true);
	}

	public void drawText(String s, int x, int y) {
		gc.drawText(s, x + ox(), y + oy(), SWT.DRAW_TRANSPARENT | SWT.DRAW_DELIMITER | SWT.DRAW_TAB);
	}

	@Override
	public void drawTextLayout(TextLayout layout, int x, int y) {
		layout.draw(gc, x + ox(), y + oy());
	}

	@Override
	public void fillPath(Path path) {
		if (transformed || (ox() == 0 && oy() == 0)) {
			gc.fillPath(path);
			return;
		}
		// A path has no offset of its own: the translation goes through a transform for this call.
		Transform t = new Transform(gc.getDevice());
		t.translate(ox(), oy());
		gc.setTransform(t);
		gc.fillPath(path);
		gc.setTransform(null);
		t.dispose();
	}

	public Color getBackgroundColor() {
		return state.bg;
	}

	public Color getForegroundColor() {
		return state.fg;
	}

	public void setBackgroundColor(Color color) {
		state.bg = color;
		state.bgPattern = null;
		gc.setBackground(color);
	}

	public void setForegroundColor(Color color) {
		// Draw2d's SWTGraphics records such settings and applies them to the GC only just before
		// the next drawing call; in this stub each setter writes to the GC at once.
		state.fg = color;
		gc.setForeground(color);
	}

	@Override
	public void setBackgroundPattern(Pattern pattern) {
		state.bgPattern = pattern;
		gc.setBackgroundPattern(pattern);
	}

	public Font getFont() {
		return state.font;
	}

	public void setFont(Font font) {
		state.font = font;
		gc.setFont(font);
	}

	public FontMetrics getFontMetrics() {
		return gc.getFontMetrics();
	}

	public int getLineWidth() {
		return state.lineWidth;
	}

	public void setLineWidth(int width) {
		state.lineWidth = width;
		gc.setLineWidth(width);
	}

	public void setLineStyle(int style) {
		state.lineStyle = style;
		state.dash = null;
		gc.setLineStyle(style);
	}

	@Override
	public void setLineDash(int[] dash) {
		state.dash = dash == null ? null : dash.clone();
		if (dash == null) {
			gc.setLineStyle(state.lineStyle);
		} else {
			gc.setLineDash(dash);
		}
	}

	@Override
	public void setLineCap(int cap) {
		state.lineCap = cap;
		gc.setLineCap(cap);
	}

	@Override
	public void setLineJoin(int join) {
		state.lineJoin = join;
		gc.setLineJoin(join);
	}

	@Override
	public int getAlpha() {
		return state.alpha;
	}

	@Override
	public void setAlpha(int alpha) {
		state.alpha = alpha;
		gc.setAlpha(alpha);
	}

	@Override
	public void setAntialias(int value) {
		state.antialias = value;
		gc.setAntialias(value);
	}

	/**
	 * Unlike Draw2d's SWTGraphics, which keeps the advanced flag with the state it pushes, this
	 * stub only passes the flag to the GC: State has no field for it, so popState and restoreState
	 * leave it as last set.
	 */
	@Override
	public void setAdvanced(boolean advanced) {
		gc.setAdvanced(advanced);
	}
}
