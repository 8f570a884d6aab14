package com.zalnono.synchronization.model;

import java.util.List;

/**
 * 
 * Each tree element.
 * 
 */
public interface Element  {
	
	/**
	 * Root elements are matched across local and remote by name and class, so the name is
	 * dereferenced there and must be set.
	 */
	String getName();
	
	void setName(String name);
	
	/**
	 * Diffs are keyed by path together with class, so two elements of the same class should not
	 * share a path.
	 */
	String getPath();
	
	/**
	 * @return The list of children or the default value, if there are no
	 *         children.
	 */
	List<Element> getChildren();
	
	/**
	 * @return The parent object.
	 */
	Element getParent();

	/**
	 * Sets the parent object or {@code null}, if this object has no parent.
	 */
	void setParent(Element parent);

	/**
	 * @see List#add(Object)
	 */
	boolean add(Element child);
	
	/**
	 * @see List#add(int, Object)
	 */
	void add(int index, Element element);

	/**
	 * @see List#remove(Object)
	 */
	public boolean remove(Element child);
	
	/**
	 * @see List#remove(int)
	 */
	public Element remove(int index);
	
	void setPathSeparator(String pathSeparator);
	
	/**
	 * @return The path separator of this element.
	 */
	String getPathSeparator();
	
	void setId(String id);
	
	/**
	 * @return The id of this element.
	 */
	String getId();
}
