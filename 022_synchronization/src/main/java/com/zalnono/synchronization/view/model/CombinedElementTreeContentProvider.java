/*
 * Builds the synchronization tree by merging the root elements of a local and a remote
 * ElementProvider into one tree of CombinedElement nodes. Each node is tied to the ElementDiff the
 * DiffCreator computed for its path and class. rebuild must run before the viewer asks for
 * elements; until then, or while any dependency is missing, the tree is empty. Viewer callbacks
 * only read the built nodes. reInit refreshes the remote provider but does not rebuild the tree.
 */
package com.zalnono.synchronization.view.model;

import com.zalnono.shared.qualitycenter.client.QualityCenterException;
import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.synchronizer.DiffCreator;
import com.zalnono.synchronization.synchronizer.DiffCreator.ElementDiffKey;
import com.zalnono.synchronization.synchronizer.ElementDiff;
import com.zalnono.synchronization.synchronizer.ElementFilter;
import com.zalnono.synchronization.synchronizer.ElementProvider;
import com.zalnono.synchronization.synchronizer.SynchronizationException;
import com.zalnono.synchronization.util.ElementHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class CombinedElementTreeContentProvider implements
		ITreeContentProvider {

	/**
	 * The roots of the last rebuild; getElements ignores the viewer input and returns these.
	 */
	private List<CombinedElement> combinedRoots;

	private ElementProvider localElementProvider;

	private ElementProvider remoteElementProvider;

	private DiffCreator diffCreator;

	public CombinedElementTreeContentProvider() {
		this.combinedRoots = new ArrayList<CombinedElement>();
	}

	public CombinedElementTreeContentProvider(
			ElementProvider localElementProvider,
			ElementProvider remoteElementProvider, DiffCreator diffCreator) {
		this.localElementProvider = localElementProvider;
		this.remoteElementProvider = remoteElementProvider;
		this.diffCreator = diffCreator;
		this.combinedRoots = new ArrayList<CombinedElement>();
	}

	public void clear() {
		this.combinedRoots.clear();
	}

	public void rebuild() throws SynchronizationException {
		if (localElementProvider == null || remoteElementProvider == null
				|| diffCreator == null) {
			// With any dependency missing, the tree becomes empty instead of the build failing.
			combinedRoots = new ArrayList<CombinedElement>();
		} else {
			List<Element> localRoots = localElementProvider.getRootElements();
			List<Element> remoteRoots = remoteElementProvider.getRootElements();
			Map<ElementDiffKey, ElementDiff> diffs = diffCreator.getElementDiffs(localRoots, remoteRoots);
			// Local roots come first, so when both sides hold an element with the same path and
			// class, the node takes the local element's name and the remote element only adds
			// children under it.
			List<Element> localAndRemoteElements = new ArrayList<Element>();
			localAndRemoteElements.addAll(localRoots);
			localAndRemoteElements.addAll(remoteRoots);
			combinedRoots = rebuild(localAndRemoteElements, diffs,
					new HashMap<ElementDiffKey, CombinedElement>());
		}
	}

	/**
	 * processedPaths is shared across the whole recursive build and merges elements with equal
	 * path and class: a local A with child x and a remote A with child y become one node A with
	 * children x and y. An element must pass both the local and the remote filters, and a filtered
	 * element drops its whole subtree because its children are never visited.
	 */
	private List<CombinedElement> rebuild(List<Element> localAndRemoteElements,
			Map<ElementDiffKey, ElementDiff> diffs,
			Map<ElementDiffKey, CombinedElement> processedPaths) {
		List<CombinedElement> combinedElements = new ArrayList<CombinedElement>();
		List<ElementFilter> localFilters = diffCreator.getLocalElementFilters();
		List<ElementFilter> remoteFilters = diffCreator
				.getRemoteElementFilters();
		for (Element element : localAndRemoteElements) {
			if (ElementHelper.elementMatches(element, localFilters)
					&& ElementHelper.elementMatches(element, remoteFilters)) {
				ElementDiffKey diffKey = new ElementDiffKey(element.getPath(),
						element.getClass());
				ElementDiff diff = diffs.get(diffKey);
				// A node that already exists is not added to this level's result again, so it
				// appears only under the parent that first created it.
				CombinedElement combinedElement = processedPaths.get(diffKey);
				if (combinedElement == null) {
					combinedElement = new CombinedElement(element.getName());
					combinedElement.setElementDiff(diff);
					combinedElements.add(combinedElement);
					processedPaths.put(diffKey, combinedElement);
				}

				// getChildren returns a copy, so the extended list is written back with
				// setChildren, which reparents the new children and recomputes their paths.
				List<CombinedElement> children = combinedElement.getChildren();
				children.addAll(rebuild(element.getChildren(), diffs,
						processedPaths));

				if (!children.isEmpty()) {
					combinedElement.setChildren(children);
				}
			}
		}
		return combinedElements;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// No input that we do have to handle at the moment
	}

	@Override
	public Object[] getElements(Object inputElement) {
		return combinedRoots.toArray();
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		// These casts require the viewer to pass only CombinedElement nodes.
		return ((CombinedElement) parentElement).getChildren().toArray();
	}

	@Override
	public Object getParent(Object element) {
		return ((CombinedElement) element).getParent();
	}

	@Override
	public boolean hasChildren(Object element) {
		if (((CombinedElement) element).getChildren().size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A new diff creator and its filters take effect only on the next rebuild.
	 */
	public void setDiffCreator(DiffCreator diffCreator) {
		this.diffCreator = diffCreator;
	}

	/**
	 * Requires a remote provider, reports no progress, and leaves the tree unchanged until rebuild
	 * is called.
	 */
	public void reInit() throws SynchronizationException,
			QualityCenterException {
		remoteElementProvider.reInit(new NullProgressMonitor());
	}
}
