package com.zalnono.testona.qualitycenter.model;

import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.model.FeatureGetter;
import com.zalnono.synchronization.model.MapFeatureComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An element of an HP ALM test plan (test folder, test or design step) or of its TESTONA
 * counterpart. Its attributes are the ALM field values, compared as the feature "Attributes"; its
 * path is the names from the root joined by the path separator, e.g. "Subject\Folder\Test".
 */
public class QCElement implements Element, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String id;

	/** Taken as the path while the element has no parent, e.g. after it was deserialized. */
	private String path;

	private String pathSeparator = "\\";

	private Element parent;

	private final List<Element> children = new ArrayList<Element>();

	private Map<String, String> attributes = new HashMap<String, String>();

	/** The attributes that hold file paths, one per line. */
	private final Set<String> fileAttributes = new LinkedHashSet<String>();

	/** The id of the TESTONA test element this element stands for, -1 if none. */
	private int testElementID = -1;

	public QCElement(String name) {
		this.name = name;
	}

	public QCElement(String name, String id) {
		this(name);
		this.id = id;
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
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getPath() {
		if (parent != null) {
			return parent.getPath() + pathSeparator + name;
		}
		return path != null ? path : name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String getPathSeparator() {
		return pathSeparator;
	}

	@Override
	public void setPathSeparator(String pathSeparator) {
		this.pathSeparator = pathSeparator;
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		this.parent = parent;
	}

	/**
	 * A copy, which callers may change without changing this element.
	 */
	@Override
	public List<Element> getChildren() {
		return new ArrayList<Element>(children);
	}

	@Override
	public boolean add(Element child) {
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
		boolean removed = children.remove(child);
		if (removed) {
			child.setParent(null);
		}
		return removed;
	}

	@Override
	public Element remove(int index) {
		Element child = children.remove(index);
		child.setParent(null);
		return child;
	}

	@FeatureGetter(name = "Attributes", comparator = MapFeatureComparator.class)
	public Map<String, String> getAttributes() {
		return attributes;
	}

	/**
	 * Keeps a copy of the given values.
	 */
	public void setAttributes(Map<String, String> attributes) {
		this.attributes = new HashMap<String, String>(attributes);
	}

	public String getAttribute(String attributeName) {
		return attributes.get(attributeName);
	}

	public void setAttribute(String attributeName, String value) {
		attributes.put(attributeName, value);
	}

	public Set<String> getFileAttributes() {
		return fileAttributes;
	}

	public void setFileAttribute(String attributeName) {
		fileAttributes.add(attributeName);
	}

	public int getTestElementID() {
		return testElementID;
	}

	public void setTestElementID(int testElementID) {
		this.testElementID = testElementID;
	}

	@Override
	public String toString() {
		return getPath();
	}
}
