/*
 * Closes gaps between sibling subtrees and then recentres each sibling group. visit maps tree
 * items to nodes and walks ranks from the deepest upward, compacting the children of every item
 * that has any. This order keeps inner groups tight before their parents' spans are measured.
 * Finally it compacts the top-level items that share a container with the last visited item.
 * perform moves siblings together with their descendants, and getWidth measures subtree spans.
 */
package com.zalnono.testona.graph;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.graphics.Point;

public class ReleaseFoldingSpace extends GraphVisitor {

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
		this.fillMap(g);
		GlobalSuperType lastTreeItem = null;
		// start with lowest rank
		for (int r = g.ranks.size() - 1; r >= 0; r--) {
			Rank rank = g.ranks.get(r);
			for (int n = 0; n < rank.size(); n++) {
				Node node = rank.get(n);
				if (node == null)
					continue;
				TreeItem treeItem = DiagramHelper.getModelElementByEditPart(
						node.getData(), TreeItem.class);
				if (treeItem != null) {
					lastTreeItem = treeItem;
					if (!treeItem.getChildren().isEmpty())
						perform(treeItem.getChildren());
				}

			}
		}
		if (lastTreeItem == null)
			return;
		List<TreeItem> childrenList = new ArrayList<TreeItem>();
		// Top-level items are those in the same container that have no parent; they are compacted
		// as one group.
		for (EObject eo : lastTreeItem.eContainer().eContents()) {
			if ((eo instanceof TreeItem)
					&& ((TreeItem) eo).getParent() == null) {
				childrenList.add((TreeItem) eo);
			}
		}
		if (!childrenList.isEmpty())
			perform(childrenList);
	}

	private void perform(List<TreeItem> childrenList) {
		int releasedSpace = 0;
		for (int i = 1; i < childrenList.size(); i++) {
			Node child1 = map.get(childrenList.get(i - 1));
			Node child2 = map.get(childrenList.get(i));
			if (child1 != null && child2 != null) {
				int child1RightX = this.getWidth(child1).y;
				int child2LeftX = this.getWidth(child2).x;

				// The spans come from getWidth, whose Point holds the left edge in x and the right
				// edge in y.
				int distance = child2LeftX - child1RightX;
				int neededSpace = (child1.getPadding().right + child2
						.getPadding().left) / 2;
				// For example, spans 0..100 and 140..200 with paddings of 16 give a distance of 40
				// and a needed space of 16. This sibling and all later ones then move left by 24.
				// Because later siblings have already moved, the next pair is measured after the
				// shift.
				if (distance > neededSpace) {
					for (int j = i; j < childrenList.size(); j++) {
						Node nodeToMove = map.get(childrenList.get(j));
						if (nodeToMove != null)
							this.moveLeft(nodeToMove, (distance - neededSpace));
					}
					releasedSpace += distance - neededSpace;
				}
			}
		}

		// move all to the middle
		for (int i = 0; i < childrenList.size(); i++) {
			Node child1 = map.get(childrenList.get(i));
			
			if (child1 != null) {
				// A negative delta moves nodes right. The group shifts by half the released space,
				// rounded toward zero, so 24 released moves everything right by 12.
				this.moveLeft(child1, -(releasedSpace / 2));
			}
		}
	}

	private void moveLeft(Node n, int delta) {
		n.setX(n.getX() - delta);
		for (Edge e : n.outgoing) {
			moveLeft(e.target, delta);
		}
	}

	private Point getWidth(Node node) {
		Point result = null;
		TreeItem t = DiagramHelper.getModelElementByEditPart(node.getData(),
				TreeItem.class);
		int start_x = node.getX();
		int stop_x = start_x + node.width;
		// A collapsed item counts only its own box, so hidden descendants do not widen the span.
		if (!node.outgoing.isEmpty() && !t.isCollapsed()) {
			for (Edge e : node.outgoing) {
				Point child = getWidth(e.target);
				start_x = Math.min(start_x, child.x);
				stop_x = Math.max(stop_x, child.y);
			}
			result = new Point(start_x, stop_x);
		} else {
			result = new Point(start_x, stop_x);
		}
		return result;
	}
}
