/*
 * Turns a Collection input into an array for a viewer, optionally adding one extra plain Object
 * row at the start or the end; any input that is not a Collection yields an empty array.
 */
package com.zalnono.shared.ui.provider;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;

public class ArrayContentProviderWithDummy extends ArrayContentProvider {

	public boolean WITH_DUMMY = true;
	public boolean DUMMY_FIRST = false;
	
	@Override
	public Object[] getElements(Object inputElement) {
		List<Object> retObjects = new LinkedList<Object>();
		if (!(inputElement instanceof Collection))
			return new Object[0];
		
		retObjects.addAll((Collection)inputElement);
		// With the defaults, the list [a, b] gives [a, b, dummy], and each call makes a new dummy.
		if (WITH_DUMMY) {
			if (DUMMY_FIRST)
				retObjects.add(0, new Object());
			else
				retObjects.add(new Object());
		}
		return retObjects.toArray();
	}

}
