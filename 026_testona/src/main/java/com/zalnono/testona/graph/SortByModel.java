/*
 * Rebuilds every rank below rank 0 so that nodes follow the model's tree order. visit maps each
 * graph node to its tree item, keeps rank 0 and drops the rest. It then walks each root's children
 * depth-first, appending each child's node to the rank for its depth.
 */
package com.zalnono.testona.graph;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.HashMap;

import org.eclipse.emf.common.util.EList;

class SortByModel extends GraphVisitor {
	private TestonaDirectedGraph cteG = null;
	private HashMap<TreeItem, Node> map = new HashMap<TreeItem, Node>();

	@Override
	public void visit(TestonaDirectedGraph graph) {
        cteG = graph;
        for (Node n : graph.nodes) {
                TreeItem item = DiagramHelper.getModelElementByEditPart(n.data,
                                TreeItem.class);
                if (item != null) {
                        map.put(item, n);
                }
        }

        Rank r0 = graph.ranks.get(0);
        graph.ranks.clear();
        graph.ranks.add(r0);

        for (Node n : graph.ranks.get(0)) {
                TreeItem item = DiagramHelper.getModelElementByEditPart(n.data,
                                TreeItem.class);
                if (item != null) {
                        buildRank(1, item.getChildren());
                }
        }

        cteG = null;
        map = null;

	}

    private void buildRank(int level, EList<TreeItem> children) {
        // An item without children adds no rank, so the rank list grows only as deep as the tree.
        // A child with no graph node adds null, which the positioning visitors skip.
        if (children == null || children.size() <= 0) {
                return;
        }
        Rank r = new Rank();
        if (cteG.ranks.size() <= level) {
                cteG.ranks.add(r);
        } else {
                r = cteG.ranks.get(level);
        }
        for (TreeItem t : children) {
                r.add(map.get(t));
                buildRank(level + 1, t.getChildren());
        }

	}
}
