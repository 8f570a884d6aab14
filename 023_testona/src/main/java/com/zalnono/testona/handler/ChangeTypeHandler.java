/*
 * Runs the three change-type commands for tree items in the diagram. It maps the command id to a
 * target element type and collects the selected tree-item edit parts. If any selected subtree has
 * marks, it asks once whether to keep them, then chains one recording command per selected part
 * and runs the chain in the model's editing domain. Each recording command creates an item of the
 * target type. Without kept marks it detaches the old item, rebuilds its subtree under the new
 * item (converting children where the new parent type requires it) and swaps the diagram node;
 * with kept marks it leaves the old item as a renamed, italic ghost and adds an offset node for
 * the new one. TestonaCreateCommand puts new items straight into the tree behind the diagram, and
 * the diagram's policies are refreshed asynchronously afterwards.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaClassEditPart;
import com.zalnono.testona.edit.parts.TestonaClassificationEditPart;
import com.zalnono.testona.edit.parts.TestonaCompositionEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.providers.TestonaElementTypes;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Assert;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.IHintedType;
import org.eclipse.gmf.runtime.emf.type.core.commands.CreateElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.impl.NodeImpl;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for the change-type commands; every model and notation change is delegated to the
 * recording command below, one instance per selected item, chained into one command.
 */
public class ChangeTypeHandler extends AbstractHandler {
	
	/**
	 * Converts one selected tree item inside a transaction of the given editing domain.
	 */
	private class ChangeTypeRecordingRecordingCommand extends RecordingCommand {
		
		private IElementType typeToChangeTo;
		private TestonaTreeItemEditPart selectedEditPart;
		/**
		 * Tree of the selected item, resolved once in the constructor, before any chained command
		 * runs; changeTypeRecursively removes old items from it.
		 */
		private TestonaTree treeItemTree;
		/**
		 * True keeps the old item as a ghost beside the new one; false replaces the old item and
		 * converts its subtree.
		 */
		private boolean keepMarks;
		/**
		 * The whole selection, the same list object for every command; changeTypeRecursively uses
		 * it to skip children that are converted by their own command.
		 */
		private List<TestonaTreeItemEditPart> selectedEditParts;

		public ChangeTypeRecordingRecordingCommand(TransactionalEditingDomain domain, String label,
				TestonaTreeItemEditPart selectedEditPart, IElementType typeToChangeTo, boolean keepMarks,
				List<TestonaTreeItemEditPart> selectedEditParts) {
			
			super(domain, label);
			
			this.typeToChangeTo = typeToChangeTo;
			this.selectedEditPart = selectedEditPart;
			this.selectedEditParts = selectedEditParts;
			
			treeItemTree = ModelHelper.getTestonaObject(DiagramHelper.getModelElementByEditPart(selectedEditPart, TreeItem.class)).getTree();
			
			this.keepMarks = keepMarks;
		}
		
		@Override
		protected void doExecute() {
			
			// The item is read from the edit part when the command runs, not when it was built.
			TreeItem oldItem = DiagramHelper.getModelElementByEditPart(selectedEditPart, TreeItem.class);
			
			// A root composition is never converted; the command then changes nothing.
			if (oldItem instanceof TestonaComposition && ((TestonaComposition)oldItem).isRoot()) {
				return;
			}
			
			// Parent captured before conversion, because changeTypeRecursively sets the old item's
			// parent to null.
			TreeItem oldParentItem = oldItem.getParent();
			TreeItem newItem = null;
			if (keepMarks) {
				newItem = changeTypeWithGhost(oldItem, typeToChangeTo);
			} else {
				newItem = changeTypeRecursively(oldItem, typeToChangeTo);
			}
			
			// The new item is attached to the old parent only if the parent accepts its type;
			// otherwise it stays without a parent. For example, a class under a classification
			// that is turned into a composition is left unattached, and a null parent always fails
			// the check.
			if (isAllowedAsParent(oldParentItem, newItem)) {
				newItem.setParent(oldParentItem);
			}
			
		}
		
