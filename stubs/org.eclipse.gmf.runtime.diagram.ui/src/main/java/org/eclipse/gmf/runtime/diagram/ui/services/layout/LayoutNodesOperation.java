/*
 * Stand-in for GMF's LayoutNodesOperation (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project.
 * Executing it on a provider answers the provider itself.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.layout;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.common.core.service.IProvider;

public class LayoutNodesOperation implements ILayoutNodeOperation {

	private final List layoutNodes;

	private final IAdaptable layoutHint;

	private final boolean offsetFromBoundingBox;

	public LayoutNodesOperation(List layoutNodes, boolean offsetFromBoundingBox, IAdaptable layoutHint) {
		this.layoutNodes = layoutNodes;
		this.layoutHint = layoutHint;
		this.offsetFromBoundingBox = offsetFromBoundingBox;
	}

	public List getLayoutNodes() {
		return layoutNodes;
	}

	public IAdaptable getLayoutHint() {
		return layoutHint;
	}

	public boolean shouldOffsetFromBoundingBox() {
		return offsetFromBoundingBox;
	}

	/**
	 * Unlike GMF's version, which has the provider lay out the nodes and returns the resulting
	 * runnable.
	 */
	public Object execute(IProvider provider) {
		return provider;
	}
}
