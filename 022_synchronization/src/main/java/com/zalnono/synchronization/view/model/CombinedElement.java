/*
 * A tree node that pairs a display name with an ElementDiff and keeps a slash-joined path built
 * from its ancestors' names. The path is recomputed whenever the name or parent changes, and
 * setParent carries that recomputation down to every descendant. add moves a node by detaching it
 * from its old parent first. Equality and hash code use only the path, so two distinct nodes whose
 * ancestors have the same names are equal.
 */
package com.zalnono.synchronization.view.model;

import com.zalnono.synchronization.synchronizer.ElementDiff;

import java.util.ArrayList;
import java.util.List;

public class CombinedElement {

	private String name;

	private List<CombinedElement> children = new ArrayList<CombinedElement>();

	private CombinedElement parent;

	private ElementDiff elementDiff;

	private static final String PATH_SEPARATOR = "/"; //$NON-NLS-1$

	/**
	 * Derived, never assigned directly: a root named "a" with a child "b" gives the child the path
	 * "a/b".
	 */
	private String path;

	public CombinedElement(String name) {
		setName(name);
	}

	public String getPath() {
		return path;
	}

	/**
	 * Reads the parent's stored path, so the parent's path must already be current when this runs.
	 */
	private void constructPath() {
		if (parent != null) {
			path = parent.getPath() + PATH_SEPARATOR + name;
		} else {
			path = name;
		}
	}
	

	public void add(CombinedElement element) {
		if (element == null) {
			throw new IllegalArgumentException("element must not be null");
		}

		// Re-adding a node that is already a child of this one removes it and appends it again,
		// which moves it to the end of the list.
		CombinedElement oldParent = element.getParent();
		if (oldParent != null) {
			oldParent.remove(element);
		}
		element.setParent(this);

		children.add(element);
	}

	public void remove(CombinedElement element) {
		children.remove(element);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		constructPath();
	}

	/**
	 * Returns a copy, so callers that change the returned list must hand it back through
	 * setChildren.
	 */
	public List<CombinedElement> getChildren() {
		return new ArrayList<CombinedElement>(children);
	}

	public void setChildren(List<CombinedElement> children) {
		if (children == null) {
			throw new IllegalArgumentException("children must not be null");
		}
		// Keeps the given list itself, so later changes to the caller's list change this node's
		// children.
		this.children = children;

		for (CombinedElement child : children) {
			CombinedElement oldParent = child.getParent();
			if (oldParent != this) {
				if (oldParent != null) {
					oldParent.remove(child);
				}
				child.setParent(this);
			}
		}
	}

	public CombinedElement getParent() {
		return parent;
	}

	public void setParent(CombinedElement parent) {
		this.parent = parent;
		constructPath();

		// Each child recomputes its path against the new one, and the recursion reaches every
		// descendant.
		for (CombinedElement child : getChildren()) {
			child.setParent(this);
		}
	}

	public ElementDiff getElementDiff() {
		return elementDiff;
	}

	public void setElementDiff(ElementDiff elementDiff) {
		this.elementDiff = elementDiff;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * The hash follows the path, so a node renamed or reparented while it is held in a hash-based
	 * collection changes its hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		CombinedElement other = (CombinedElement) obj;
		if (path == null) {
			if (other.path != null) {
				return false;
			}
		} else if (!path.equals(other.path)) {
			return false;
		}
		return true;
	}

}