		/**
		 * Ghost mode: creates the new item with copied tags and the old name, leaves the old item
		 * and its children where they are, renames the old item and adds a diagram node for the
		 * new item; no children are moved.
		 */
		private TreeItem changeTypeWithGhost(TreeItem oldTreeItem, IElementType newElementType) {
			
			final TreeItem newTreeItem = createTreeItem(newElementType);
			copyTags(oldTreeItem, newTreeItem);
			newTreeItem.setName(oldTreeItem.getName());
			
			// For example, an item named Input becomes Input Ghost, while the new item takes the
			// name Input.
			oldTreeItem.setName(oldTreeItem.getName() + " Ghost");
			
			// HACK start here
			
			// create new Node for new TreeItem in front of old Node
			final Rectangle oldRectangle = this.selectedEditPart.getFigure().getBounds();
			// The new node is offset from the old figure: a top-left of (100, 200) puts the new
			// node at (130, 177), with the same width and height.
			final Node newNode = NotationFactory.eINSTANCE.createNode();
			final Bounds newBounds = NotationFactory.eINSTANCE.createBounds();
			newBounds.setX(oldRectangle.getTopLeft().x + 30);
			newBounds.setY(oldRectangle.getTopLeft().y - 23);
			newBounds.setHeight(oldRectangle.height);
			newBounds.setWidth(oldRectangle.width);
			// The node type is the semantic hint registered for the new item's element type, so
			// the diagram maps the node to the matching edit part.
			String elementTypeName = ((IHintedType) ElementTypeRegistry.getInstance().getElementType(newTreeItem)).getSemanticHint();
			newNode.setElement(newTreeItem);
			newNode.setLayoutConstraint(newBounds);
			newNode.setType(elementTypeName);
			
			Node diagramNodeEdit = NotationFactory.eINSTANCE.createNode();
			// The inner child node's type is the hint parsed as an integer plus 3000; a hint that
			// is not a number throws NumberFormatException.
			String editElementType = new Integer(new Integer(elementTypeName) + 3000).toString();
			diagramNodeEdit.setType(editElementType);
			newNode.insertChild(diagramNodeEdit);
			
			// Each style of the old node is copied onto the new node first, and only then is the
			// old node's font style set italic, so the new node keeps the original font and the
			// ghost shows in italics.
			EList<Style> styles = ((Node) this.selectedEditPart.getModel()).getStyles();
			for (Object style : styles) {
				Style copyOfStyle = EcoreUtil.copy((Style) style);
				newNode.getStyles().add(copyOfStyle);
				if (style instanceof FontStyle) {
					((FontStyle) style).setItalic(true);
				}
			}
			
			ITestonaEditor editor = DiagramHelper.getContainingEditor(this.selectedEditPart);
			// The node goes into the diagram of the editor that holds the selected part.
			editor.getTestonaDiagram().getDiagram().insertChild(newNode);			

			// HACK end here
			
			return newTreeItem;
		}

		/**
		 * Replace mode: builds a new item of the given type, copies the id, tags, name and diagram
		 * node, detaches the old item, then moves each unselected child under the new item by
		 * recursing on it. A null type returns the old item unchanged, which is how children that
		 * need no conversion are moved as they are.
		 */
		private TreeItem changeTypeRecursively(TreeItem oldTreeItem, IElementType newElementType) {
			
			if (newElementType == null) {
				return oldTreeItem;
			}
			
			TreeItem newTreeItem = createTreeItem(newElementType);
			// The id is carried over, so the id comparisons in the handler still match the
			// replaced item.
			newTreeItem.setId(oldTreeItem.getId());
			
			copyTags(oldTreeItem, newTreeItem);
			
			// create copy of children list
			LinkedList<TreeItem> childListCopy = new LinkedList<TreeItem>(oldTreeItem.getChildren());
			// The children's target type depends on both the old and the new parent type; see
			// determineNewTypeForChildNodes.
			IElementType oldParentType = getTreeItemType(oldTreeItem);
			IElementType newChildType = determineNewTypeForChildNodes(oldParentType, newElementType);

			newTreeItem.setName(oldTreeItem.getName());
			// Must run before removeItem and setParent, because it finds the old edit part through
			// the old item.
			copyStyleProperties(oldTreeItem, newTreeItem);
			
			// remove old Node from tree and disconnect from parent
			treeItemTree.removeItem(oldTreeItem);
			// Detaching here is why doExecute saves the parent beforehand.
			oldTreeItem.setParent(null);
			
			Iterator<TreeItem> childIterator = childListCopy.iterator();
			while(childIterator.hasNext()) {
				TreeItem childTreeItem = childIterator.next();
				
				// A child whose own edit part is still in the selection is skipped and converted
				// by its own command; other children are converted with newChildType and added to
				// the new item.
				if (!selectedEditParts.contains(DiagramHelper.getEditPartByModelElement(DiagramHelper.getContainingEditor(selectedEditPart).getTestonaDiagram(), childTreeItem))) {
					newTreeItem.getChildren().add(changeTypeRecursively(childTreeItem, newChildType));
				}
			}
			
			return newTreeItem;
		}

