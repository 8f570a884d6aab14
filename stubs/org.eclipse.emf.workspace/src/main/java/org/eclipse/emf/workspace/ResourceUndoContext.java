/*
 * Stand-in for EMF Workspace's ResourceUndoContext: the undo context of the operations that changed one resource of
 * an editing domain. Written for this program; it holds only what the program uses.
 */
package org.eclipse.emf.workspace;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Operations get one such context for each resource they changed; two contexts of the same domain and resource
 * match.
 */
public class ResourceUndoContext implements IUndoContext {

	private final TransactionalEditingDomain domain;

	private final Resource resource;

	public ResourceUndoContext(TransactionalEditingDomain domain, Resource resource) {
		this.domain = domain;
		this.resource = resource;
	}

	public TransactionalEditingDomain getEditingDomain() {
		return domain;
	}

	public Resource getResource() {
		return resource;
	}

	public String getLabel() {
		return resource.getURI() == null ? "" : resource.getURI().toString(); //$NON-NLS-1$
	}

	public boolean matches(IUndoContext context) {
		return equals(context);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ResourceUndoContext)) {
			return false;
		}
		ResourceUndoContext other = (ResourceUndoContext) o;
		return other.domain == domain && other.resource == resource;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(domain) * 31 + System.identityHashCode(resource);
	}

	@Override
	public String toString() {
		return getLabel();
	}

	/**
	 * @return the resources whose contents the notifications tell of: the resource notifiers and the resources of the
	 *         object notifiers and of the objects set, added or removed
	 */
	public static Set<Resource> getAffectedResources(List<? extends Notification> notifications) {
		Set<Resource> result = new LinkedHashSet<Resource>();
		for (Notification notification : notifications) {
			Object notifier = notification.getNotifier();
			if (notifier instanceof Resource) {
				result.add((Resource) notifier);
			} else if (notifier instanceof EObject) {
				add(result, notifier);
				add(result, notification.getOldValue());
				add(result, notification.getNewValue());
			}
		}
		return result;
	}

	private static void add(Set<Resource> resources, Object value) {
		if (value instanceof EObject) {
			Resource resource = ((EObject) value).eResource();
			if (resource != null) {
				resources.add(resource);
			}
		}
	}
}
