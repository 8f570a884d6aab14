/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.scope;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Keeps the compared notifiers (resources or resource sets) and works out the URIs of
 * what they cover.
 */
public abstract class AbstractComparisonScope implements IComparisonScope {
	private final Notifier left;
	private final Notifier right;
	private final Notifier origin;
	private Set<String> nsURIs;
	private Set<String> resourceURIs;

	public AbstractComparisonScope(Notifier left, Notifier right, Notifier origin) {
		this.left = left;
		this.right = right;
		this.origin = origin;
	}

	@Override
	public Notifier getLeft() {
		return left;
	}

	@Override
	public Notifier getRight() {
		return right;
	}

	@Override
	public Notifier getOrigin() {
		return origin;
	}

	@Override
	public Set<String> getNsURIs() {
		if (nsURIs == null) {
			nsURIs = new LinkedHashSet<String>();
			for (Resource resource : resources()) {
				for (Iterator<? extends EObject> contents = getCoveredEObjects(resource); contents.hasNext();) {
					EObject content = contents.next();
					if (content.eClass().getEPackage() != null) {
						nsURIs.add(content.eClass().getEPackage().getNsURI());
					}
				}
			}
		}
		return nsURIs;
	}

	@Override
	public Set<String> getResourceURIs() {
		if (resourceURIs == null) {
			resourceURIs = new LinkedHashSet<String>();
			for (Resource resource : resources()) {
				if (resource.getURI() != null) {
					resourceURIs.add(resource.getURI().toString());
				}
			}
		}
		return resourceURIs;
	}

	/**
	 * The resources of the compared notifiers.
	 */
	private Set<Resource> resources() {
		Set<Resource> resources = new LinkedHashSet<Resource>();
		for (Notifier notifier : new Notifier[] { left, right, origin }) {
			if (notifier instanceof Resource) {
				resources.add((Resource)notifier);
			} else if (notifier instanceof ResourceSet) {
				resources.addAll(((ResourceSet)notifier).getResources());
			}
		}
		return resources;
	}
}
