/*
 * Supplies the outline tree viewer with edit parts of the diagram's tree items, choosing among
 * four layouts from two flags: whether the editor shows a subtree or the whole tree, and whether
 * the outline style is hierarchical or flat. getElements picks the top-level edit parts. In
 * hierarchical style, getChildren and hasChildren then expand each item through its model
 * children. In flat style they return nothing, because the top level already lists every visible
 * item. Model items and edit parts are mapped both ways through DiagramHelper against the editor's
 * diagram, so an item with no edit part is left out.
 */
package com.zalnono.testona.providers;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.outline.TestonaOutline;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class OutlineContentProvider implements ITreeContentProvider {
	private TestonaOutline outline;
	private ITestonaEditor CTEEditor;

	public OutlineContentProvider(TestonaOutline testonaOutline, ITestonaEditor testonaEditor) {
		outline = testonaOutline;
		CTEEditor = testonaEditor;
	}

	/**
	 * Maps the edit part to its TreeItem, then maps each model child back to its edit part in the
	 * editor's diagram. Children without an edit part are logged and skipped, so the result can be
	 * shorter than the model's child list. Flat style and any other element type yield an empty
	 * array.
	 */
	public Object[] getChildren(Object parentElement) {
		TestonaOutline.OutlineStyle currentStyle = outline.getOutlineStyle();
		if (currentStyle == TestonaOutline.OutlineStyle.Flat)
			return new Object[0];
		if(parentElement instanceof TestonaTreeItemEditPart) {
			TreeItem item = DiagramHelper.getModelElementByEditPart(parentElement, TreeItem.class);
			ArrayList<TestonaTreeItemEditPart> editPartChildren = new ArrayList<TestonaTreeItemEditPart>();
			for(TreeItem child : item.getChildren()) {
				TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(CTEEditor.getTestonaDiagram(), child);
				if (editPart != null)
					editPartChildren.add(editPart);
				else
					Logger.debug("Could not get the child editparts for TreeItem " + child.getName() + ".");
			}
			return editPartChildren.toArray();
		}

		return new Object[0];
	}

	/**
	 * Answers by building the full children array, so it costs as much as getChildren; null and
	 * flat style give false without that work.
	 */
	public boolean hasChildren(Object element) {
		TestonaOutline.OutlineStyle currentStyle = outline.getOutlineStyle();
		if (currentStyle == TestonaOutline.OutlineStyle.Flat)
			return false;
		if (element == null) {
			return false;
		}

		if ((getChildren(element)).length > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Anything other than the diagram's tree edit part gives null. A diagram that is not a subtree
	 * is the anchor editor, and that flag together with the outline style selects one of the four
	 * element builders.
	 */
	public Object[] getElements(Object parent) {
		if (!(parent instanceof TestonaTreeEditPart)) 
			return null;
	
		TestonaTreeEditPart treeEditPart = (TestonaTreeEditPart)parent;
		boolean isAnchorEditor = !CTEEditor.getTestonaDiagram().isSubtree();
		boolean isHierarchicalStyle = outline.getOutlineStyle() == TestonaOutline.OutlineStyle.Hierarchical;
	
		if(isAnchorEditor && isHierarchicalStyle)
			return getHierarchicalAnchorElements(treeEditPart);
		else if(isAnchorEditor && !isHierarchicalStyle)
			return getFlatAnchorElements(treeEditPart);
		else if(!isAnchorEditor && isHierarchicalStyle)
			return getHierarchicalSubTreeElements(treeEditPart);
		else if(!isAnchorEditor && !isHierarchicalStyle)
			return getFlatSubTreeElements(treeEditPart);
		return null;
    }
	
	/**
	 * Returns only the subtree root's edit part, found through the diagram's subtree node id; its
	 * descendants come later through getChildren.
	 */
	private Object[] getHierarchicalSubTreeElements(TestonaTreeEditPart tep){
		//Get the model object for the root item of the subtree. 
		TreeItem subTreeRootItem = (TreeItem) ModelHelper.getElementById(CTEEditor.getTestonaObject(), CTEEditor.getTestonaDiagram().getSubtreeNodeID());		
		//Construct and return the array with the editpart for that root node. 
		TestonaTreeItemEditPart ep =  (TestonaTreeItemEditPart)DiagramHelper.getEditPartByModelElement(CTEEditor.getTestonaDiagram(), subTreeRootItem);
		return new Object[] { ep };
		
	}
	
	/**
	 * Lists the edit parts of the subtree root's descendants, dropping any item with a collapsed
	 * ancestor strictly below the root. The walk stops at the root, so neither the root's own
	 * collapsed flag nor anything above it hides an item. Example: with root R, a collapsed child
	 * A and a grandchild B under A, A is listed and B is not.
	 */
	private Object[] getFlatSubTreeElements(TestonaTreeEditPart tep){
		//Get the model object for the root item of the subtree. 
		TreeItem subTreeRoot = (TreeItem) ModelHelper.getElementById(CTEEditor.getTestonaObject(), CTEEditor.getTestonaDiagram().getSubtreeNodeID());		
		LinkedList<TreeItem> items = new LinkedList<TreeItem>();
		//add all descendants to list
		items.addAll(ModelHelper.getDescendants(subTreeRoot));
		List<TestonaTreeItemEditPart> editParts = new ArrayList<TestonaTreeItemEditPart>();
		for(TreeItem item : items){
			boolean hasFoldedParent = false;
			//iterate over all the parent items as long as they are below the root and not null
			for(TreeItem iterator = item.getParent(); iterator != subTreeRoot && iterator != null; iterator = iterator.getParent()){
				if(iterator.isCollapsed())
					hasFoldedParent = true;
			}
			//if there is no parent collapsed create editpart from this item an add it to the result list
			if(!hasFoldedParent){
				TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart)DiagramHelper.getEditPartByModelElement(CTEEditor.getTestonaDiagram(), item);
				if (editPart != null)
					editParts.add(editPart);
			}
		}
		return editParts.toArray();
		
	}

	


	/**
	 * Keeps only the edit parts whose TreeItem has no parent, that is the tree's root; deeper
	 * levels are built on demand by getChildren.
	 */
	private Object[] getHierarchicalAnchorElements(TestonaTreeEditPart treeEditPart) {
		List<TestonaTreeItemEditPart> result = new ArrayList<TestonaTreeItemEditPart>();
		List<TestonaTreeItemEditPart> editParts = (List) treeEditPart.getChildren();		
		for (TestonaTreeItemEditPart editPart : editParts) {
			TreeItem childItem = DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class);
			TreeItem parentItem = childItem.getParent();
			//parent item is null then this it the root item, only the root should return true in this model.
			//the children of this node will be constructed in the getChildren method
			if(parentItem == null)
				result.add(editPart);
		}
		return result.toArray();
	}

	

	/**
	 * Lists every child edit part of the tree edit part whose item has no collapsed ancestor. A
	 * collapsed item itself stays visible; only what lies below it is hidden.
	 */
	private Object[] getFlatAnchorElements(TestonaTreeEditPart treeEditPart) {
		List<TestonaTreeItemEditPart> allEditParts = (List) treeEditPart.getChildren();
		List<TestonaTreeItemEditPart> resultList = new ArrayList<TestonaTreeItemEditPart>();
		for (TestonaTreeItemEditPart editPart : allEditParts) {
				boolean hasFoldedParent = hasFoldedParent(editPart);
				if (!hasFoldedParent) {
					resultList.add(editPart);
				}				
		}
		return resultList.toArray();
	}
	

	/**
	 * Walks from the item's parent up to the tree root and returns true at the first collapsed
	 * ancestor; the item's own collapsed state is not checked.
	 */
	private boolean hasFoldedParent(TestonaTreeItemEditPart editPart) {
		TreeItem item = DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class);
		for (TreeItem iterator = item.getParent(); iterator != null; iterator = iterator
				.getParent()) {
			if (iterator.isCollapsed()) {
				return true;
			}
		}
		return false;
	}

	

	/**
	 * Returns the edit part of the item's model parent. It returns null when the element is not an
	 * item edit part, has no TreeItem, or is the root.
	 */
	public Object getParent(Object element) {
		if (!(element instanceof TestonaTreeItemEditPart))
			return null;

		TreeItem ti = DiagramHelper.getModelElementByEditPart(
				(TestonaTreeItemEditPart) element, TreeItem.class);
		if (ti == null)
			return null;

		TreeItem parentTi = ti.getParent();
		if (parentTi == null)
			return null;

		TestonaTreeItemEditPart parentEp = (TestonaTreeItemEditPart) DiagramHelper
				.getEditPartByModelElement(CTEEditor.getTestonaDiagram(),
						parentTi);
		return parentEp;
	}

	public void dispose() {
		// does nothing
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// does nothing
	}

	public TestonaTree getCteTree() {
		return CTEEditor.getTestonaObject().getTree();
	}

}
