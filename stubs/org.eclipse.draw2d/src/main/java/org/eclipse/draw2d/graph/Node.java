/*
 * Stand-in for Draw2d's graph.Node, written for this project: a node of a directed graph with its
 * size, padding and, after a layout, its place and its neighbours in its rank.
 */
package org.eclipse.draw2d.graph;

import org.eclipse.draw2d.geometry.Insets;

public class Node {

	public Object data;

	public int x;

	public int y;

	public int width = 50;

	public int height = 40;

	public int incomingOffset = -1;

	public int outgoingOffset = -1;

	public EdgeList incoming = new EdgeList();

	public EdgeList outgoing = new EdgeList();

	private Insets padding;

	private int rowOrder = -1;

	int rank;

	Node left;

	Node right;

	public Node() {
	}

	public Node(Object data) {
		this.data = data;
	}

	public Insets getPadding() {
		return padding;
	}

	public void setPadding(Insets padding) {
		this.padding = padding;
	}

	public int getRowConstraint() {
		return rowOrder;
	}

	public void setRowConstraint(int value) {
		rowOrder = value;
	}

	/** The neighbour before this node in its rank, after a layout. */
	public Node getLeft() {
		return left;
	}

	/** The neighbour after this node in its rank, after a layout. */
	public Node getRight() {
		return right;
	}
}
