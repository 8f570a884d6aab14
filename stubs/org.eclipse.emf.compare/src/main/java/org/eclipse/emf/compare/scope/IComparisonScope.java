/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.scope;

import java.util.Iterator;
import java.util.Set;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * What a comparison looks at: the two (or three) notifiers and the objects of their resources.
 */
public interface IComparisonScope {

	Notifier getLeft();

	Notifier getRight();

	/**
	 * The common ancestor, null for a two-way comparison.
	 */
	Notifier getOrigin();

	/**
	 * The objects of the resource that take part in the comparison, in document order.
	 */
	Iterator<? extends EObject> getCoveredEObjects(Resource resource);

	/**
	 * The namespace URIs of the packages of the covered objects.
	 */
	Set<String> getNsURIs();

	/**
	 * The URIs of the compared resources.
	 */
	Set<String> getResourceURIs();
}
