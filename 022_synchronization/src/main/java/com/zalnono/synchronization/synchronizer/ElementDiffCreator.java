/*
 * Builds a map of element diffs, keyed by path and class, by walking a local and a remote element
 * tree side by side. Both root lists are copied and filtered, then each local element is paired
 * with a remote one of equal name and class; a pair gets its differing features by reflection, and
 * the walk recurses into both child lists. Elements left unpaired are recorded, with their
 * filtered descendants, against null on the other side. The two filter sets are read at every
 * level of the recursion.
 */
package com.zalnono.synchronization.synchronizer;

import com.zalnono.synchronization.model.DiffDetails;
import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.model.FeatureComparator;
import com.zalnono.synchronization.model.FeatureGetter;
import com.zalnono.synchronization.util.ElementHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates the element diffs for the synchronizer.
 */
public class ElementDiffCreator implements DiffCreator 
{
	// Element filters
	private Set<ElementFilter> localElementFilters;
	/**
	 * Applied to the remote list at every recursion level and to descendants of unmatched remote
	 * roots; the local set works the same way.
	 */
	private Set<ElementFilter> remoteElementFilters;
	
	public ElementDiffCreator() {
		this.localElementFilters = new HashSet<ElementFilter>();
		this.remoteElementFilters = new HashSet<ElementFilter>();
	}
	
	/* (non-Javadoc)
	 * @see com.zalnono.synchronization.synchronizer.DiffCreator#getElementDiffs(java.util.List, java.util.List)
	 */
	@Override
	public Map<ElementDiffKey, ElementDiff> getElementDiffs(
			List<Element> local, List<Element> remote)
			throws SynchronizationException {
		
		// Recursive calls pass getChildren() of both elements, so child lists must be non-null
		// too; two empty lists give an empty map.
		if(local == null) {
			throw new IllegalArgumentException("localElements must not be null");
		}
		if(remote == null) {
			throw new IllegalArgumentException("remoteElements must not be null");
		}
		
		Map<ElementDiffKey, ElementDiff> diffs = new HashMap<DiffCreator.ElementDiffKey, ElementDiff>();
		
		// Local and remote root elements
		List<Element> localRootElements = new ArrayList<Element>(local);
		// Copies, so the removeAll steps below leave the caller's lists unchanged.
		List<Element> remoteRootElements = new ArrayList<Element>(remote);
		
		// Apply filters
		ElementHelper.filterElements(localRootElements, this.localElementFilters);
		ElementHelper.filterElements(remoteRootElements, this.remoteElementFilters);
		
		// Find matching top level elements
		List<Element> matchingLocalRootElements = new ArrayList<Element>();
		List<Element> matchingRemoteRootElements = new ArrayList<Element>();
		for(Element loc : localRootElements) {
			Element foundRem = null;
			
			// There is no break: every remote with equal name and class is marked matched, while
			// foundRem ends as the last one, the only one diffed and recursed into.
			for(Element rem : remoteRootElements) {
				if(loc.getName().equals(rem.getName())
						&& loc.getClass().equals(rem.getClass())) {
					foundRem = rem;
					matchingLocalRootElements.add(loc);
					matchingRemoteRootElements.add(rem);
				}
			}

			if(foundRem != null) {
				Map<String, DiffDetails> diff = this.getDifferingFeatures(loc, foundRem);
				// The key uses the local path, and putAll merges child entries, a later equal key
				// overwriting an earlier one. Example: local root A with child B and remote root A
				// with child B give an entry for A here and one for B from the recursive call.
				diffs.put(new ElementDiffKey(loc.getPath(), loc.getClass()), new ElementDiff(loc, foundRem, diff));
				diffs.putAll(getElementDiffs(loc.getChildren(), foundRem.getChildren()));
			}
		}

		// What remains after removeAll, which uses equals, are the elements with no partner.
		localRootElements.removeAll(matchingLocalRootElements);
		remoteRootElements.removeAll(matchingRemoteRootElements);
		
		for(Element r : localRootElements) {
			diffs.put(new ElementDiffKey(r.getPath(), r.getClass()), new ElementDiff(r, null));
			
			// Also add children
			List<Element> localChildren = ElementHelper.getDescendants(r);
			// Descendants are filtered with the local filters, then each is recorded against a
			// null remote under its own path and class.
			ElementHelper.filterElements(localChildren, this.localElementFilters);
			for(Element localChild : localChildren) {
				diffs.put(new ElementDiffKey(localChild.getPath(), localChild.getClass()), new ElementDiff(localChild, null));
			}
		}
		
		for(Element r : remoteRootElements) {
			diffs.put(new ElementDiffKey(r.getPath(), r.getClass()), new ElementDiff(null, r));
			
			// Also add children
			List<Element> remoteChildren = ElementHelper.getDescendants(r);
			ElementHelper.filterElements(remoteChildren, this.remoteElementFilters);
			for(Element remoteChild : remoteChildren) {
				diffs.put(new ElementDiffKey(remoteChild.getPath(), remoteChild.getClass()), new ElementDiff(null, remoteChild));
			}			
		}
		
		return diffs;
	}

