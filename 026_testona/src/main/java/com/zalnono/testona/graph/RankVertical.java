/*
 * Sets each node's Y to its top padding plus, when it has an incoming edge, the first source's Y,
 * height and bottom padding. Ranks are processed top-down.
 */
package com.zalnono.testona.graph;

public class RankVertical extends GraphVisitor {
	@Override
	public void visit(TestonaDirectedGraph graph) {
		for (int i = 0; i < graph.ranks.size(); i++) {
			Rank r = graph.ranks.get(i);
			for (int j = 0; j < r.size(); j++) {
				Node node = r.get(j);
				if (node == null)
					continue;
				node.setY(node.getPadding().top);
				if (node.incoming.size() > 0) {
					Node parent = node.incoming.get(0).source;
					node.setY(node.getY() + parent.getY() + parent.height
							+ parent.getPadding().bottom);
				}

			}
		}
	}
}
