package com.zalnono.testona.graph;

import java.util.LinkedList;

/**
 * Assigns y-coordinates to a graph's nodes.</br>
 * The coordinates depend on the styling of individual nodes.
 */
public class LayoutStyler extends GraphVisitor {

	/**
	 * Sets the y-position of all nodes based on their layout method and children's positions.
	 * 
	 * @param graph
	 */
	@Override
	public void visit(final TestonaDirectedGraph graph) {
		// The last rank is skipped because it has no next rank to arrange.
		for (int i = 0; i < graph.ranks.size() - 1; i++) {
			final Rank r = graph.ranks.get(i);
			for (int j = 0; j < r.size(); j++) {
				final Node node = r.get(j);
				if (node != null) {
					Node previous = null;
					final LinkedList<Node> targets = new LinkedList<Node>();
					final Rank nextRank = graph.ranks.get(i + 1);
					for (final Edge e : node.outgoing) {
						targets.add(e.target);
					}
					// Type 2 stacks children left to right, type 3 right to left, and type 4 from
					// both ends toward the middle. Other types keep their y values.
					switch (node.getLayoutType()) {
						case 2:
							for (int k = 0; k < nextRank.size(); k++) {
								if (targets.contains(nextRank.get(k))) {
									if (previous != null) {
										scend(nextRank.get(k), node, previous);
									}
									previous = nextRank.get(k);
								}
							}
							break;
						case 3:
							for (int k = nextRank.size() - 1; k >= 0; k--) {
								if (targets.contains(nextRank.get(k))) {
									if (previous != null) {
										scend(nextRank.get(k), node, previous);
									}
									previous = nextRank.get(k);
								}
							}
							break;
						case 4:
							// counter grows by 2 per child, so the forward pass covers ceil(n/2)
							// children. With 5 children, the middle one is placed again by the
							// backward pass, relative to the fourth.
							int counter = 0;
							for (int k = 0; k < nextRank.size(); k++) {
								if (targets.contains(nextRank.get(k))) {
									if (previous != null) {
										scend(nextRank.get(k), node, previous);
									}
									previous = nextRank.get(k);
									counter += 2;
									if (counter >= targets.size()) {
										break;
									}
								}
							}
							counter -= 2;
							previous = null;
							for (int k = nextRank.size() - 1; k >= 0; k--) {
								if (targets.contains(nextRank.get(k))) {
									if (previous != null) {
										scend(nextRank.get(k), node, previous);
									}
									previous = nextRank.get(k);
									counter -= 2;
									if (counter < 0) {
										break;
									}
								}
							}
					}
				}
			}
		}
	}

	/**
	 * Sets the y-position of a node to its previous brother and adds a distance.</br>
	 * The distance is the parent's distY value.
	 * 
	 * @param n
	 * @param parent
	 * @param previous
	 */
	private final void scend(final Node n, final Node parent, final Node previous) {
		// The whole subtree is shifted by the same delta so descendants keep their distance to n.
		final int oldY = n.getY();
		n.setY(previous.getY() + parent.getDistY());
		final int delta = n.getY() - oldY;
		fixDelta(n, delta);
	}

	private final void fixDelta(final Node n, final int delta) {
		for (final Edge e : n.outgoing) {
			e.target.setY(e.target.getY() + delta);
			fixDelta(e.target, delta);
		}
	}

}
