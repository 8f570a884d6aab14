/*
 * Stand-in for Zest's org.eclipse.zest.core.widgets.GraphNode, written for this project from its
 * caller: a labelled box in a Graph.
 */
package org.eclipse.zest.core.widgets;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.zest.layouts.LayoutEntity;

/**
 * A node of a {@link Graph}: a rounded box showing its text, sized to the text, placed by the
 * graph's layout algorithm.
 */
public class GraphNode extends GraphItem implements LayoutEntity {
	private static final int PADDING_X = 8;
	private static final int PADDING_Y = 4;
	private static final int SPACING = 20;
	private static final Color DEFAULT_BACKGROUND = new Color(216, 228, 248);

	private final Graph graph;
	private Color backgroundColor;
	private double x;
	private double y;
	private double width;
	private double height;

	public GraphNode(IContainer graphModel, int style, String text) {
		super(graphModel.getGraph(), style == SWT.NONE ? graphModel.getGraph().getNodeStyle() : style);
		graph = graphModel.getGraph();
		setText(text == null ? "" : text);
		GC gc = new GC(graph);
		try {
			Point extent = gc.textExtent(getText());
			width = extent.x + 2 * PADDING_X;
			height = extent.y + 2 * PADDING_Y;
		} finally {
			gc.dispose();
		}
		// until a layout runs, nodes stand side by side in the order they were made
		for (GraphNode other : graph.getNodes()) {
			x = Math.max(x, other.x + other.width + SPACING);
		}
		y = SPACING;
		if (x == 0) {
			x = SPACING;
		}
		graph.addNode(this);
	}

	public void setBackgroundColor(Color color) {
		backgroundColor = color;
		graph.redraw();
	}

	/**
	 * Removes the node, and every connection that starts or ends at it, from the graph.
	 */
	@Override
	public void dispose() {
		if (isDisposed()) {
			return;
		}
		for (GraphConnection connection : new ArrayList<GraphConnection>(graph.getConnections())) {
			if (connection.getSource() == this || connection.getDestination() == this) {
				connection.dispose();
			}
		}
		graph.removeItem(this);
		super.dispose();
	}

	Rectangle getBounds() {
		return new Rectangle((int) Math.round(x), (int) Math.round(y), (int) Math.round(width), (int) Math.round(height));
	}

	@Override
	boolean contains(int px, int py) {
		return getBounds().contains(px, py);
	}

	@Override
	void paint(GC gc, boolean selected) {
		Rectangle bounds = getBounds();
		gc.setBackground(backgroundColor != null ? backgroundColor : DEFAULT_BACKGROUND);
		gc.fillRoundRectangle(bounds.x, bounds.y, bounds.width, bounds.height, 8, 8);
		gc.setLineWidth(selected ? 3 : 1);
		gc.setForeground(graph.getDisplay().getSystemColor(selected ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_DARK_GRAY));
		gc.drawRoundRectangle(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1, 8, 8);
		gc.setLineWidth(1);
		gc.setForeground(graph.getDisplay().getSystemColor(SWT.COLOR_BLACK));
		Point extent = gc.textExtent(getText());
		gc.drawText(getText(), bounds.x + (bounds.width - extent.x) / 2, bounds.y + (bounds.height - extent.y) / 2, true);
	}

	@Override
	public double getXInLayout() {
		return x;
	}

	@Override
	public double getYInLayout() {
		return y;
	}

	@Override
	public double getWidthInLayout() {
		return width;
	}

	@Override
	public double getHeightInLayout() {
		return height;
	}

	@Override
	public void setLocationInLayout(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public void setSizeInLayout(double width, double height) {
		this.width = width;
		this.height = height;
	}
}
