/*
 * Exposes a model tree item to remote clients. Each accessor reads the model inside a Dispatcher
 * and turns model items into remote stubs through TestonaRemoteFactory. Each change runs inside a
 * CommandDispatcher that is given a readable label. Stubs sent in by clients are mapped back to
 * model items with ModelCache.getModelForStub. Linking a child through addChild or setParent
 * changes the model and also appends a connecting edge to the diagram of the open editor showing
 * the same TestonaObject.
 */
package com.zalnono.testona.server.remoteimpls.model.diagram;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.TestonaVisualIDRegistry;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClass;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClassification;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaComposition;
import com.zalnono.testona.remoteclient.model.diagram.ITreeItem;
import com.zalnono.testona.server.remoteimpls.factory.ModelCache;
import com.zalnono.testona.server.remoteimpls.factory.TestonaRemoteFactory;
import com.zalnono.testona.server.remoteimpls.model.GlobalSuperTypeImpl;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.RelativeBendpoints;
import org.eclipse.gmf.runtime.notation.datatype.RelativeBendpoint;

public abstract class TreeItemImpl extends GlobalSuperTypeImpl implements ITreeItem {

	private static final long serialVersionUID = -2597512527207726923L;

	protected TreeItemImpl(TreeItem treeItem) throws RemoteException {
		super(treeItem);
	}

	/**
	 * Builds a new list on each call, turning every model child into its remote stub in the
	 * model's own order. A leaf gives an empty list, not null.
	 */
	@Override
	public List<ITreeItem> getChildren() throws RemoteException {
		Dispatcher d = new Dispatcher (){
			@Override
			protected Object doRun() throws Exception {
				List<ITreeItem> result = new ArrayList<ITreeItem>();
				TreeItem modelTreeItem = (TreeItem) getModelElement();
				for (TreeItem modelChildItem : modelTreeItem.getChildren()){
					ITreeItem item = (ITreeItem) TestonaRemoteFactory.createRemoteModelElement(modelChildItem);
					result.add(item);
				}
				return result;
			}
		};
		return (List<ITreeItem>)d.run();
	}

	@Override
	public boolean removeChild(ITreeItem child) throws RemoteException {
		// Removes the item only from this item's children list. The result is false when the
		// stub's model item was not among them, and is unboxed from the Boolean the command
		// returns.
		CommandDispatcher d = new CommandDispatcher("Set Parent", getModelElement()){
			@Override
			protected Object doExecute() throws Exception {
				TreeItem modelChild = (TreeItem)ModelCache.getModelForStub(child);
				TreeItem modelItem = (TreeItem)getModelElement();
				return modelItem.getChildren().remove(modelChild);
			}	
		};
		return (Boolean)d.execute();
	}

	@Override
	public ITreeItem getParent() throws RemoteException {
		Dispatcher d = new Dispatcher(){
			@Override
			protected Object doRun() throws Exception {
				TreeItem model = (TreeItem)getModelElement();
				TreeItem parent = model.getParent();
				ITreeItem result = null;
				// A root item has no parent, so the client gets null instead of a stub.
				if (parent != null){
					result = (ITreeItem)TestonaRemoteFactory.createRemoteModelElement(parent);
				}
				return result;
			}
		};
		return (ITreeItem)d.run();
	}

	@Override
	public boolean isCollapsed() throws RemoteException {
		Dispatcher d = new Dispatcher(){
			@Override
			protected Object doRun() throws Exception {
				TreeItem modelTreeItem = (TreeItem)getModelElement();
				return modelTreeItem.isCollapsed();
			}		
		};
		return (Boolean)d.run();
	}

	@Override
	public void setCollapsed(final boolean collapsed) throws RemoteException {
		// The label is built before dispatch from the current name; for example, collapsing an
		// item named Speed gives "Fold Speed".
		String itemName = getModelElement().getName();
		String commandName = collapsed ? "Fold " : "Unfold ";
		commandName += itemName;
		
		CommandDispatcher d = new CommandDispatcher(commandName, getModelElement()){
			@Override
			protected Object doExecute() throws Exception {
				TreeItem modelItem = (TreeItem)getModelElement();
				modelItem.setCollapsed(collapsed);
				return null;
			}
		};
		d.execute();
	}

