package com.zalnono.testona.graph;

import java.util.LinkedList;

import org.eclipse.draw2d.geometry.Insets;

/**
 * A node that contains other nodes. Its insets are the width of its own border on each side;
 * its inner padding is the space between that border and its members.
 */
public class Subgraph extends Node {

	LinkedList<Node> members = new LinkedList<Node>();

	Insets insets = new Insets(1);

	Insets innerPadding = new Insets();

	/**
	 * Adds a node to this subgraph's members. Called by the node's constructor.
	 */
	void addMember(Node n) {
		members.add(n);
	}
}
