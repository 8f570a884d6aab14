/*
 * Builds the node subtree below a model element by asking the subclass for its children and
 * recursing depth-first; getRootTreeNodes supplies the roots.
 */
package com.zalnono.testona.imports.idmm.ui.wizard;

import com.zalnono.testona.imports.idmm.transformation.idmm.InterfaceModel;

import java.util.ArrayList;
import java.util.List;

public abstract class InterfaceModelTreeNodeBuilder<S extends InterfaceModel, T> {

	public abstract List<InterfaceModelTreeNode<T>> getRootTreeNodes(S interfaceModel);

	protected abstract List<? extends T> getChildren(T parent);

	public void createChildNodes(final T autosarObject, InterfaceModelTreeNode<T> treeNode) {
		List<? extends T> children = getChildren(autosarObject);
		// A null or empty child list leaves the node without children, and the tree content
		// provider shows it as a leaf.
		if (children == null || children.isEmpty()) {
			return;
		}
		List<InterfaceModelTreeNode<T>> childNodes = new ArrayList<InterfaceModelTreeNode<T>>();
		for (T child : children) {
			InterfaceModelTreeNode<T> childNode = new InterfaceModelTreeNode<T>(child);
			childNodes.add(childNode);
			// Each child's subtree is finished before it is attached. For example, A with children
			// B and C builds all of B's descendants, then C's, then sets [B, C] on A.
			createChildNodes(child, childNode);
		}
		treeNode.setChildren(childNodes);
	}

}
