/*
 * Stand-in for GMF's AbstractGlobalActionHandlerProvider (bundle org.eclipse.gmf.runtime.common.ui.services.action),
 * written for this project: a provider that provides for the parts, element classes and action ids its extension
 * element names (ViewId id, ElementType class, GlobalActionId actionId), or for all where it names none.
 */
package org.eclipse.gmf.runtime.common.ui.services.action.global;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.gmf.runtime.common.core.service.AbstractProvider;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.ui.IWorkbenchPart;

public abstract class AbstractGlobalActionHandlerProvider extends AbstractProvider
		implements IGlobalActionHandlerProvider {

	public AbstractGlobalActionHandlerProvider() {
		super();
	}

	public boolean provides(IOperation operation) {
		if (!(operation instanceof GetGlobalActionHandlerOperation)) {
			return false;
		}
		IGlobalActionHandlerContext context = ((GetGlobalActionHandlerOperation) operation).getContext();
		return isConfiguredFor(context) && getGlobalActionHandler(context) != null;
	}

	private boolean isConfiguredFor(IGlobalActionHandlerContext context) {
		IConfigurationElement configuration = getConfiguration();
		if (configuration == null || configuration.getChildren("ViewId").length == 0) { //$NON-NLS-1$
			return true;
		}
		IWorkbenchPart part = context.getActivePart();
		String partId = part == null || part.getSite() == null ? null : part.getSite().getId();
		for (IConfigurationElement view : configuration.getChildren("ViewId")) { //$NON-NLS-1$
			if (partId != null && !partId.equals(view.getAttribute("id"))) { //$NON-NLS-1$
				continue;
			}
			for (IConfigurationElement type : view.getChildren("ElementType")) { //$NON-NLS-1$
				if (!matchesClass(context.getElementType(), type.getAttribute("class"))) { //$NON-NLS-1$
					continue;
				}
				IConfigurationElement[] ids = type.getChildren("GlobalActionId"); //$NON-NLS-1$
				if (ids.length == 0) {
					return true;
				}
				for (IConfigurationElement id : ids) {
					if (context.getActionId() == null || context.getActionId().equals(id.getAttribute("actionId"))) { //$NON-NLS-1$
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Whether the class or one of its supertypes or interfaces has the name. */
	private static boolean matchesClass(Class type, String name) {
		if (type == null || name == null) {
			return true;
		}
		for (Class c = type; c != null; c = c.getSuperclass()) {
			if (c.getName().equals(name)) {
				return true;
			}
			for (Class i : c.getInterfaces()) {
				if (matchesClass(i, name)) {
					return true;
				}
			}
		}
		return false;
	}

	public IGlobalActionHandler getGlobalActionHandler(IGlobalActionHandlerContext context) {
		return null;
	}
}
