/*
 * Lays out Testona diagrams for GMF's layout service. Both layoutEditParts variants build a draw2d
 * DirectedGraph from edit parts and run the inherited graph layout. They then wrap the graph in a
 * TestonaDirectedGraph, apply the Testona layout to it and copy the positions back. The result is
 * a deferred command that writes the node positions and fixed edge anchors into the notation model
 * when executed. The map mode field mm is set before graph building and cleared afterwards, so
 * both steps must run within one call.
 */
package com.zalnono.testona.providers;

import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.edit.parts.TreeItemParentEditPart;
import com.zalnono.testona.graph.TestonaDirectedGraph;
import com.zalnono.testona.graph.TestonaDirectedGraphLayout;
import com.zalnono.testona.graph.TestonaDirectedGraphLayoutArrangeSelection;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.DiagramHelper;

import java.security.InvalidParameterException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.graph.DirectedGraph;
import org.eclipse.draw2d.graph.Edge;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.workspace.EMFCommandOperation;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.common.core.util.Trace;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.providers.TopDownProvider;
import org.eclipse.gmf.runtime.diagram.ui.services.layout.ILayoutNode;
import org.eclipse.gmf.runtime.diagram.ui.services.layout.ILayoutNodeOperation;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil;
import org.eclipse.gmf.runtime.emf.commands.core.command.CompositeTransactionalCommand;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.IdentityAnchor;
import org.eclipse.gmf.runtime.notation.NotationFactory;

@SuppressWarnings("restriction")
public class TestonaLayoutProvider extends TopDownProvider {	
    public static String DEFAULT_LAYOUT = "Default";
    
    @Override
	public boolean provides(IOperation operation) {
		// Only the first layout node is checked for belonging to a diagram of type Testona, and an
		// empty node list skips that check. The hint must then adapt to the string DEFAULT.
		if (operation instanceof ILayoutNodeOperation) {
			//only layout for testona diagram
			Iterator<?> nodes = ((ILayoutNodeOperation) operation).getLayoutNodes().listIterator();
			if (nodes.hasNext()){
			    org.eclipse.gmf.runtime.notation.Node node = ((ILayoutNode) nodes.next()).getNode();
				Diagram container = node.getDiagram();
				if (container == null || !container.getType().equals("Testona"))
					return false;
			}
			IAdaptable layoutHint = ((ILayoutNodeOperation) operation).getLayoutHint();
			String layoutType = layoutHint.getAdapter(String.class);
		    return "DEFAULT".equals(layoutType);
		}
		return false;
	}
    
	/**
	 * Left empty, so the inherited post-processing step does nothing after the graph layout.
	 */
	@Override
	protected void postProcessGraph(DirectedGraph g, Hashtable editPartToNodeDict) {
	}

	/**
     * Use this to specify that all the connections in the diagram should be
     * top-down.  This method is useful if you use is the base implementation for
     * the layout method.
     */
    @Override
	protected boolean layoutTopDown(ConnectionEditPart poly) {
        // Returning true makes the inherited graph building treat every connection as top-down.
        return true;
    }
	
	/**
	 * Descendant should override this method to layout all edit parts contained
	 * in the passed container edit part.
	 * 
	 * @param containerEditPart
	 *            the container that holds children
	 * @param layoutHint
	 *            hints regarding the types of children to descendants
	 */
	@Override
	public Command layoutEditParts(GraphicalEditPart containerEditPart, IAdaptable layoutHint) {
		// A null container is traced under the plugin's exception option and then thrown as
		// InvalidParameterException.
		if (containerEditPart == null) {
			InvalidParameterException ipe = new InvalidParameterException();
			Trace.throwing(TestonaDiagramEditorPlugin.getInstance(), "/exceptions/throwing", getClass(),
					"layout()", ipe); //$NON-NLS-1$
			throw ipe;
		}

		// The map mode of the container's figure is held in mm for the graph building below and is
		// reset to null before returning.
		mm = MapModeUtil.getMapMode(containerEditPart.getFigure());

		DirectedGraph g = createGraph();
		buildGraph(g, containerEditPart.getChildren());

		// Apply graph layout algorithm
		createGraphLayout().visit(g);
		
		//Apply CTE layout algorithm
		TestonaDirectedGraph cteG = createCteGraph(g);
		// The Testona layout runs on a wrapper of the already laid-out graph, and toDirectedGraph
		// then writes its node positions back into g.
		createCteGraphLayout().visit(cteG);
		//update dg with the nodes of cteG
		g = cteG.toDirectedGraph(g);
		
		ITestonaEditor editor = DiagramHelper.getContainingEditor(containerEditPart);
		// No position changes here; the returned command applies them when it is executed.
		Command cmd = createMoveElementsCommands(g, editor);
		mm = null;
		return cmd;
	}
	
