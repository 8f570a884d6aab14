/*
 * Stand-in for Draw2d's graph.DirectedGraph, written for this project: nodes, edges, the default
 * padding of a node and the margin around the graph.
 */
package org.eclipse.draw2d.graph;

import org.eclipse.draw2d.geometry.Insets;

public class DirectedGraph {

	public NodeList nodes = new NodeList();

	public EdgeList edges = new EdgeList();

	private Insets defaultPadding = new Insets(16);

	private Insets margin = new Insets();

	public Insets getDefaultPadding() {
		return defaultPadding;
	}

	public void setDefaultPadding(Insets padding) {
		defaultPadding = padding;
	}

	public Insets getMargin() {
		return margin;
	}

	public void setMargin(Insets margin) {
		this.margin = margin;
	}

	/** The node's own padding, or the graph's default. */
	public Insets getPadding(Node node) {
		return node.getPadding() != null ? node.getPadding() : defaultPadding;
	}
}
