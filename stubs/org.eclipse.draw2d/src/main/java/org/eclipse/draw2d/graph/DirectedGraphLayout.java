/*
 * Stand-in for Draw2d's graph.DirectedGraphLayout, written for this project: a plain layered
 * layout. Each node's rank is the length of the longest path of edges leading to it; ranks are
 * stacked top down, and the nodes of a rank are placed left to right (by row constraint where
 * given, else by their order in the graph), each with its padding, starting at the margin. Nodes
 * are linked to their left and right neighbours in the rank. No crossing reduction.
 */
package org.eclipse.draw2d.graph;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.draw2d.geometry.Insets;

public class DirectedGraphLayout {

	public void visit(DirectedGraph graph) {
		List<Node> nodes = new ArrayList<>();
		for (Object o : graph.nodes) {
			Node n = (Node) o;
			n.rank = 0;
			nodes.add(n);
		}
		// Longest-path ranking; the pass count bounds the work on cyclic graphs.
		for (int pass = 0; pass < nodes.size(); pass++) {
			boolean changed = false;
			for (Object o : graph.edges) {
				Edge e = (Edge) o;
				if (e.target.rank < e.source.rank + 1) {
					e.target.rank = e.source.rank + 1;
					changed = true;
				}
			}
			if (!changed) {
				break;
			}
		}
		List<List<Node>> ranks = new ArrayList<>();
		for (Node n : nodes) {
			while (ranks.size() <= n.rank) {
				ranks.add(new ArrayList<>());
			}
			ranks.get(n.rank).add(n);
		}
		Insets margin = graph.getMargin();
		int y = margin.top;
		for (List<Node> rank : ranks) {
			rank.sort(Comparator.comparingInt(n -> n.getRowConstraint() < 0 ? Integer.MAX_VALUE : n.getRowConstraint()));
			int x = margin.left;
			int depth = 0;
			Node previous = null;
			for (Node n : rank) {
				Insets padding = graph.getPadding(n);
				n.x = x + padding.left;
				n.y = y + padding.top;
				x = n.x + n.width + padding.right;
				depth = Math.max(depth, padding.top + n.height + padding.bottom);
				n.left = previous;
				n.right = null;
				if (previous != null) {
					previous.right = n;
				}
				previous = n;
			}
			y += depth;
		}
	}
}