	@Override
	public Command layoutEditParts(List selectedObjects, IAdaptable layoutHint) {
		
		// An empty selection gives null, meaning no command.
		if (selectedObjects.size() == 0)
			return null;
		
	    GraphicalEditPart editPart = (GraphicalEditPart) selectedObjects.get(0);
	    // The container is the parent of the first selected edit part, and the selection is taken
	    // to share it.
	    GraphicalEditPart containerEditPart = (GraphicalEditPart) editPart.getParent();
		mm = MapModeUtil.getMapMode(containerEditPart.getFigure());
		
		DirectedGraph g = createGraph();
		buildGraph(g, selectedObjects);

		// Apply graph layout algorithm
		createGraphLayout().visit(g);
		
		//Apply CTE layout algorithm for the selection
		TestonaDirectedGraph cteG = createCteGraph(g);
		// The selection-aware Testona layout receives the selected edit parts along with the graph
		// built from them.
		createCteGraphLayoutArrangeSelection(selectedObjects).visit(cteG);
		//update dg with the nodes of cteG
		g = cteG.toDirectedGraph(g);
		
		ITestonaEditor editor = DiagramHelper.getContainingEditor(containerEditPart);
		Command cmd = createMoveElementsCommands(g, editor);
		mm = null;
		return cmd;
	}
	
	protected TestonaDirectedGraph createCteGraph(DirectedGraph g) {
		return new TestonaDirectedGraph(g);
	}
		
	protected TestonaDirectedGraphLayout createCteGraphLayout() {
		return new TestonaDirectedGraphLayout();
	}
	
	protected TestonaDirectedGraphLayoutArrangeSelection createCteGraphLayoutArrangeSelection(List selectedObjects) {
		return new TestonaDirectedGraphLayoutArrangeSelection(selectedObjects);
	}
	
	/**
	 * Builds a RecordingCommand over the editor's editing domain that copies the graph into the
	 * notation model. It wraps that as an EMF operation inside a CompositeTransactionalCommand,
	 * then proxies the result into a GEF CompoundCommand so the GEF command stack can run it. The
	 * graph g is captured by the anonymous command and read only on execution.
	 */
	protected Command createMoveElementsCommands(final DirectedGraph g, ITestonaEditor editor) {
		TransactionalEditingDomain domain = editor.getEditingDomain();
		RecordingCommand recCmd = new RecordingCommand(domain) {

			@Override
			protected void doExecute() {
				// Each graph node backed by a tree item edit part whose view has Bounds gets its
				// laid-out x and y; other nodes and constraints are left unchanged.
				for (int i = 0; i < g.nodes.size(); i++) {
					org.eclipse.draw2d.graph.Node n = g.nodes.getNode(i);
					Object data = n.data;
					if (data instanceof TestonaTreeItemEditPart) {
						TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart)data;
						Object model = editPart.getModel();
						if (model instanceof org.eclipse.gmf.runtime.notation.Node) {
							org.eclipse.gmf.runtime.notation.Node gmfNode = (org.eclipse.gmf.runtime.notation.Node)model;
							if (gmfNode.getLayoutConstraint() instanceof Bounds) {
								Bounds b = (Bounds)gmfNode.getLayoutConstraint();
								b.setX(n.x);
								b.setY(n.y);
							}
						}
					}
				}
			
				//Set explicit IdentityAnchors for the source and the target of every edge
				for (int i = 0; i < g.edges.size(); i++) {				
					Edge e = g.edges.getEdge(i);
					Object data = e.data;
					// Only edges backed by parent connection edit parts are changed, and a missing
					// source or target anchor is created first.
					if (data instanceof TreeItemParentEditPart) {
						TreeItemParentEditPart parentEP = (TreeItemParentEditPart)data;
						Object model = parentEP.getModel();
						if (model instanceof org.eclipse.gmf.runtime.notation.Edge) {
							org.eclipse.gmf.runtime.notation.Edge gmfEdge = (org.eclipse.gmf.runtime.notation.Edge)model;
							IdentityAnchor anchor = (IdentityAnchor)gmfEdge.getSourceAnchor();
							if(anchor == null){
								anchor = NotationFactory.eINSTANCE.createIdentityAnchor();
								gmfEdge.setSourceAnchor(anchor);
								
							}
							// The id gives a relative point on the source node, centered
							// horizontally on its top edge.
							anchor.setId("(0.5,0.0)");
							anchor = (IdentityAnchor)gmfEdge.getTargetAnchor();
							if(anchor == null){
								anchor = NotationFactory.eINSTANCE.createIdentityAnchor();
								gmfEdge.setTargetAnchor(anchor);
								
							}
							// The target end is fixed at the horizontal center of the target
							// node's bottom edge.
							anchor.setId("(0.5,1.0)");
							
						}
					}			
				}
			}
		};
		CompositeTransactionalCommand compTranCmd = new CompositeTransactionalCommand(domain, "");
		compTranCmd.compose(new EMFCommandOperation(domain, recCmd));
		CompoundCommand cc = new CompoundCommand("");
		cc.add(new ICommandProxy(compTranCmd));		
		return cc;
	}	
}