		/**
		 * The type pairs accepted are the ones named in the comments below; an item of any other
		 * type maps to a null type and yields false.
		 */
		private boolean isAllowedAsParent(TreeItem parentItem, TreeItem childItem) {
			IElementType parentItemType = getTreeItemType(parentItem);
			IElementType childItemType = getTreeItemType(childItem);
			
			if (parentItemType == TestonaElementTypes.TestonaClass_2004) {
				if ((childItemType == TestonaElementTypes.TestonaClassification_2006) || 
						(childItemType == TestonaElementTypes.TestonaComposition_2005)) {
					// Class as Parent. Classification, Composition allowed as Children.
					return true;
				}
			}
			if (parentItemType == TestonaElementTypes.TestonaClassification_2006) {
				if ((childItemType == TestonaElementTypes.TestonaClass_2004)) {
					// Classification as Parent. Class allowed as Children.
					return true;
				}
			}
			if (parentItemType == TestonaElementTypes.TestonaComposition_2005) {
				if ((childItemType == TestonaElementTypes.TestonaClassification_2006) || 
						(childItemType == TestonaElementTypes.TestonaComposition_2005)) {
					// Composition as Parent. Classification, Composition allowed as Children.
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Copies each tag whose permissions mark it REQUIRED or ALLOWED for the new item; other
		 * tags are dropped, and a copy that comes back null is skipped.
		 */
		private void copyTags(TreeItem oldTreeItem, TreeItem newTreeItem) {
			// Copy Tags
			
			// create copy of tags list
			LinkedList<Tag> oldTreeItemTags = new LinkedList<Tag>();
			oldTreeItemTags.addAll(oldTreeItem.getTags());
			Iterator<Tag> tagsIterator = oldTreeItemTags.iterator();
			while(tagsIterator.hasNext()) {
				Tag oldTreeItemTag = tagsIterator.next();
				// The permission is looked up by the new item's runtime class, so it follows the
				// target type, not the old one.
				Permission permission = oldTreeItemTag.getPermissions().getPermission(newTreeItem.getClass());
				if ((permission == Permission.REQUIRED) || (permission == Permission.ALLOWED)) {
					// Copy Tag
					Tag newTreeItemTag = (Tag)ModelHelper.copy(oldTreeItemTag);
					if (newTreeItemTag != null) {
						newTreeItem.addTag(newTreeItemTag);
					}
				}
			} 
		}

		/**
		 * Maps an item to its element type by instanceof; any other item gives null, which callers
		 * treat as no conversion or not allowed.
		 */
		private IElementType getTreeItemType(TreeItem item) {
			if (item instanceof TestonaComposition) {
				return TestonaElementTypes.TestonaComposition_2005;
			} else  if (item instanceof TestonaClassification) {
				return TestonaElementTypes.TestonaClassification_2006;
			} else  if (item instanceof TestonaClass) {
				return TestonaElementTypes.TestonaClass_2004;
			}
			return null;
		}
		
		/**
		 * Creates the item through a create-element request on the editor's diagram and executes
		 * it at once, inside the running transaction; TestonaCreateCommand adds it to the tree.
		 */
		private TreeItem createTreeItem(IElementType elementType) {
			
			ITestonaEditor editor = DiagramHelper.getContainingEditor(this.selectedEditPart);
			Assert.isNotNull(editor);
			
			CreateElementRequest req = new CreateElementRequest(editor.getTestonaDiagram().getDiagram(), elementType);
			TestonaCreateCommand cmd = new TestonaCreateCommand(req); 
			
			CompoundCommand command = new CompoundCommand();
			command.add(new ICommandProxy(cmd));
			command.execute();
			
			// The result is null if the create command produced no element.
			return (TreeItem)cmd.getNewElement();
		}

		/**
		 * Picks the children's type so they stay valid under the converted parent: class to
		 * classification makes them classes, classification to class or composition makes them
		 * compositions, and composition to classification makes them classes. Other pairs return
		 * null and keep the children's type; for example, class to composition keeps
		 * classification and composition children, which a composition also accepts.
		 */
		private IElementType determineNewTypeForChildNodes(
				IElementType oldParentType, IElementType newParentType) {
			
			if (oldParentType == TestonaElementTypes.TestonaClass_2004) {
				if (newParentType == TestonaElementTypes.TestonaClassification_2006) {
					return TestonaElementTypes.TestonaClass_2004;
				}
			} else if (oldParentType == TestonaElementTypes.TestonaClassification_2006) {
				if ((newParentType == TestonaElementTypes.TestonaClass_2004) ||
						(newParentType == TestonaElementTypes.TestonaComposition_2005)) {
					return TestonaElementTypes.TestonaComposition_2005;
				}
			} else if (oldParentType == TestonaElementTypes.TestonaComposition_2005) {
				if (newParentType == TestonaElementTypes.TestonaClassification_2006) {
					return TestonaElementTypes.TestonaClass_2004;
				}
			}
			return null;
		}
		
		/**
		 * Copies the style properties (i.e. bounds, color)
		 * from the <parameter>oldTreeItem</parameter> to the newly created <parameter>newTreeItem</parameter>.
		 * 
		 * Removes/clears the editpart for the <parameter>oldTreeItem</parameter>
		 * 
		 * @param oldTreeItem reference to the old TreeItem in the model.
		 * @param newTreeItem reference to the newly created TreeItem in the model.
		 */
		private void copyStyleProperties(final TreeItem oldTreeItem, final TreeItem newTreeItem) {
			
			final ITestonaEditor editor = DiagramHelper.getContainingEditor(this.selectedEditPart);
			final TestonaTreeItemEditPart oldEditPart = (TestonaTreeItemEditPart)DiagramHelper.getEditPartByModelElement(editor.getTestonaDiagram(), 
						oldTreeItem);
			
			// The new node takes the old figure's exact bounds, unlike the offset ghost node.
			final Rectangle oldRectangle = oldEditPart.getFigure().getBounds();
			final Node newNode = NotationFactory.eINSTANCE.createNode();
			final Bounds newBounds = NotationFactory.eINSTANCE.createBounds();
			newBounds.setX(oldRectangle.getTopLeft().x);
			newBounds.setY(oldRectangle.getTopLeft().y);
			newBounds.setHeight(oldRectangle.height);
			newBounds.setWidth(oldRectangle.width);
			String elementTypeName = ((IHintedType) ElementTypeRegistry.getInstance().getElementType(newTreeItem)).getSemanticHint();
			newNode.setElement(newTreeItem);
			newNode.setLayoutConstraint(newBounds);
			newNode.setType(elementTypeName);
			
			final Node diagramNodeEdit = NotationFactory.eINSTANCE.createNode();
			String editElementType = new Integer(new Integer(elementTypeName) + 3000).toString();
			diagramNodeEdit.setType(editElementType);
			newNode.insertChild(diagramNodeEdit);
			
			// The styles are copied unchanged here, and since the old node is removed, nothing is
			// marked italic.
			EList<Style> styles = ((Node) oldEditPart.getModel()).getStyles();
			for (Object style : styles) {
				Style copyOfStyle = EcoreUtil.copy((Style) style);
				newNode.getStyles().add(copyOfStyle);
			}
			
			editor.getTestonaDiagram().getDiagram().insertChild(newNode);
			// The old notation node is removed only after the new node is inserted; the old view
			// is cast to NodeImpl.
			editor.getTestonaDiagram().getDiagram().removeChild((NodeImpl)oldEditPart.getModel());
		}
		
	}
	
	/**
	 * Create command whose request container is the diagram view; it redirects creation into the
	 * tree element behind that view.
	 */
	public class TestonaCreateCommand extends CreateElementCommand {

		public TestonaCreateCommand(CreateElementRequest req) {
			super(req);
		}
		
		@Override
		public EObject getElementToEdit() {
			// A View container is replaced by its semantic element; any other container is
			// returned as is.
			EObject container = ((CreateElementRequest) getRequest())
					.getContainer();
			if (container instanceof View) {
				container = ((View) container).getElement();
			}
			return container;
		}

		/**
		 * Reports the tree's EClass as the class being edited, matching the element returned by
		 * getElementToEdit.
		 */
		protected EClass getEClassToEdit() {
			return TestonaPackage.eINSTANCE.getTestonaTree();
		}
		
		@Override
		protected EObject doDefaultElementCreation() {
			
			// An item is created only when the superclass finds a containment feature and an
			// element to edit; otherwise null goes back to createTreeItem.
			EReference containment = getContainmentFeature();
			EClass eClass = getElementType().getEClass();

			if (containment != null) {
				EObject element = getElementToEdit();
				if (element != null) {
					// The item is built by the package factory from the element type's EClass and
					// added with addItem; the cast requires the edited element to be a
					// TestonaTree.
					EObject result = TestonaFactory.eINSTANCE.create(eClass);
					((TestonaTree)element).addItem((TreeItem)result);
					return result;
				}
			}
			
			return null;
		}
		
	}
	
	/**
	 * Label given to each recording command.
	 */
	public static final String CHANGE_TYPE_CAPTION = "Change Type";

	/**
	 * Depth-first search for marks: classes and classifications are checked themselves,
	 * compositions only through their children, and the search stops at the first hit.
	 */
	private boolean hasMarksInSubtree(ITestonaEditor editor, TreeItem item) {
		
		if (item instanceof TestonaClass) {
			if (ModelHelper.getMarks(item).size() > 0) return true;
		} else if (item instanceof TestonaClassification) {
			if (ModelHelper.getMarks(item).size() > 0) return true;
		}
		
		Iterator<TreeItem> childIterator = item.getChildren().iterator();
		while (childIterator.hasNext()) {
			TreeItem child = childIterator.next();
			
			if (hasMarksInSubtree(editor, child)) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Collects the selection, settles whether marks are kept, prunes conflicting parts, chains one
	 * recording command per part, runs the chain and refreshes the diagram.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		// Called first, so an unknown command id throws before the selection is read.
		final IElementType newType = getNewType(event);
		
		List<TestonaTreeItemEditPart> selectedEditParts = new ArrayList<TestonaTreeItemEditPart>();
		
		ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
		// Only a structured selection is handled, and any other selection ends the call with null;
		// selected objects that are not tree-item edit parts are ignored.
		if (currentSelection instanceof IStructuredSelection) {
			List<?> selectedList = ((IStructuredSelection)currentSelection).toList();
			Iterator<?> selectedIterator = selectedList.iterator();
			
			while (selectedIterator.hasNext()) {
				Object object = selectedIterator.next();
				if (object instanceof TestonaTreeItemEditPart) {
					selectedEditParts.add((TestonaTreeItemEditPart)object);
				}
			}	
		} else {
			return null;
		}
		
		// The question is shown at most once, for the first selected subtree with marks, and the
		// answer applies to every selected part; without marks, keepMarks stays false.
		boolean askedToKeepMarks = false;
		boolean keepMarks = false;
		Iterator<TestonaTreeItemEditPart> keepMarksIterator = selectedEditParts.iterator();
		while (keepMarksIterator.hasNext()) {
			TestonaTreeItemEditPart testonaTreeItemEditPart = keepMarksIterator	.next();
			final ITestonaEditor editor = DiagramHelper.getContainingEditor(testonaTreeItemEditPart);
			TreeItem item = DiagramHelper.getModelElementByEditPart(testonaTreeItemEditPart, TreeItem.class); 
			
			if (!askedToKeepMarks && hasMarksInSubtree(editor, item)) {
				// Marks found on selected trees
				keepMarks = MessageDialog.openQuestion(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
						"Keep marks?", "Do you want to keep your marks?");
				askedToKeepMarks = true;
			}
		}

		// Kept marks convert no children, so selected children then keep their own command.
		if (!keepMarks) {
			removeConflictingEditParts(selectedEditParts);
		}

		// Commands are chained in selection order, and each one holds the same already-pruned
		// selection list.
		Command cmd = null;
		TransactionalEditingDomain domain = null;
		ITestonaEditor editor = null;
		Iterator<TestonaTreeItemEditPart> commandIterator = selectedEditParts.iterator();
		while (commandIterator.hasNext()) {
			TestonaTreeItemEditPart editPart = commandIterator.next();
			
			editor = DiagramHelper.getContainingEditor(editPart);
			// After the loop, the domain and editor of the last part are the ones used for
			// execution and refresh.
			domain = ModelHelper.getEditingDomain(DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class));
			ChangeTypeRecordingRecordingCommand newCmd = new ChangeTypeRecordingRecordingCommand(domain, 
							CHANGE_TYPE_CAPTION, editPart, newType, keepMarks, selectedEditParts);

			if (cmd == null) {
				cmd = newCmd;
			} else {
				cmd = cmd.chain(newCmd);
			}
		}

		if (cmd != null) {
			// The whole chain is executed on the domain of the last selected part.
			ModelHelper.executeEMFCommand(domain, cmd);
		}

		// no tree item selected, nothing to refresh
		if (editor == null) {
			// Reached when the selection held no tree-item edit parts.
			return null;
		}

		final Diagram diagram = editor.getTestonaDiagram().getDiagram();
		// The refresh is posted with asyncExec, so it runs on the UI thread after this handler
		// returns.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				DiagramHelper.refreshDiagramPolicies(diagram);
			}
		});
		
