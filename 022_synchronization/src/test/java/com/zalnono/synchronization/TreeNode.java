/*
 * Builds small in-memory trees for the synchronization tests. The constructor and both add methods
 * set each child's parent, so getPath can walk up the parent chain and join names with each node's
 * separator, while get walks back down by name. The builders with and text set the two features
 * that the diff reads through the annotated getters. Together, copy and takeFeatures let a test
 * repository store a childless node that carries another node's attributes, text and id.
 */
package com.zalnono.synchronization;

import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.model.FeatureGetter;
import com.zalnono.synchronization.model.MapFeatureComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An element of the tests' local and remote trees, in two kinds (folders and cases) that the diff
 * tells apart: a named node whose features are its attributes (compared key by key) and its text.
 */
public abstract class TreeNode implements Element {

	public static class Folder extends TreeNode {
		public Folder(String name, TreeNode... children) {
			super(name, children);
		}
	}

	public static class Case extends TreeNode {
		public Case(String name, TreeNode... children) {
			super(name, children);
		}
	}

	private String name;
	private String id;
	private Element parent;
	private final List<Element> children = new ArrayList<>();
	private String pathSeparator = "/";
	private Map<String, String> attributes = new HashMap<>();
	private String text;

	protected TreeNode(String name, TreeNode... children) {
		this.name = name;
		for (TreeNode child : children) {
			add(child);
		}
	}

	public TreeNode with(String key, String value) {
		attributes.put(key, value);
		return this;
	}

	public TreeNode text(String text) {
		this.text = text;
		return this;
	}

	@FeatureGetter(comparator = MapFeatureComparator.class)
	public Map<String, String> getAttributes() {
		// Returns a new map on each call, so a caller, or a node that took these features through
		// takeFeatures, never shares this node's map.
		return new HashMap<>(attributes);
	}

	/**
	 * The feature is named "Text" rather than after the getter, and that is the name the diff
	 * reports and the name ElementHelper.getFeatureValue looks up.
	 */
	@FeatureGetter(name = "Text")
	public String getDescription() {
		return text;
	}

	/**
	 * This node without its children: what a side stores when the synchronizer adds an element.
	 */
	public TreeNode copy() {
		// Only the kind and name are rebuilt, and no children are passed, so the copy is a single
		// node; any class other than Folder, Broken included, comes back as a Case.
		TreeNode copy = this instanceof Folder ? new Folder(name) : new Case(name);
		copy.takeFeatures(this);
		return copy;
	}

	public void takeFeatures(TreeNode other) {
		// Name, parent and children stay as they are; only attributes, text and id are taken over,
		// which is how a repository's update makes its own node match the other side's.
		attributes = other.getAttributes();
		text = other.text;
		id = other.id;
	}

	/**
	 * The descendant at the given path below this node, names separated by "/", or null.
	 */
	public TreeNode get(String path) {
		TreeNode node = this;
		// The path excludes this node's own name: from Root, "B/B1" first finds child B, then B1
		// among B's children. The first child with a matching name wins.
		for (String part : path.split("/")) {
			node = (TreeNode) node.children.stream().filter(c -> c.getName().equals(part)).findFirst().orElse(null);
			if (node == null) {
				return null;
			}
		}
		return node;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getPath() {
		// A root returns just its name. Below it, Root/B/B1 is built recursively from the parent's
		// path, and each level uses its own separator.
		return parent == null ? name : parent.getPath() + pathSeparator + name;
	}

	@Override
	public List<Element> getChildren() {
		return new ArrayList<>(children);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		this.parent = parent;
	}

	@Override
	public boolean add(Element child) {
		// The parent is set before the child is stored, so the child's path already resolves
		// through this node.
		child.setParent(this);
		return children.add(child);
	}

	@Override
	public void add(int index, Element element) {
		element.setParent(this);
		children.add(index, element);
	}

	@Override
	public boolean remove(Element child) {
		child.setParent(null);
		return children.remove(child);
	}

	@Override
	public Element remove(int index) {
		return children.remove(index);
	}

	@Override
	public void setPathSeparator(String pathSeparator) {
		this.pathSeparator = pathSeparator;
	}

	@Override
	public String getPathSeparator() {
		return pathSeparator;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return getPath();
	}
}
