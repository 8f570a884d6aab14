/*
 * Holds a working copy of a draw2d DirectedGraph as lists of Node and Edge wrappers, so that
 * layout steps can rearrange it and then write the result back. The copy constructor wraps every
 * draw2d node. It then links each wrapper's left and right neighbours and builds the edges, all
 * through a map keyed by each node's data object. toDirectedGraph later replaces the draw2d
 * graph's node and edge lists with converted ones. getNode and removeNode look nodes up through
 * ranks, which is indexed first by rank and then by position within the rank.
 */
package com.zalnono.testona.graph;

import java.util.HashMap;
import java.util.LinkedList;

import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.graph.DirectedGraph;
import org.eclipse.draw2d.graph.EdgeList;

public class TestonaDirectedGraph {
    public LinkedList<Edge> edges = new LinkedList<Edge>();
    public LinkedList<Node> nodes = new LinkedList<Node>();
    LinkedList<Rank> ranks = new LinkedList<Rank>();
    private Insets defaultPadding = new Insets(16);
    Insets margin = new Insets();

    /**
     * Returns null instead of throwing when rank or index is past the end, e.g. rank 3 when only 2
     * ranks exist; negative values are not checked and still make LinkedList.get throw.
     */
    public Node getNode(int rank, int index) {
        if (ranks.size() <= rank)
            return null;
        Rank r = ranks.get(rank);
        if (r.size() <= index)
            return null;
        return r.get(index);
    }

    /**
     * Detaches the edge from the graph list and from both endpoints' adjacency lists, so later
     * walks over outgoing or incoming no longer reach it.
     */
    public void removeEdge(Edge edge) {
        edges.remove(edge);
        edge.source.outgoing.remove(edge);
        edge.target.incoming.remove(edge);
    }

    /**
     * node.rank must be a valid index into ranks. Edges touching the node are not removed here, so
     * removeEdge has to be called for those.
     */
    public void removeNode(Node node) {
        nodes.remove(node);
        if(ranks != null){
            ranks.get(node.rank).remove(node);
        }
    }

    public Insets getDefaultPadding() {
        return defaultPadding;
    }

    public void setDefaultPadding(Insets insets) {
        defaultPadding = insets;
    }

    public Insets getMargin() {
        return margin;
    }

    /**
     * A node's own padding wins; a node without one falls back to the graph-wide default.
     */
    public Insets getPadding(Node node) {
        Insets pad = node.getPadding();
        if (pad == null) {
            return defaultPadding;
        }
        return pad;
    }

    public void setMargin(Insets insets) {
        margin = insets;
    }

    public void unflagAll() {
        for(Node n : nodes)
            n.flag = false;
    }

    public TestonaDirectedGraph() {

    }

    public TestonaDirectedGraph(DirectedGraph g) {
        // Get nodes
        HashMap<Object,Node> nodeDataMap = new HashMap<Object,Node>();
        for ( Object o : g.nodes ) {
            nodes.add(new Node((org.eclipse.draw2d.graph.Node)o));
            nodeDataMap.put(nodes.getLast().data, nodes.getLast());
        }

        // A second pass is needed because a left or right neighbour may come later in g.nodes and
        // would have no wrapper yet during the first pass.
        for ( Object o : g.nodes ) {
            org.eclipse.draw2d.graph.Node oldNode = (org.eclipse.draw2d.graph.Node)o;
            // set left and right anchors
            // for each direction, look for data in nodeDataMap
            Node newNode = nodeDataMap.get(oldNode.data);
            if (oldNode.getLeft() != null) {
                newNode.left = nodeDataMap.get(oldNode.getLeft().data);
            }
            if (oldNode.getRight() != null) {
                newNode.right = nodeDataMap.get(oldNode.getRight().data);
            }
        }

        //Get edges
        for (Object o : g.edges) {
            edges.add(new Edge((org.eclipse.draw2d.graph.Edge)o, nodeDataMap));
        }
        defaultPadding = g.getDefaultPadding();
        margin = g.getMargin();
    }

    
    /**
     * Fills the given draw2d graph in place and returns that same instance; the new node order
     * follows this graph's nodes list.
     */
    public DirectedGraph toDirectedGraph(DirectedGraph g) {
        // Replace the nodes; the old edges are kept so the new edges can be built from them
        g.nodes.clear();
        for (Node n : nodes) {
            g.nodes.add(n.toDraw2dNode());
        }

        EdgeList oldEdges = new EdgeList();
        oldEdges.addAll(g.edges);
        g.edges.clear();
        for (Edge e : edges) {
            g.edges.add(e.toDraw2dEdge(oldEdges));
        }
        return g;
    }


}
