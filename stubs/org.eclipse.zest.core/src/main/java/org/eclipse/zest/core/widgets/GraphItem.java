/*
 * Stand-in for Zest's org.eclipse.zest.core.widgets.GraphItem, written for this project: the
 * common type of the nodes and connections a Graph selects.
 */
package org.eclipse.zest.core.widgets;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Item;

/**
 * A selectable element of a {@link Graph}: a node or a connection.
 */
public abstract class GraphItem extends Item {

	GraphItem(Graph graph, int style) {
		super(graph, style);
	}

	@Override
	protected void checkSubclass() {
		// graph items are Item subclasses by design
	}

	/**
	 * Whether the point (x, y) of the graph's client area lies on this item.
	 */
	abstract boolean contains(int x, int y);

	/**
	 * Draws this item; selected items are drawn highlighted.
	 */
	abstract void paint(GC gc, boolean selected);
}
