/*
 * Stand-in for GMF's ObjectAdapter (bundle org.eclipse.gmf.runtime.common.core), written for this project: an
 * IAdaptable around an object; it adapts to the object's own types.
 */
package org.eclipse.gmf.runtime.common.core.util;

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
		if (adapter.isInstance(this)) {
			return adapter.cast(this);
		}
		return null;
	}
}
