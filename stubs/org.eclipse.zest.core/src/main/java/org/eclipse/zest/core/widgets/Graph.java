/*
 * Stand-in for Zest's org.eclipse.zest.core.widgets.Graph, written for this project from its
 * caller: a canvas that keeps nodes and connections, draws them plainly, selects them by mouse and
 * places the nodes with a layout algorithm.
 */
package org.eclipse.zest.core.widgets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.zest.layouts.LayoutAlgorithm;
import org.eclipse.zest.layouts.LayoutEntity;
import org.eclipse.zest.layouts.LayoutRelationship;

/**
 * A graph widget. A mouse press selects the node or connection under the pointer (with Ctrl/Cmd
 * it is added to or taken from the selection; on empty space the selection is cleared; a press on
 * an already selected item keeps the selection, so a context menu can act on all of it) and then
 * tells the selection listeners; a context menu opened by the mouse does the same first. The
 * layout algorithm runs when it is set with applyLayout and again whenever the graph is resized.
 */
public class Graph extends Canvas implements IContainer {
	private final List<GraphNode> nodes = new ArrayList<GraphNode>();
	private final List<GraphConnection> connections = new ArrayList<GraphConnection>();
	private final List<GraphItem> selection = new ArrayList<GraphItem>();
	private final List<SelectionListener> selectionListeners = new ArrayList<SelectionListener>();
	private LayoutAlgorithm layoutAlgorithm;
	private int nodeStyle;

	public Graph(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		addListener(SWT.Paint, event -> paint(event.gc));
		addListener(SWT.MouseDown, this::mouseDown);
		addListener(SWT.MenuDetect, this::menuDetect);
		addListener(SWT.Resize, event -> applyLayout());
		addListener(SWT.Dispose, event -> {
			for (GraphNode node : new ArrayList<GraphNode>(nodes)) {
				node.dispose();
			}
		});
	}

	@Override
	public Graph getGraph() {
		return this;
	}

	/**
	 * The nodes, in the order they were made. This is the graph's own list: disposing a node
	 * removes it from the list.
	 */
	public List<GraphNode> getNodes() {
		return nodes;
	}

	List<GraphConnection> getConnections() {
		return connections;
	}

	/**
	 * The style given to nodes made with style SWT.NONE after this call.
	 */
	public void setNodeStyle(int nodeStyle) {
		this.nodeStyle = nodeStyle;
	}

	int getNodeStyle() {
		return nodeStyle;
	}

	public void addSelectionListener(SelectionListener listener) {
		checkWidget();
		selectionListeners.add(listener);
	}

	/**
	 * A copy of the selected nodes and connections.
	 */
	public List<GraphItem> getSelection() {
		return new ArrayList<GraphItem>(selection);
	}

	/**
	 * Selects the given items; null or an empty array clears the selection. Listeners are not
	 * told.
	 */
	public void setSelection(GraphItem[] items) {
		selection.clear();
		if (items != null) {
			for (GraphItem item : items) {
				if (item != null && !item.isDisposed() && !selection.contains(item)) {
					selection.add(item);
				}
			}
		}
		redraw();
	}

	/**
	 * Sets the algorithm that places the nodes, and runs it now if applyLayout is true.
	 */
	public void setLayoutAlgorithm(LayoutAlgorithm algorithm, boolean applyLayout) {
		layoutAlgorithm = algorithm;
		if (applyLayout) {
			applyLayout();
		}
	}

	private void applyLayout() {
		if (layoutAlgorithm == null || nodes.isEmpty()) {
			return;
		}
		Rectangle area = getClientArea();
		layoutAlgorithm.applyLayout(nodes.toArray(new LayoutEntity[nodes.size()]),
				connections.toArray(new LayoutRelationship[connections.size()]), area.x, area.y, area.width, area.height);
		redraw();
	}

	void addNode(GraphNode node) {
		nodes.add(node);
		redraw();
	}

	void addConnection(GraphConnection connection) {
		connections.add(connection);
		redraw();
	}

	void removeItem(GraphItem item) {
		nodes.remove(item);
		connections.remove(item);
		selection.remove(item);
		if (!isDisposed()) {
			redraw();
		}
	}

	/**
	 * The topmost item at (x, y): nodes are drawn over connections, later ones over earlier ones.
	 */
	private GraphItem itemAt(int x, int y) {
		for (int i = nodes.size() - 1; i >= 0; i--) {
			if (nodes.get(i).contains(x, y)) {
				return nodes.get(i);
			}
		}
		for (int i = connections.size() - 1; i >= 0; i--) {
			if (connections.get(i).contains(x, y)) {
				return connections.get(i);
			}
		}
		return null;
	}

	private void mouseDown(Event event) {
		GraphItem item = itemAt(event.x, event.y);
		if ((event.stateMask & SWT.MOD1) != 0) {
			if (item != null && !selection.remove(item)) {
				selection.add(item);
			}
		} else if (item == null) {
			selection.clear();
		} else if (!selection.contains(item)) {
			selection.clear();
			selection.add(item);
		}
		redraw();
		Event selected = new Event();
		selected.widget = this;
		selected.display = getDisplay();
		selected.item = item;
		selected.x = event.x;
		selected.y = event.y;
		selected.stateMask = event.stateMask;
		SelectionEvent selectionEvent = new SelectionEvent(selected);
		for (SelectionListener listener : new ArrayList<SelectionListener>(selectionListeners)) {
			listener.widgetSelected(selectionEvent);
		}
	}

	/**
	 * A context menu opened by the mouse selects the item under the pointer first, as a press
	 * does: on GTK the menu is taken before the press reaches the listeners, and the selection
	 * listeners are what choose the menu.
	 */
	private void menuDetect(Event event) {
		if (event.detail != SWT.MENU_MOUSE) {
			return;
		}
		Point point = toControl(event.x, event.y);
		Event press = new Event();
		press.x = point.x;
		press.y = point.y;
		mouseDown(press);
	}

	private void paint(GC gc) {
		gc.setAntialias(SWT.ON);
		for (GraphConnection connection : connections) {
			connection.paint(gc, selection.contains(connection));
		}
		for (GraphNode node : nodes) {
			node.paint(gc, selection.contains(node));
		}
	}
}
