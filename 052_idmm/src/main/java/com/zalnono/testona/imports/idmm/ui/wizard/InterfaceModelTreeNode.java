/*
 * Wraps a model element of type T as a JFace TreeNode with typed accessors, links children to this
 * node when they are set, and compares nodes by identity.
 */
package com.zalnono.testona.imports.idmm.ui.wizard;

import java.util.List;

import org.eclipse.jface.viewers.TreeNode;

public class InterfaceModelTreeNode<T> extends TreeNode {

	public InterfaceModelTreeNode(T value) {
		super(value);
	}

	@Override
	public InterfaceModelTreeNode<T>[] getChildren() {
		return (InterfaceModelTreeNode[]) super.getChildren();
	}

	@Override
	public InterfaceModelTreeNode<T> getParent() {
		return (InterfaceModelTreeNode<T>) super.getParent();
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getValue() {
		return (T) super.getValue();
	}

	/**
	 * Parent links are set before the array is stored, so each of the given children ends up
	 * pointing back to this node.
	 */
	public void setChildren(List<InterfaceModelTreeNode<T>> children) {
		for (InterfaceModelTreeNode<T> child : children) {
			child.setParent(this);
		}
		super.setChildren(children.toArray(new InterfaceModelTreeNode[0]));
	}

	@Override
	public String toString() {
		return getValue() == null ? "null" : "InterfaceTreeNode<" + getValue().toString() + ">";
	}

	/**
	 * TreeNode's own equals compares wrapped values; identity keeps two nodes that hold the same
	 * value as separate elements in the checked tree viewer.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}

}
