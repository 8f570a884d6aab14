/*
 * Stand-in for Draw2d's graph.NodeList, written for this project: a list of nodes.
 */
package org.eclipse.draw2d.graph;

import java.util.ArrayList;

public class NodeList extends ArrayList {

	public Node getNode(int index) {
		return (Node) get(index);
	}
}
