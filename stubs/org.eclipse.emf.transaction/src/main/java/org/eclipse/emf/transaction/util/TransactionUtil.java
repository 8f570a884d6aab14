/*
 * Stand-in for EMF Transaction's TransactionUtil: finds the editing domain of a model object, resource or resource
 * set. Written for this program; it holds only what the program uses.
 */
package org.eclipse.emf.transaction.util;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.TransactionChangeRecorder;

/**
 * Static helpers.
 */
public class TransactionUtil {

	private TransactionUtil() {
		super();
	}

	/**
	 * @return the domain whose resource set holds the object, or <code>null</code>
	 */
	public static TransactionalEditingDomain getEditingDomain(EObject eObject) {
		Resource resource = eObject.eResource();
		if (resource != null) {
			return getEditingDomain(resource);
		}
		for (Adapter adapter : eObject.eAdapters()) {
			if (adapter instanceof TransactionChangeRecorder) {
				return ((TransactionChangeRecorder) adapter).getEditingDomain();
			}
		}
		return null;
	}

	/**
	 * @return the domain whose resource set holds the resource, or <code>null</code>
	 */
	public static TransactionalEditingDomain getEditingDomain(Resource resource) {
		ResourceSet resourceSet = resource.getResourceSet();
		return resourceSet == null ? null : getEditingDomain(resourceSet);
	}

	/**
	 * @return the domain of the resource set, or <code>null</code>
	 */
	public static TransactionalEditingDomain getEditingDomain(ResourceSet resourceSet) {
		return TransactionalEditingDomain.Factory.INSTANCE.getEditingDomain(resourceSet);
	}
}
