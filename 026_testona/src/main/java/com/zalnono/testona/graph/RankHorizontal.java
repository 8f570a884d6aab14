/*
 * Places the nodes of each rank from left to right and links them as left and right neighbours;
 * revisit does nothing.
 */
package com.zalnono.testona.graph;

public class RankHorizontal extends GraphVisitor {
	@Override
	public void revisit(TestonaDirectedGraph graph) {
		// does nothing on purpose
	}

	@Override
	public void visit(TestonaDirectedGraph graph) {
		for (int i = graph.ranks.size() - 1; i >= 0; i--) {
			Rank r = graph.ranks.get(i);
			for (int j = 0; j < r.size(); j++) {
				Node node = r.get(j);
				if (node == null)
					continue;
				node.setX(node.getPadding().left);
				if (j > 0) {
					node.left = r.get(j - 1);
					if (node.left != null) {
						node.left.right = node;
						int incomingDelta = node.incoming.size() > 0 ? node.incoming
								.get(0).source.getPadding().right
								: 0;
						// For example, a left padding of 16, a neighbour at 16 with width 50, and
						// a first parent right padding of 16 give X 98. The first node in a rank
						// gets only its padding.
						node.setX(node.getX() + node.left.getX()
								+ node.left.width + incomingDelta);
					}
				} else {
					node.left = null;
				}
				if (r.get(r.size() - 1) != null) {
					r.get(r.size() - 1).right = null;
				}
			}
		}
	}

}
