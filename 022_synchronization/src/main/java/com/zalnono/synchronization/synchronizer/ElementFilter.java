package com.zalnono.synchronization.synchronizer;

import com.zalnono.synchronization.model.Element;

/**
 * Interface for filtering elements.
 */
public interface ElementFilter {
	
	/**
	 * @param e The element to be filtered.
	 * @return Whether the element would be filtered; true if it would, false if not.
	 */
	public boolean matches(Element e);

}
