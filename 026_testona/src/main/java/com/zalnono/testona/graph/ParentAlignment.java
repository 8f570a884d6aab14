/*
 * Shifts a node and its outgoing descendants right by delta, skipping nodes already flagged.
 */
package com.zalnono.testona.graph;

public class ParentAlignment extends AlignParents {

	@Override
	void moveRight(Node n, int delta) {
		if (!n.flag) {
			n.flag = true;
			n.setX(n.getX() + delta);
			for (Edge e : n.outgoing) {
				moveRight(e.target, delta);
			}
		}
		
	}

}
