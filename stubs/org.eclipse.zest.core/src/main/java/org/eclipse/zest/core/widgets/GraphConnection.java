/*
 * Stand-in for Zest's org.eclipse.zest.core.widgets.GraphConnection, written for this project from
 * its caller: a (curved, directed) line between two nodes of a Graph.
 */
package org.eclipse.zest.core.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.zest.layouts.LayoutEntity;
import org.eclipse.zest.layouts.LayoutRelationship;

/**
 * A connection from a source node to a destination node. Style bit 2 makes it directed (drawn with
 * an arrow head at the destination). A curve depth bends the line sideways by that many pixels at
 * its middle, so two opposite connections between the same nodes stay apart. A connection from a
 * node to itself is drawn as a loop above the node.
 */
public class GraphConnection extends GraphItem implements LayoutRelationship {
	/**
	 * Style bit of a directed connection.
	 */
	private static final int DIRECTED = 1 << 1;

	private static final int SEGMENTS = 24;
	private static final int LOOP_SIZE = 20;
	private static final int PICK_DISTANCE = 4;

	private final Graph graph;
	private final GraphNode source;
	private final GraphNode destination;
	private int curveDepth;

	public GraphConnection(Graph graphModel, int style, GraphNode source, GraphNode destination) {
		super(graphModel, style);
		this.graph = graphModel;
		this.source = source;
		this.destination = destination;
		graph.addConnection(this);
	}

	public GraphNode getSource() {
		return source;
	}

	public GraphNode getDestination() {
		return destination;
	}

	public void setCurveDepth(int depth) {
		curveDepth = depth;
		graph.redraw();
	}

	@Override
	public LayoutEntity getSourceInLayout() {
		return source;
	}

	@Override
	public LayoutEntity getDestinationInLayout() {
		return destination;
	}

	@Override
	public void dispose() {
		if (isDisposed()) {
			return;
		}
		graph.removeItem(this);
		super.dispose();
	}

	/**
	 * The drawn line as a polyline (x0, y0, x1, y1, ...), from the border of the source box to the
	 * border of the destination box.
	 */
	private int[] points() {
		Rectangle from = source.getBounds();
		Rectangle to = destination.getBounds();
		if (source == destination) {
			int cx = from.x + from.width / 2;
			return new int[] { cx - LOOP_SIZE / 2, from.y, cx - LOOP_SIZE / 2, from.y - LOOP_SIZE,
					cx + LOOP_SIZE / 2, from.y - LOOP_SIZE, cx + LOOP_SIZE / 2, from.y };
		}
		double x0 = from.x + from.width / 2.0;
		double y0 = from.y + from.height / 2.0;
		double x2 = to.x + to.width / 2.0;
		double y2 = to.y + to.height / 2.0;
		double length = Math.max(1, Math.hypot(x2 - x0, y2 - y0));
		// control point of a quadratic curve that passes curveDepth pixels beside the middle
		double x1 = (x0 + x2) / 2 + 2 * curveDepth * (y2 - y0) / length;
		double y1 = (y0 + y2) / 2 - 2 * curveDepth * (x2 - x0) / length;
		int[] all = new int[2 * (SEGMENTS + 1)];
		int first = -1;
		int last = -1;
		for (int i = 0; i <= SEGMENTS; i++) {
			double t = (double) i / SEGMENTS;
			int px = (int) Math.round((1 - t) * (1 - t) * x0 + 2 * (1 - t) * t * x1 + t * t * x2);
			int py = (int) Math.round((1 - t) * (1 - t) * y0 + 2 * (1 - t) * t * y1 + t * t * y2);
			all[2 * i] = px;
			all[2 * i + 1] = py;
			if (first < 0 && !from.contains(px, py)) {
				first = i;
			}
			if (!to.contains(px, py)) {
				last = i;
			}
		}
		if (first < 0 || last < first) {
			// the boxes overlap: draw centre to centre
			first = 0;
			last = SEGMENTS;
		}
		int[] visible = new int[2 * (last - first + 1)];
		System.arraycopy(all, 2 * first, visible, 0, visible.length);
		return visible;
	}

	@Override
	boolean contains(int x, int y) {
		int[] p = points();
		for (int i = 0; i + 3 < p.length; i += 2) {
			if (distance(x, y, p[i], p[i + 1], p[i + 2], p[i + 3]) <= PICK_DISTANCE) {
				return true;
			}
		}
		return false;
	}

	private static double distance(int x, int y, int x1, int y1, int x2, int y2) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		double lengthSquared = dx * dx + dy * dy;
		double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((x - x1) * dx + (y - y1) * dy) / lengthSquared));
		return Math.hypot(x - (x1 + t * dx), y - (y1 + t * dy));
	}

	@Override
	void paint(GC gc, boolean selected) {
		int[] p = points();
		gc.setForeground(graph.getDisplay().getSystemColor(selected ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_DARK_GRAY));
		gc.setBackground(gc.getForeground());
		gc.setLineWidth(selected ? 3 : 1);
		gc.drawPolyline(p);
		gc.setLineWidth(1);
		if ((getStyle() & DIRECTED) != 0 && p.length >= 4) {
			int n = p.length;
			double dx = p[n - 2] - p[n - 4];
			double dy = p[n - 1] - p[n - 3];
			double length = Math.max(1, Math.hypot(dx, dy));
			dx /= length;
			dy /= length;
			int tipX = p[n - 2];
			int tipY = p[n - 1];
			gc.fillPolygon(new int[] { tipX, tipY,
					(int) Math.round(tipX - 10 * dx + 5 * dy), (int) Math.round(tipY - 10 * dy - 5 * dx),
					(int) Math.round(tipX - 10 * dx - 5 * dy), (int) Math.round(tipY - 10 * dy + 5 * dx) });
		}
	}
}
