/*
 * Supplies a JFace tree viewer with the tree item edit parts of a diagram tree that belong to one
 * variant, given by the string in the variant field. Top-level nodes come from getElements on a
 * TestonaTreeEditPart. Deeper levels come from getChildren, which walks the model TreeItems and
 * maps each one back to its edit part through the active editor's diagram. While the variant is
 * the empty string, every content method returns an empty array, so the viewer shows nothing.
 */
package com.zalnono.testona.variants.gui;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class VariantTreeContentProvider implements ITreeContentProvider {

	/**
	 * Variant id to show. It is compared case-insensitively with the ids of each item's Variant
	 * tag, and the empty string turns all content off.
	 */
	private String variant;

	public VariantTreeContentProvider() {
		this.variant = "";
	}

	public String getVariant() {
		return this.variant;
	}

	/**
	 * Nothing is cached here, so the new value takes effect on the next call to getElements or
	 * getChildren.
	 */
	public void setVariant(String variant) {
		this.variant = variant;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public Object[] getElements(Object inputElement) {
		// Top-level nodes are those direct item children whose TreeItem has no parent. For variant
		// "v1", an item tagged with ids "V1" and "v2" is kept, and an item tagged only "v2" is
		// dropped.
		if (!this.variant.equals("")) {
			TestonaTreeEditPart editPart = (TestonaTreeEditPart) inputElement;
			List<TestonaTreeItemEditPart> children = editPart.getChildren();
			List<TestonaTreeItemEditPart> firstChildren = new ArrayList<TestonaTreeItemEditPart>();
			TestonaTreeItemEditPart cteEp = null;
			for (EditPart ep : children) {
				if (ep instanceof TestonaTreeItemEditPart) {
					cteEp = (TestonaTreeItemEditPart) ep;
					TreeItem ti = DiagramHelper.getModelElementByEditPart(cteEp, TreeItem.class);
					TreeItem parent_ti = ti.getParent();
					if (parent_ti == null &&
							ti.getTagByType("Variant") != null) {
						VariantTag varTag = (VariantTag)ti.getTagByType("Variant");
						for (String variant:varTag.getVariantIds()) {
							if (variant.equalsIgnoreCase(this.variant)) {
								firstChildren.add(cteEp);
							}
						}
					}
				}
			}
			if (!firstChildren.isEmpty()) { 
				return firstChildren.toArray();
			}
			else return new Object[]{};
		}
		return new Object[]{};
	}

	public Object[] getChildren(Object parentElement) {
		if (!this.variant.equals("")) {
			if (parentElement instanceof TestonaTreeItemEditPart) {
				TreeItem item = DiagramHelper
						.getModelElementByEditPart(parentElement, TreeItem.class);
				ArrayList<TestonaTreeItemEditPart> editPartChildren = 
					new ArrayList<TestonaTreeItemEditPart>();
				for (TreeItem child : item.getChildren()) {
					TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) DiagramHelper
							.getEditPartByModelElement(
									EditorHelper.getActiveTestonaEditor().getTestonaDiagram(), child);
					// Children without a Variant tag are left out, so their whole subtree is
					// hidden even if deeper items carry a matching tag.
					if (child.getTagByType("Variant")!=null) {
						VariantTag varTag = (VariantTag)child.getTagByType("Variant");
						for (String variant:varTag.getVariantIds()) {
							if (variant.equalsIgnoreCase(this.variant)) {
								editPartChildren.add(editPart);
							}
						}
						
					}
				}
				return editPartChildren.toArray();
			}
			else return new Object[]{};
		}
		return new Object[]{};
	}

	/**
	 * Works through the model rather than the viewer. An edit part with no TreeItem, or a TreeItem
	 * without a parent, yields null, which marks a top-level node.
	 */
	public Object getParent(Object element) {
		TreeItem ti = DiagramHelper.getModelElementByEditPart((TestonaTreeItemEditPart)element, TreeItem.class);
		if(ti == null)
			return null;
		
		TreeItem parentTi = ti.getParent();
		if(parentTi == null)
			return null;
		
		return (TestonaTreeItemEditPart) DiagramHelper
				.getEditPartByModelElement(EditorHelper.getActiveTestonaEditor().getTestonaDiagram(), parentTi);
	}

	/**
	 * Builds the complete filtered child list only to test its length, so it costs as much as
	 * getChildren.
	 */
	public boolean hasChildren(Object element) {
		if (element == null) return false;
		else if (getChildren(element).length > 0) 
			{
			return true;
			}
		else return false;
	}
}
