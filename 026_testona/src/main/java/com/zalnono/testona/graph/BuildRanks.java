package com.zalnono.testona.graph;

import java.util.LinkedList;

/**
 * Constructs ranks (=lists of nodes) out of the graph's nodes.</br>
 * In tree diagrams, each rank is the set of all nodes at the same depth.
 */
class BuildRanks extends GraphVisitor {
	@Override
	public void visit(final TestonaDirectedGraph graph) {
		// An empty graph leaves the ranks untouched.
		if (graph.nodes.size() == 0) {
			return;
		}
		final LinkedList<Node> unranked = new LinkedList<Node>(graph.nodes);
		final LinkedList<Node> ranked = new LinkedList<Node>();
		// Passes repeat until all nodes are ranked. A node is placed only after the source of its
		// first incoming edge; other incoming edges are ignored.
		while (!unranked.isEmpty()) {
			int i = 0;
			while (i < unranked.size()) {
				final Node node = unranked.get(i);
				if (node.incoming.size() == 0) {
					// this is the root of a graph/subgraph
					node.rank = 0;
					if (graph.ranks.size() <= 0) {
						graph.ranks.add(new Rank());
					}
					graph.ranks.get(0).add(node);
					ranked.add(node);
					unranked.remove(i);
				} else {
					final int previous = ranked.indexOf(node.incoming.get(0).source);
					if (previous != -1) {
						// this is a new node in the tree
						// it is right next to its parents's position in
						// the first rank which is at a depth immediately
						// below its parent
						node.rank = ranked.get(previous).rank + 1;
						// The parent's rank already exists, so adding a single rank is enough.
						if (graph.ranks.size() <= node.rank) {
							graph.ranks.add(new Rank());
						}
						graph.ranks.get(node.rank).add(node);
						ranked.add(node);
						unranked.remove(i);
					} else {
						i++;
					}
				}
			}
		}
	}
}
