package com.zalnono.synchronization.synchronizer;

import com.zalnono.synchronization.model.Element;

import java.util.List;
import java.util.Map;

/**
 * Creates the {@link ElementDiff}s of local and remote element trees, keyed by path and class, and
 * keeps the filters that leave elements out of the comparison.
 */
public interface DiffCreator {

	/**
	 * Compares the given root elements and their descendants.
	 */
	Map<ElementDiffKey, ElementDiff> getElementDiffs(List<Element> local, List<Element> remote)
			throws SynchronizationException;

	void addLocalElementFilter(ElementFilter f);

	void removeLocalElementFilter(ElementFilter f);

	void clearLocalElementFilters();

	void addRemoteElementFilter(ElementFilter f);

	void removeRemoteElementFilter(ElementFilter f);

	void clearRemoteElementFilters();

	List<ElementFilter> getLocalElementFilters();

	List<ElementFilter> getRemoteElementFilters();

	/**
	 * The key of an element's diff: its path and its class, so a local and a remote element of the
	 * same path and class share one key.
	 */
	final class ElementDiffKey {

		private final String path;
		private final Class<?> elementClass;

		public ElementDiffKey(String path, Class<?> elementClass) {
			this.path = path;
			this.elementClass = elementClass;
		}

		@Override
		public int hashCode() {
			return 31 * (path == null ? 0 : path.hashCode()) + (elementClass == null ? 0 : elementClass.hashCode());
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof ElementDiffKey)) {
				return false;
			}
			ElementDiffKey other = (ElementDiffKey) obj;
			return (path == null ? other.path == null : path.equals(other.path)) && elementClass == other.elementClass;
		}
	}
}