	/**
	 * Returns the differing features.
	 */
	public final Map<String, DiffDetails> getDifferingFeatures(Element a, Element b) throws SynchronizationException {
		// Only differing features are collected, so an empty map means no annotated getter
		// reported a difference. Each getter comes from a's public methods, inherited ones
		// included, and is invoked on b too.
		Map<String, DiffDetails> differingFeatures = new HashMap<String, DiffDetails>();

		FeatureGetter getter = null;
		
		for (Method m : a.getClass().getMethods()) {
			if (m.isAnnotationPresent(FeatureGetter.class)) {
				getter = m.getAnnotation(FeatureGetter.class);
				String name = ElementHelper.getFeatureName(m, getter);
				
				// The first failing feature aborts the whole comparison; no partial map is
				// returned.
				try {
					Object aValue = m.invoke(a);
					Object bValue = m.invoke(b);
					
					// A new comparator is created per feature through its no-argument constructor;
					// failing that, the error is wrapped below.
					FeatureComparator comparator = getter.comparator().newInstance();
					DiffDetails diff = comparator.getDiff(aValue, bValue);
					
					// Example: with EqualsComparator, values "x" and "y" differ, so the details go
					// in under the feature name.
					if(diff.isDiffering()) {
						differingFeatures.put(name, diff);
					}
					
				} catch (Exception e) {
					// Any reflection or comparator failure is wrapped
					throw new SynchronizationException(e);
				}
			}
		}

		return differingFeatures;
	}

	/* (non-Javadoc)
	 * @see com.zalnono.synchronization.synchronizer.DiffCreator#addLocalElementFilter(com.zalnono.synchronization.synchronizer.ElementFilter)
	 */
	@Override
	public void addLocalElementFilter(ElementFilter f) {
		// Filters sit in a HashSet, so a duplicate is ignored; changes apply from the next
		// getElementDiffs call.
		this.localElementFilters.add(f);
	}

	/* (non-Javadoc)
	 * @see com.zalnono.synchronization.synchronizer.DiffCreator#removeLocalElementFilter(com.zalnono.synchronization.synchronizer.ElementFilter)
	 */
	@Override
	public void removeLocalElementFilter(ElementFilter f) {
		this.localElementFilters.remove(f);
	}

	/* (non-Javadoc)
	 * @see com.zalnono.synchronization.synchronizer.DiffCreator#clearLocalElementFilters()
	 */
	@Override
	public void clearLocalElementFilters() {
		this.localElementFilters.clear();
	}

	/* (non-Javadoc)
	 * @see com.zalnono.synchronization.synchronizer.DiffCreator#addRemoteElementFilter(com.zalnono.synchronization.synchronizer.ElementFilter)
	 */
	@Override
	public void addRemoteElementFilter(ElementFilter f) {
		this.remoteElementFilters.add(f);
	}

	/* (non-Javadoc)
	 * @see com.zalnono.synchronization.synchronizer.DiffCreator#removeRemoteElementFilter(com.zalnono.synchronization.synchronizer.ElementFilter)
	 */
	@Override
	public void removeRemoteElementFilter(ElementFilter f) {
		this.remoteElementFilters.remove(f);
	}

	/* (non-Javadoc)
	 * @see com.zalnono.synchronization.synchronizer.DiffCreator#clearRemoteElementFilters()
	 */
	@Override
	public void clearRemoteElementFilters() {
		this.remoteElementFilters.clear();
	}

	/* (non-Javadoc)
	 * @see com.zalnono.synchronization.synchronizer.DiffCreator#getLocalElementFilters()
	 */
	@Override
	public List<ElementFilter> getLocalElementFilters() {
		// The copy's order follows HashSet iteration.
		return new ArrayList<ElementFilter>(this.localElementFilters);
	}

	/* (non-Javadoc)
	 * @see com.zalnono.synchronization.synchronizer.DiffCreator#getRemoteElementFilters()
	 */
	@Override
	public List<ElementFilter> getRemoteElementFilters() {
		return new ArrayList<ElementFilter>(this.remoteElementFilters);
	}
}
