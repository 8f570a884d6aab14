/*
 * Anchors the diagram after an automatic layout. Among the selected edit parts found in the graph,
 * the one whose notation Bounds has the smallest Y becomes the anchor. Every ranked node is then
 * shifted so the anchor's computed position matches its current diagram position. The constructor
 * filters the selection once, and visit only reads node positions, so it must run after the
 * visitors that set X and Y.
 */
package com.zalnono.testona.graph;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.swt.graphics.Point;

public class MoveDiagramTo extends GraphVisitor {

	Point point;
	GraphicalEditPart editPart;
	List<GraphicalEditPart> parts = new ArrayList<GraphicalEditPart>();

	public MoveDiagramTo(List selectedObjects) {
		for (Object o : selectedObjects)
			if (o instanceof GraphicalEditPart)
				parts.add((GraphicalEditPart) o);
	}

	public void visit(TestonaDirectedGraph graph) {
		// DIE TO_PART ERMITTLEN
		Integer lowestY = null;
		GraphicalEditPart topMostPart = null;
		for (int i = graph.ranks.size() - 1; i >= 0; i--) {
			Rank r = graph.ranks.get(i);
			for (int j = 0; j < r.size(); j++) {
				Node node = r.get(j);
				if (node == null)
					continue;
				if (parts.contains(node.getData())) {
					org.eclipse.gmf.runtime.notation.Node modelNode = ModelHelper
							.getNodeByModelElement(DiagramHelper
									.getModelElementByEditPart(node.getData(),
											GlobalSuperType.class));
					if (modelNode.getLayoutConstraint() instanceof Bounds) {
						Bounds b = (Bounds) modelNode.getLayoutConstraint();
						// When two parts share the smallest Y, the first one found keeps the
						// anchor, because the comparison is strict and ranks are scanned from last
						// to first.
						if (lowestY == null) {
							lowestY = b.getY();
							topMostPart = (GraphicalEditPart) node.getData();
						} else if (lowestY > b.getY()) {
							lowestY = b.getY();
							topMostPart = (GraphicalEditPart) node.getData();
						}
					}

				}
			}
		}
		if (topMostPart == null)
			return;
		else
			this.editPart = topMostPart;

		org.eclipse.gmf.runtime.notation.Node modelNode = ModelHelper
				.getNodeByModelElement(DiagramHelper.getModelElementByEditPart(
						editPart, GlobalSuperType.class));
		if (modelNode.getLayoutConstraint() instanceof Bounds) {
			Bounds b = (Bounds) modelNode.getLayoutConstraint();
			point = new Point(b.getX(), b.getY());
		}
		
		List<Node> nodes = new ArrayList<Node>();
		int xOffset = 0;
		int yOffset = 0;
		
		for (int i = graph.ranks.size() - 1; i >= 0; i--) {
			Rank r = graph.ranks.get(i);
			for (int j = 0; j < r.size(); j++) {
				Node node = r.get(j);
				if (node == null)
					continue;
				nodes.add(node);
				if (node.getData() == editPart) {
					xOffset = node.getX() - point.x;
					yOffset = node.getY() - point.y;
				}
			}
		}
		// The offset is the layout position minus the diagram position. For example, layout
		// (200,100) and bounds (50,30) give (150,70), so every node moves by (-150,-70). Nodes
		// with a fixed position ignore setX and setY.
		if (xOffset == 0 && yOffset == 0) {
			return;
		}

		for (Node node : nodes) {
			node.setX(node.getX() - xOffset);
			node.setY(node.getY() - yOffset);
			
		}

	}
}
