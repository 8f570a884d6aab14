/*
 * Stand-in for GMF's ObjectAdapter (bundle org.eclipse.gmf.runtime.common.core), written for this project: an
 * IAdaptable around an object; it adapts to the object's own types, and around a list of objects (e.g. layout hints)
 * to the first element of the type asked for.
 */
package org.eclipse.gmf.runtime.common.core.util;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;

public class ObjectAdapter implements IAdaptable {

	private Object object;

	public ObjectAdapter() {
		this(null);
	}

	public ObjectAdapter(Object object) {
		this.object = object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getRealObject() {
		return object;
	}

	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(object)) {
			return adapter.cast(object);
		}
		if (object instanceof List) {
			for (Object element : (List<?>) object) {
				if (adapter.isInstance(element)) {
					return adapter.cast(element);
				}
			}
		}
		if (adapter.isInstance(this)) {
			return adapter.cast(this);
		}
		return null;
	}
}
