package com.zalnono.testona.graph;

import java.util.ArrayList;

/**
 * The nodes of one rank, left to right. In tree diagrams a rank holds all nodes at the same depth;
 * it may hold null entries for items without a node, which the visitors skip.
 */
class Rank extends ArrayList<Node> {

	private static final long serialVersionUID = 1L;

	/**
	 * Returns the leftmost node of this rank.
	 */
	public Node getFirst() {
		return get(0);
	}
}
