/*
 * Stand-in for GMF's CreateElementRequestAdapter (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: adapts to a create request, its element type and, once made, the new element.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;

public class CreateElementRequestAdapter implements IAdaptable {

	private CreateElementRequest request;

	public CreateElementRequestAdapter(CreateElementRequest request) {
		this.request = request;
	}

	public void setNewElement(Object element) {
		request.setNewElement((org.eclipse.emf.ecore.EObject) element);
	}

	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(request)) {
			return adapter.cast(request);
		}
		if (adapter == IElementType.class) {
			return adapter.cast(request.getElementType());
		}
		Object element = request.getNewElement();
		if (element != null && adapter.isInstance(element)) {
			return adapter.cast(element);
		}
		return null;
	}
}