	protected void addChild(final ITreeItem item) throws RemoteException {
		// The label word is chosen by stub interface, tested in this order: Composition, then
		// Classification, then Class. A class stub, for example, gives "Add Class".
		String itemType = null;
		if (item instanceof ITestonaComposition){
			itemType = "Composition";
		} else if (item instanceof ITestonaClassification){
			itemType = "Classification";
		} else if (item instanceof ITestonaClass){
			itemType = "Class";
		}
		
		CommandDispatcher d = new CommandDispatcher("Add " + itemType, getModelElement()){
			@Override
			protected Object doExecute() throws Exception {
				TreeItem modelItem = (TreeItem)getModelElement();
				TreeItem modelChild = (TreeItem)ModelCache.getModelForStub(item);
				ITestonaEditor editor = getContainingEditor();
				// The child must already be one of the tree's items. Otherwise the RemoteException
				// is thrown from inside the command before either the children list or the diagram
				// is touched.
				if (!editor.getTestonaObject().getTree().getItems().contains(modelChild)){
					throw new RemoteException("The item to be added as a child must already be part of the model.");
				} else {
					modelItem.getChildren().add(modelChild);
					// The edge is added only after the model link exists, so both describe the
					// same parent and child.
					createEdge(modelItem, modelChild);
				}
				return null;
			}				
		};
		d.execute();
	}

	protected void setParent(final ITreeItem parent) throws RemoteException {
		CommandDispatcher d = new CommandDispatcher("Set Parent", getModelElement()){
			@Override
			protected Object doExecute() throws Exception {
				TreeItem modelParent = (TreeItem)ModelCache.getModelForStub(parent);
				TreeItem modelItem = (TreeItem)getModelElement();
				// Unlike addChild, this makes no membership check. The edge runs from this item's
				// node to the new parent's node.
				modelItem.setParent(modelParent);
				createEdge(modelParent, modelItem);
				return null;
			}	
		};
		d.execute();
	}
	
	/**
	 * Returns the diagram of the first open editor whose TestonaObject equals the one containing
	 * this element, or null when no open editor shows it.
	 */
	private Diagram getDiagram() {
		TestonaObject testonaObj = ModelHelper.getTestonaObject(this.getModelElement());
		for (ITestonaEditor editor : EditorHelper.getAllOpenTestonaEditors()){
			if (editor.getTestonaObject().equals(testonaObj)){
				return editor.getTestonaDiagram().getDiagram();
			}
		}
		return null;
	}
	
	private void createEdge(TreeItem parent, TreeItem child){
		Edge edge = NotationFactory.eINSTANCE.createEdge();
		edge.getStyles().add(NotationFactory.eINSTANCE.createRoutingStyle());
		edge.getStyles().add(NotationFactory.eINSTANCE.createFontStyle());
		RelativeBendpoints bendpoints = NotationFactory.eINSTANCE.createRelativeBendpoints();
		// Every new edge gets two default relative bendpoints.
		List<RelativeBendpoint> points = new ArrayList<RelativeBendpoint>(2);
		points.add(new RelativeBendpoint());
		points.add(new RelativeBendpoint());
		
		bendpoints.setPoints(points);
		edge.setBendpoints(bendpoints);
		edge.setType(TestonaVisualIDRegistry.getType(4002));

		// The edge carries no semantic element, because the parent-child link itself is held by
		// the children list and the parent reference.
		edge.setElement(null);
		Node parentNode = ModelHelper.getNodeByModelElement(parent);	
		Node childNode = ModelHelper.getNodeByModelElement(child);
		// Edges point from the child's node to the parent's node, so the child is the source and
		// the parent is the target.
		edge.setSource(childNode);
		edge.setTarget(parentNode);
		
		Diagram diagram = getDiagram();
		ViewUtil.insertChildView(diagram, edge, ViewUtil.APPEND, false);	
	}

}
