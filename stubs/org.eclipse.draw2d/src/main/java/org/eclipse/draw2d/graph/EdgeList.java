/*
 * Stand-in for Draw2d's graph.EdgeList, written for this project: a list of edges.
 */
package org.eclipse.draw2d.graph;

import java.util.ArrayList;

public class EdgeList extends ArrayList {

	public Edge getEdge(int index) {
		return (Edge) get(index);
	}
}
