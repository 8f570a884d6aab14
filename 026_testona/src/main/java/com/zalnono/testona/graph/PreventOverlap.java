/*
 * Pushes neighbouring leaf subtrees apart so they do not overlap horizontally. visit maps each
 * ranked node's tree item to its node and lists the leaf tree items of every root in rank 0,
 * depth-first. It then walks consecutive leaf pairs from left to right and moves the right-hand
 * leaf and its outgoing descendants right when the pair overlaps. Each shift is applied before the
 * next pair is measured, so pushes cascade to the right.
 */
package com.zalnono.testona.graph;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreventOverlap extends GraphVisitor {

	HashMap<GlobalSuperType, Node> map;

	private void fillMap(TestonaDirectedGraph g) {
		map = new HashMap<GlobalSuperType, Node>();
		for (int i = g.ranks.size() - 1; i >= 0; i--) {
			Rank r = g.ranks.get(i);
			for (int j = 0; j < r.size(); j++) {
				Node node = r.get(j);
				if (node == null)
					continue;
				TreeItem modelItem = DiagramHelper
						.getModelElementByEditPart(node.getData(),
								TreeItem.class);
				map.put(modelItem, node);

			}
		}
	}

	public void visit(TestonaDirectedGraph g) {
		fillMap(g);
		// collect the leaves of the first root node
		ArrayList<TreeItem> list = new ArrayList<TreeItem>();
		Rank r = g.ranks.get(0);
		if (r.size() > 0) {
			Node node = r.get(0);
			this.buildLeaves(DiagramHelper.getModelElementByEditPart(node.data,
					TreeItem.class), list);
		}

		// append the leaves of the remaining root nodes
		for (int j = 1; j < r.size(); j++) {
			Node node = r.get(j);
			boolean added = false;
			for (int k = 0; k < list.size(); k++) {
				if (map.get(list.get(k)) != null) {
					if (node.getX() < map.get(list.get(k)).getX()) {
						this.buildLeaves(DiagramHelper
								.getModelElementByEditPart(node.data,
										TreeItem.class), list);
						added = true;
						break;
					}
				}
			}
			if (!added) {
				this.buildLeaves(DiagramHelper.getModelElementByEditPart(
						node.data, TreeItem.class), list);
			}
		}


		if (list.size() < 1)
			return;
		for (int i = 0; i < list.size() - 1; i++) {
			Node n1 = map.get(list.get(i));
			Node n2 = map.get(list.get(i + 1));
			
			// avoid null pointer exception
			if (n1 != null && n2 != null) {
				int n1Right = this.getDeepMostRight(n1);
				int n2Left = this.getDeepMostLeft(n2);
				// For example, n1Right 120, n2Left 100 and an n1 right padding of 16 move n2's
				// subtree right by 36.
				if (n1Right > n2Left) {
					moveRight(n2, (n1Right - n2Left + n1.getPadding().right));
				}
			}
		}
	}

	private void buildLeaves(TreeItem t, List<TreeItem> list) {
		if (!t.getChildren().isEmpty()) {
			for (TreeItem t2 : t.getChildren()) {
				this.buildLeaves(t2, list);
			}
		} else {
			list.add(t);
		}
	}

	/**
	 * Looks only one edge deep: the result is the node's own right edge or a direct child's,
	 * whichever is larger.
	 */
	private int getDeepMostRight(Node n) {
		int r = n.getX() + n.width;
		int res;
		for (Edge e : n.outgoing) {
			res = e.target.getX() + e.target.width;
			if (res > r)
				r = res;
		}
		return r;
	}

	private int getDeepMostLeft(Node n) {
		int l = n.getX();
		int res;
		for (Edge e : n.outgoing) {
			res = e.target.getX();
			if (res < l)
				l = res;
		}
		return l;
	}

	private void moveRight(Node n, int delta) {
		n.setX(n.getX() + delta);
		for (Edge e : n.outgoing) {
			moveRight(e.target, delta);
		}
	}
}
