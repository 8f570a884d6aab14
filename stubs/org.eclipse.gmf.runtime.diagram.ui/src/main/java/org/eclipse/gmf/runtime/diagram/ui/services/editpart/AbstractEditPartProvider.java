/*
 * Stand-in for GMF's AbstractEditPartProvider (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * an edit part provider that names the edit part class of each view (diagram, node or edge); the edit part is made
 * by that class's constructor that takes the view.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.editpart;

import org.eclipse.gef.RootEditPart;
import org.eclipse.gmf.runtime.common.core.service.AbstractProvider;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

public abstract class AbstractEditPartProvider extends AbstractProvider implements IEditPartProvider {

	public boolean provides(IOperation operation) {
		return operation instanceof CreateGraphicEditPartOperation
				&& getEditPartClass(((CreateGraphicEditPartOperation) operation).getView()) != null;
	}

	public IGraphicalEditPart createGraphicEditPart(View view) {
		Class clazz = getEditPartClass(view);
		if (clazz == null) {
			return null;
		}
		try {
			for (java.lang.reflect.Constructor<?> c : clazz.getConstructors()) {
				if (c.getParameterCount() == 1 && c.getParameterTypes()[0].isInstance(view)) {
					return (IGraphicalEditPart) c.newInstance(view);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Edit part " + clazz.getName() + " cannot be made", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		throw new IllegalStateException("Edit part " + clazz.getName() + " has no constructor for a view"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public RootEditPart createRootEditPart(Diagram diagram) {
		return null;
	}

	protected Class getEditPartClass(View view) {
		if (view instanceof Diagram) {
			return getDiagramEditPartClass(view);
		}
		if (view instanceof Edge) {
			return getEdgeEditPartClass(view);
		}
		if (view instanceof Node) {
			return getNodeEditPartClass(view);
		}
		return null;
	}

	protected Class getDiagramEditPartClass(View view) {
		return null;
	}

	protected Class getNodeEditPartClass(View view) {
		return null;
	}

	protected Class getEdgeEditPartClass(View view) {
		return null;
	}
}
