/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.rcp.ui.internal.structuremergeviewer.nodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.notify.impl.NotifierImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * A node of the tree a comparison is shown as; its data is the comparison, a match or a
 * difference.
 */
public class TreeNodeImpl extends NotifierImpl {
	private final EObject data;
	private TreeNodeImpl parent;
	private final List<TreeNodeImpl> children = new ArrayList<TreeNodeImpl>();

	public TreeNodeImpl(EObject data) {
		this.data = data;
	}

	public EObject getData() {
		return data;
	}

	public TreeNodeImpl getParent() {
		return parent;
	}

	public List<TreeNodeImpl> getChildren() {
		return Collections.unmodifiableList(children);
	}

	public void addChild(TreeNodeImpl child) {
		child.parent = this;
		children.add(child);
	}
}
