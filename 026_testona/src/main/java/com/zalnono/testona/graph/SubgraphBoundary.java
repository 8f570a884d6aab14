/*
 * A node that marks one side of a Subgraph. Node's constructor registers it with the subgraph, and
 * it starts with zero padding. Top and bottom boundaries get width 5 and the subgraph's top or
 * bottom inset as their height. Left and right boundaries keep the subgraph's height and take the
 * side inset as their width.
 */
package com.zalnono.testona.graph;

import org.eclipse.draw2d.geometry.Insets;

class SubgraphBoundary extends Node {
	public static final int TOP = 0, LEFT = 1, BOTTOM = 2, RIGHT = 3;

	public SubgraphBoundary(Subgraph s, Insets p, int side) {
		super((Object) null, s);
		this.width = s.width;
		this.height = s.height;
		this.setPadding(new Insets());

		// Outer padding comes from p and inner padding from the subgraph's innerPadding. Left and
		// right boundaries also take the subgraph's Y and are reparented to its parent.
		switch (side) {
		case TOP:
			this.height = s.insets.top;
			this.width = 5;
			this.getPadding().top = p.top;
			this.getPadding().bottom = s.innerPadding.top;
			this.getPadding().right = this.getPadding().left = 0;
			this.data = "top(" + s + ")";
			break;
		case LEFT:
			this.width = s.insets.left;
			this.setY(s.getY());
			this.getPadding().left = p.left;
			this.getPadding().right = s.innerPadding.left;
			this.getPadding().bottom = this.getPadding().top = 0;
			this.setParent(s.getParent());
			this.data = "left(" + s + ")";
			break;

		case BOTTOM:
			this.height = s.insets.bottom;
			this.width = 5;
			this.getPadding().top = s.innerPadding.bottom;
			this.getPadding().bottom = p.bottom;
			this.getPadding().right = this.getPadding().left = 0;
			this.data = "bottom(" + s + ")";
			break;
		case RIGHT:
			this.width = s.insets.right;
			this.setY(s.getY());
			this.getPadding().right = p.right;
			this.getPadding().left = s.innerPadding.right;
			this.getPadding().bottom = this.getPadding().top = 0;
			this.setParent(s.getParent());
			this.data = "right(" + s + ")";
			break;
		}
	}

}
