package com.zalnono.testona.graph;

import java.util.Map;

import org.eclipse.draw2d.graph.EdgeList;

/**
 * A directed edge of a TestonaDirectedGraph. It is entered in its source's outgoing and its
 * target's incoming edges when it is made.
 */
public class Edge {

	/** The data object, e.g. the connection edit part; it is passed unchanged to and from draw2d. */
	public Object data;

	public Node source;

	public Node target;

	/**
	 * Copies a draw2d edge. Its ends are the nodes that nodeDataMap holds for the data of the
	 * draw2d edge's ends.
	 */
	public Edge(org.eclipse.draw2d.graph.Edge e, Map<Object, Node> nodeDataMap) {
		this.data = e.data;
		this.source = nodeDataMap.get(e.source.data);
		this.target = nodeDataMap.get(e.target.data);
		source.outgoing.add(this);
		target.incoming.add(this);
	}

	/**
	 * Returns the end of this edge that is not the given node.
	 */
	public Node opposite(Node end) {
		if (source == end)
			return target;
		return source;
	}

	/**
	 * Returns the draw2d edge for this edge: the old edge that carries the same data and joins the
	 * same data objects, so the new nodes' edges are the ones the graph already had.
	 */
	public org.eclipse.draw2d.graph.Edge toDraw2dEdge(EdgeList oldEdges) {
		for (Object o : oldEdges) {
			org.eclipse.draw2d.graph.Edge old = (org.eclipse.draw2d.graph.Edge) o;
			if (old.data == data && old.source.data == source.data && old.target.data == target.data) {
				return old;
			}
		}
		return new org.eclipse.draw2d.graph.Edge(data, source.toDraw2dNode(), target.toDraw2dNode());
	}
}