		return null;
	}

	/**
	 * True when descendant sits directly below one of ancestor's classification children, i.e. it
	 * is a grandchild class; ids are compared with ==.
	 */
	private boolean isDirectClassDescendant(TestonaClass ancestor, TestonaClass descendant) {
		List<TreeItem> children = ancestor.getChildren();
		for (TreeItem ancestorChild : children) {
			if (ancestorChild instanceof TestonaClassification) {
				List<TreeItem> classificationChildren = ancestorChild.getChildren();
				for(TreeItem treeItem : classificationChildren) {
					if (treeItem.getId() == descendant.getId()) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * True when descendant is one of ancestor's immediate children, with getId compared by ==.
	 */
	private boolean isDirectDescendant(TreeItem ancestor, TreeItem descendant) {
		List<TreeItem> children = ancestor.getChildren();
		for(TreeItem treeItem : children) {
			if (treeItem.getId() == descendant.getId()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Drops any part whose item is a direct child of another selected item (for two classes, a
	 * class under the other's classification). Once dropped, the child is no longer in the shared
	 * list, so the parent's recursion converts it. Removals are collected first and applied after
	 * the loops, so the list is not changed while it is being iterated.
	 */
	private void removeConflictingEditParts(List<TestonaTreeItemEditPart> selectedEditParts) {
		
		// Remove TreeItems which are (direct) children of other selected TreeItems.
		List<TestonaTreeItemEditPart> removeList = new ArrayList<TestonaTreeItemEditPart>();
		for (TestonaTreeItemEditPart src : selectedEditParts) {
			if (src instanceof TestonaClassEditPart) {
				TestonaClass srcItem = DiagramHelper.getModelElementByEditPart(src, TestonaClass.class);
				for (TestonaTreeItemEditPart tgt : selectedEditParts) {
					if (tgt != src) {
						if (tgt instanceof TestonaClassEditPart) {
							TestonaClass tgtItem = DiagramHelper.getModelElementByEditPart(tgt, TestonaClass.class);
							// Both directions are checked, so when a class and its grandchild
							// class are both selected, the lower one is removed whichever comes
							// first.
							if (isDirectClassDescendant(srcItem, tgtItem)) {
								removeList.add(tgt);
							} else if (isDirectClassDescendant(tgtItem, srcItem)) {
								removeList.add(src);
							}
						} else if (tgt instanceof TestonaCompositionEditPart) {
							TestonaComposition tgtItem = DiagramHelper.getModelElementByEditPart(tgt, TestonaComposition.class);
							if (isDirectDescendant(srcItem, tgtItem)) {
								removeList.add(tgt);
							}
						} else if (tgt instanceof TestonaClassificationEditPart) {
							TestonaClassification tgtItem = DiagramHelper.getModelElementByEditPart(tgt, TestonaClassification.class);
							if (isDirectDescendant(srcItem, tgtItem)) {
								removeList.add(tgt);
							}
						}
					}
				}
			} else if (src instanceof TestonaCompositionEditPart) {
				TestonaComposition srcItem = DiagramHelper.getModelElementByEditPart(src, TestonaComposition.class);
				for (TestonaTreeItemEditPart tgt : selectedEditParts) {
					if (tgt != src) {
						if (tgt instanceof TestonaCompositionEditPart) {
							TestonaComposition tgtItem = DiagramHelper.getModelElementByEditPart(tgt, TestonaComposition.class);
							if (isDirectDescendant(srcItem, tgtItem)) {
								removeList.add(tgt);
							} else if (isDirectDescendant(tgtItem, srcItem)) {
								removeList.add(src);
							}
						} else if (tgt instanceof TestonaClassificationEditPart) {
							TestonaClassification tgtItem = DiagramHelper.getModelElementByEditPart(tgt, TestonaClassification.class);
							// The root is never converted, so its children keep their own command.
							if (!srcItem.isRoot() && isDirectDescendant(srcItem, tgtItem)) {
								removeList.add(tgt);
							}
						}
					}
				}
			} else if (src instanceof TestonaClassificationEditPart) {
				TestonaClassification srcItem = DiagramHelper.getModelElementByEditPart(src, TestonaClassification.class);
				for (TestonaTreeItemEditPart tgt : selectedEditParts) {
					if (tgt != src) {
						if (tgt instanceof TestonaClassEditPart) {
							TestonaClass tgtItem = DiagramHelper.getModelElementByEditPart(tgt, TestonaClass.class);
							// A class directly below a selected classification is left to the
							// classification's conversion.
							if (isDirectDescendant(srcItem, tgtItem)) {
								removeList.add(tgt);
							} 
						} 
					}
				}
			}
		}

		Iterator<TestonaTreeItemEditPart> removeIterator = removeList.iterator();
		while(removeIterator.hasNext()) {
			TestonaTreeItemEditPart editPart = removeIterator.next();
			selectedEditParts.remove(editPart);
		}
		
	}
	
	/**
	 * Matches the command id case-insensitively; any other id throws ExecutionException.
	 */
	private IElementType getNewType(ExecutionEvent event) throws ExecutionException {
		
		if (event.getCommand().getId().equalsIgnoreCase("com.zalnono.testona.diagram.toClassCommand")) {
			return TestonaElementTypes.TestonaClass_2004;
		}  else if (event.getCommand().getId().equalsIgnoreCase("com.zalnono.testona.diagram.toClassificationCommand")) {
			return TestonaElementTypes.TestonaClassification_2006;
		} else if (event.getCommand().getId().equalsIgnoreCase("com.zalnono.testona.diagram.toCompositionCommand")) {
			return TestonaElementTypes.TestonaComposition_2005;
		}
		
		throw new ExecutionException("Could not get the command type.");
	}
	
}
