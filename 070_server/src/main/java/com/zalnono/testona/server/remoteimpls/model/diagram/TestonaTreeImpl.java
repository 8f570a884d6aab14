/*
 * Exposes a tree to remote clients and keeps its diagram in step with the model. Reads wrap model
 * items in remote objects through the factory, while additions and deletions run as named
 * commands. Adding a class, classification or composition creates the model item and adds it to
 * the tree. If an editor showing this tree is open, a matching notation node is also inserted into
 * that editor's diagram. Deletion removes the item's node from the diagram, detaches the item from
 * its parent and children, and removes it from the tree; whether its subtree goes too depends on
 * collapse state and the remove-policy preference.
 */
package com.zalnono.testona.server.remoteimpls.model.diagram;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.preferences.DiagramEditPreferencePage;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClass;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClassification;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaComposition;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaTree;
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

import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;

public final class TestonaTreeImpl extends GlobalSuperTypeImpl implements ITestonaTree {
	private static final long serialVersionUID = -3327577709305319826L;

	public TestonaTreeImpl(TestonaTree testonaTree) throws RemoteException {
		super(testonaTree);
	}

	public ITestonaComposition getRootNode() throws RemoteException {		
		Dispatcher d = new Dispatcher() {
			protected Object doRun() throws Exception {
				TestonaComposition modelComp = ((TestonaTree) getModelElement()).getRootNode();
				return (ITestonaComposition)TestonaRemoteFactory.createRemoteModelElement(modelComp);
			}
		};
		return (ITestonaComposition) d.run();
	}

	/**
	 * Returns a new list of remote wrappers in the order of the model tree's items. The cast is
	 * unchecked because the Dispatcher returns Object.
	 */
	@SuppressWarnings("unchecked")
	public List<ITreeItem> getItems() throws RemoteException {
		Dispatcher d = new Dispatcher() {
			protected Object doRun() throws Exception {
				List<ITreeItem> result = new ArrayList<ITreeItem>();
				TestonaTree modelTestonaTree = (TestonaTree) getModelElement();
				
				for(TreeItem modelTreeItem : modelTestonaTree.getItems()) {
					ITreeItem item = (ITreeItem) TestonaRemoteFactory.createRemoteModelElement(modelTreeItem);
					result.add(item);
				}
				return result;
			}
		};
		return (List<ITreeItem>) d.run();
	}

	/**
	 * The item type only names the command, for example "Delete Classification". The remote stub
	 * is mapped back to its model element through the model cache. When the item is the root
	 * composition, the method returns false with nothing changed; otherwise it returns the result
	 * of deleteTreeItem.
	 */
	public boolean removeItem(final ITreeItem item) throws RemoteException {
		
		String itemType = null;
		if (item instanceof ITestonaComposition) {
			itemType="Composition";
		} else if (item instanceof ITestonaClassification) {
			itemType="Classification";
		} else if (item instanceof ITestonaClass) {
			itemType="Class";
		}
		
		CommandDispatcher d = new CommandDispatcher("Delete " + itemType, getModelElement()) {
			protected Object doExecute() throws Exception {
				ITestonaEditor editor = getContainingEditor();
				Diagram diagram = editor.getTestonaDiagram().getDiagram();
				TestonaTree tree = (TestonaTree) getModelElement();
				
				TreeItem modelItem = (TreeItem) ModelCache.getModelForStub(item);
				
				// the root composition is never deleted
				if(modelItem instanceof TestonaComposition) {
					if(((TestonaComposition) modelItem).isRoot()) {
						return false;
					}
				}				
				
				return deleteTreeItem(modelItem, tree, diagram, false);
			}
		}; 
		return (Boolean) d.execute();
	}
	
