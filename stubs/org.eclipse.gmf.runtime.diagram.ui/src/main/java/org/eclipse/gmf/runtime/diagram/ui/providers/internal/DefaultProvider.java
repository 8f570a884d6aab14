/*
 * Stand-in for GMF's internal DefaultProvider (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * lays out shapes as a directed graph (Draw2d's DirectedGraphLayout) whose edges are the connections between them,
 * and moves each shape to its node's place.
 */
package org.eclipse.gmf.runtime.diagram.ui.providers.internal;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.graph.DirectedGraph;
import org.eclipse.draw2d.graph.DirectedGraphLayout;
import org.eclipse.draw2d.graph.Edge;
import org.eclipse.draw2d.graph.Node;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.commands.SetBoundsCommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.services.layout.AbstractLayoutEditPartProvider;
import org.eclipse.gmf.runtime.diagram.ui.services.layout.ILayoutNodeOperation;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.notation.View;

public abstract class DefaultProvider extends AbstractLayoutEditPartProvider {

	/** The map mode of the container being laid out; set while a layout runs. */
	protected IMapMode mm;

	private Hashtable<GraphicalEditPart, Node> editPartToNode;

	public boolean provides(IOperation operation) {
		return operation instanceof ILayoutNodeOperation;
	}

	protected DirectedGraph createGraph() {
		return new DirectedGraph();
	}

	protected DirectedGraphLayout createGraphLayout() {
		return new DirectedGraphLayout();
	}

	/**
	 * Adds a node for each shape edit part (sized as its figure) and an edge for each connection between two of
	 * them (from target to source where layoutTopDown says so).
	 */
	protected void buildGraph(DirectedGraph g, List editParts) {
		editPartToNode = new Hashtable<>();
		for (Object o : editParts) {
			if (!(o instanceof GraphicalEditPart) || o instanceof ConnectionEditPart) {
				continue;
			}
			GraphicalEditPart part = (GraphicalEditPart) o;
			Rectangle bounds = part.getFigure().getBounds();
			Node node = new Node(part);
			node.x = bounds.x;
			node.y = bounds.y;
			node.width = bounds.width;
			node.height = bounds.height;
			g.nodes.add(node);
			editPartToNode.put(part, node);
		}
		for (Object o : editParts) {
			if (!(o instanceof GraphicalEditPart) || !editPartToNode.containsKey(o)) {
				continue;
			}
			for (Object c : ((GraphicalEditPart) o).getSourceConnections()) {
				ConnectionEditPart connection = (ConnectionEditPart) c;
				Node source = editPartToNode.get(connection.getSource());
				Node target = editPartToNode.get(connection.getTarget());
				if (source == null || target == null || source == target) {
					continue;
				}
				g.edges.add(layoutTopDown(connection) ? new Edge(connection, target, source)
						: new Edge(connection, source, target));
			}
		}
		postProcessGraph(g, editPartToNode);
	}

	/**
	 * Lets subclasses adjust the graph before it is laid out.
	 */
	protected void postProcessGraph(DirectedGraph g, Hashtable editPartToNodeDict) {
	}

	/**
	 * @return whether the connection is laid out from its target down to its source
	 */
	protected boolean layoutTopDown(ConnectionEditPart poly) {
		return false;
	}

	/**
	 * @return the command that moves each node's edit part to the node's place
	 */
	protected Command createMoveCommand(DirectedGraph g) {
		CompoundCommand command = new CompoundCommand("Arrange"); //$NON-NLS-1$
		for (Iterator i = g.nodes.iterator(); i.hasNext();) {
			Node node = (Node) i.next();
			if (node.data instanceof IGraphicalEditPart && ((GraphicalEditPart) node.data).getModel() instanceof View) {
				IGraphicalEditPart part = (IGraphicalEditPart) node.data;
				command.add(new ICommandProxy(new SetBoundsCommand(part.getEditingDomain(), "Arrange", //$NON-NLS-1$
						new EObjectAdapter(part.getNotationView()), new org.eclipse.draw2d.geometry.Point(node.x,
								node.y))));
			}
		}
		return command.isEmpty() ? null : command;
	}

	public Command layoutEditParts(GraphicalEditPart containerEditPart, IAdaptable layoutHint) {
		return layoutEditParts(containerEditPart.getChildren(), layoutHint);
	}

	public Command layoutEditParts(List selectedObjects, IAdaptable layoutHint) {
		if (selectedObjects.isEmpty()) {
			return null;
		}
		mm = MapModeUtil.getMapMode(((GraphicalEditPart) selectedObjects.get(0)).getFigure());
		DirectedGraph g = createGraph();
		buildGraph(g, selectedObjects);
		createGraphLayout().visit(g);
		Command command = createMoveCommand(g);
		mm = null;
		return command;
	}
}
