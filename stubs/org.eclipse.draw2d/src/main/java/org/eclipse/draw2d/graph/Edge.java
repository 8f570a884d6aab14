/*
 * Stand-in for Draw2d's graph.Edge, written for this project: a directed edge, entered in its
 * source's outgoing and its target's incoming edges.
 */
package org.eclipse.draw2d.graph;

public class Edge {

	public Object data;

	public Node source;

	public Node target;

	public Edge(Node source, Node target) {
		this(null, source, target);
	}

	public Edge(Object data, Node source, Node target) {
		this.data = data;
		this.source = source;
		this.target = target;
		source.outgoing.add(this);
		target.incoming.add(this);
	}
}