	/**
	 * Returns true only when the item and every visited child were removed from the tree. For
	 * example, take an expanded classification with two classes under a policy other than Subtree.
	 * Deleting it removes the classification's node and tree entry and clears the parent of both
	 * classes, which stay in the tree as parentless items. If the item is collapsed or the policy
	 * is Subtree, both classes are deleted as well. Their own children always follow, since the
	 * recursion passes mustRecurse as true.
	 */
	private boolean deleteTreeItem(TreeItem modelElement, TestonaTree modelTestonaTree, Diagram diagram, boolean mustRecurse) throws RemoteException
	{
		Node node = ModelHelper.getNodeByModelElement(modelElement);
		diagram.removeChild(node);
				
		modelElement.setParent(null);
		boolean itemRemoved = modelTestonaTree.removeItem(modelElement);
	
		// The children are copied before being detached, so the loops below still see every child
		// even though setParent(null) may change the live children list.
		List<TreeItem> children = new ArrayList<TreeItem>(modelElement.getChildren());
		for (TreeItem child : children) {
			child.setParent(null);
		}
		
		// children are deleted too when recursing, when the item is collapsed or when the remove policy says so
		boolean childrenDeleted = true;
		if(mustRecurse || modelElement.isCollapsed() || DiagramEditPreferencePage.RemovePolicy.getRemovePolicyPreference() == DiagramEditPreferencePage.RemovePolicy.Subtree) {
			for(TreeItem modelChild : children) {
				childrenDeleted = childrenDeleted && deleteTreeItem(modelChild, modelTestonaTree, diagram, true);
			}
		}
		
		if(itemRemoved && childrenDeleted) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The three add methods share the same steps: create the model element, name it, add it to the
	 * tree, then create its diagram node. The returned remote object wraps the new model element.
	 */
	public ITestonaClass addClass(final String name) throws RemoteException {
		CommandDispatcher d = new CommandDispatcher("Create Class", getModelElement()) {
			protected Object doExecute() throws Exception {
				TestonaTree modelTestonaTree = (TestonaTree) getModelElement();
				TestonaClass modelClass = TestonaFactory.eINSTANCE.createTestonaClass();
				modelClass.setName(name);
				modelTestonaTree.addItem(modelClass);
				createNode(modelClass);
				return (ITestonaClass)TestonaRemoteFactory.createRemoteModelElement(modelClass);
			}
		};
		return (ITestonaClass) d.execute();
	}

	public ITestonaClassification addClassification(final String name) throws RemoteException {
		CommandDispatcher d = new CommandDispatcher("Create Classification", getModelElement()) {
			protected Object doExecute() throws Exception {
				TestonaTree modelTestonaTree = (TestonaTree) getModelElement();
				TestonaClassification modelClassification = TestonaFactory.eINSTANCE.createTestonaClassification();
				modelClassification.setName(name);
				modelTestonaTree.addItem(modelClassification);
				createNode(modelClassification);
				return (ITestonaClassification)TestonaRemoteFactory.createRemoteModelElement(modelClassification);
			}
		};
		return (ITestonaClassification) d.execute();
	}

	public ITestonaComposition addComposition(final String name) throws RemoteException {
		CommandDispatcher d = new CommandDispatcher("Create Composition", getModelElement()) {
			protected Object doExecute() throws Exception {
				TestonaTree modelTestonaTree = (TestonaTree) getModelElement();
				TestonaComposition modelComposition = TestonaFactory.eINSTANCE.createTestonaComposition();
				modelComposition.setName(name);
				modelTestonaTree.addItem(modelComposition);
				createNode(modelComposition);
				return (ITestonaComposition)TestonaRemoteFactory.createRemoteModelElement(modelComposition);
			}
		};
		return (ITestonaComposition) d.execute();
	}
	
	/**
	 * Builds a notation node for the item with empty bounds, one typed child node, a fill style
	 * and a font style, and inserts it into the diagram of an open editor. Does nothing when no
	 * such editor is open.
	 */
	private void createNode(TreeItem newItem) {
		// When no editor for this tree is open, the item exists only in the model and has no
		// diagram node.
		Diagram diagram = getDiagram();
		if (diagram == null) {
			return;
		}
		Node gmfNode = NotationFactory.eINSTANCE.createNode();
		gmfNode.setElement(newItem);
		Bounds bounds = NotationFactory.eINSTANCE.createBounds();
		gmfNode.setLayoutConstraint(bounds);
		Node diagramNodeEdit = NotationFactory.eINSTANCE.createNode();
		try {
			// visual IDs of the diagram node types; the edit child's ID is offset by 3000
			String elementType = "";
			if (newItem instanceof TestonaClass)
				elementType = "2004";
			if (newItem instanceof TestonaComposition)
				elementType = "2005";
			if (newItem instanceof TestonaClassification)
				elementType = "2006";

			gmfNode.setType(elementType);
			// For example, a class node typed "2004" gets an edit child typed "5004".
			String editElementType = (Integer.valueOf(elementType).intValue() + 3000) + "";
			diagramNodeEdit.setType(editElementType);
		} catch (Exception ex) {
			Logger.error(ex);
		}
		gmfNode.insertChild(diagramNodeEdit);
		FillStyle fillStyle = NotationFactory.eINSTANCE.createFillStyle();
		FontStyle fontStyle = NotationFactory.eINSTANCE.createFontStyle();
		gmfNode.getStyles().add(fillStyle);
		gmfNode.getStyles().add(fontStyle);
		diagram.insertChild(gmfNode);
	}
	
	/**
	 * Returns the diagram of the first open editor whose model object's tree equals this tree, or
	 * null when no such editor is open.
	 */
	private Diagram getDiagram() {
		TestonaTree tree = (TestonaTree) getModelElement();
		List<ITestonaEditor> allOpenTestonaEditors = EditorHelper.getAllOpenTestonaEditors();
		for (ITestonaEditor editor : allOpenTestonaEditors) {
			if (editor.getTestonaObject().getTree().equals(tree)) {
				return editor.getTestonaDiagram().getDiagram();
			}
		}
		return null;
	}
}
