package com.zalnono.testona.graph;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.DiagramHelper;

import org.eclipse.gmf.runtime.diagram.ui.render.editparts.RenderedDiagramRootEditPart;
import org.eclipse.swt.graphics.Point;

/**
 * Centers the diagram horizontally in the editor
 */
public class CenterDiagram extends GraphVisitor {

	@Override
	public void visit(final TestonaDirectedGraph graph) {
		// A zero offset leaves the nodes untouched.
		final int xOffset = getOffset(graph);
		if (xOffset != 0) {
			for (int i = graph.ranks.size() - 1; i >= 0; i--) {
				final Rank r = graph.ranks.get(i);
				for (int j = 0; j < r.size(); j++) {
					final Node node = r.get(j);
					if (node != null) {
						node.setX(node.getX() + xOffset);
					}
				}
			}
		}
	}

	/**
	 * Gets the x-offset of the diagram's most-left element to the middle point
	 * 
	 * @param graph
	 * @return the x-offset of the diagram's border to the middle of the editor
	 */
	private int getOffset(final TestonaDirectedGraph graph) {
		// The first node carrying a TestonaTreeItemEditPart, scanning from the bottom rank, is
		// used only to find the editor.
		TestonaTreeItemEditPart editPart = null;
		for (int i = graph.ranks.size() - 1; i >= 0; i--) {
			final Rank r = graph.ranks.get(i);
			for (int j = 0; j < r.size(); j++) {
				final Node node = r.get(j);
				if (node.getData() != null && node.getData() instanceof TestonaTreeItemEditPart) {
					editPart = (TestonaTreeItemEditPart) node.getData();
					break;
				}
			}
			if (editPart != null) {
				break;
			}
		}

		if (editPart == null) {
			return 0;
		}

		// editor width in unzoomed diagram coordinates
		final ITestonaEditor editor = DiagramHelper.getContainingEditor(editPart);
		// Example: 1000 pixels at zoom 2 are 500 diagram units.
		final double zoom = editor.getZoom();
		final int editorWidth = (int) (((RenderedDiagramRootEditPart) editor.getTestonaDiagram().getDiagramGraphicalViewer()
				.getRootEditPart()).getFigure().getBounds().width / zoom);

		// Only the first node of rank 0 is measured, so other root trees do not count toward the
		// width.
		final Point width = getWidth(graph.ranks.get(0).getFirst());
		final int diagramWidth = width.y - width.x;
		if (editorWidth > diagramWidth) {
			// x-position minus 16 pixels for the insert bar of GMF
			return (editorWidth - diagramWidth) / 2 - 16 - width.x;
		} else {
			// If the diagram is wider than the editor, its left edge is moved to x 0.
			return -width.x;
		}
	}

	/**
	 * The Point is used as a pair: x holds the leftmost edge and y the rightmost edge.
	 */
	private Point getWidth(final Node node) {
		Point result = null;
		final TreeItem item = DiagramHelper.getModelElementByEditPart(node.getData(), TreeItem.class);

		// initialise the start position of width with
		// the position of the current node
		int start_x = node.getX();
		int stop_x = start_x + node.width;
		if (!node.outgoing.isEmpty() && !item.isCollapsed()) {
			for (final Edge e : node.outgoing) {
				final Point child = getWidth(e.target);
				start_x = Math.min(start_x, child.x);
				stop_x = Math.max(stop_x, child.y);
			}
			result = new Point(start_x, stop_x);
		} else {
			// leaf or collapsed node: only its own width counts
			result = new Point(start_x, stop_x);
		}
		return result;
	}
}
