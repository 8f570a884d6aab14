package com.zalnono.testona.graph;

/**
 * Moves parents of a rank to middle above all their children
 */
public class AlignParents extends GraphVisitor {

	/**
	 * Ranks are walked bottom-up so children have their final x before a parent is centred over
	 * them.
	 */
	@Override
	public void visit(final TestonaDirectedGraph g) {
		// start at bottom-most rank
		for (int i = g.ranks.size() - 1; i >= 0; i--) {
			final Rank r = g.ranks.get(i);
			for (int j = 0; j < r.size(); j++) {
				final Node node = r.get(j);
				if (node != null && node.outgoing.size() > 0) { // only nodes with children are supported
					int min_x = node.outgoing.get(0).target.getX();
					int max_x = min_x + node.outgoing.get(0).target.width;
					// find area covered by all children of node
					for (int k = 1; k < node.outgoing.size(); k++) {
						final Edge edge = node.outgoing.get(k);
						min_x = Math.min(edge.target.getX(), min_x);
						max_x = Math.max(edge.target.getX() + edge.target.width, max_x);
					}
					// node becomes centered on top of all its children
					int newX = (max_x + min_x - node.width) / 2;
					// Example: children span 100..300 and the node is 50 wide. newX is 175, and
					// alignment scales the extra (200-50)/2 = 75.
					newX += (int) (node.getAlignment() * ((max_x - min_x - node.width) / 2));
					// A parent only ever moves right. If it would have to move left, its subtrees
					// shift right instead.
					if (node.getX() < newX) {
						node.setX(newX);
					} else { // push all children of node to the right instead
						final int delta = node.getX() - newX;
						for (final Edge e : node.outgoing) {
							moveRight(e.target, delta);
						}
						// Flags are cleared so the next push can visit nodes again.
						g.unflagAll();
					}
				}
			}
		}
	}

	void moveRight(final Node n, final int delta) {
		// The flag stops a node from being moved twice when it is reached both as a child and as a
		// right neighbour.
		if (!n.flag) {
			n.flag = true;
			n.setX(n.getX() + delta);
			for (final Edge e : n.outgoing) {
				moveRight(e.target, delta);
			}
			if (n.right != null) {
				moveRight(n.right, delta);
			}
		}
	}

}
