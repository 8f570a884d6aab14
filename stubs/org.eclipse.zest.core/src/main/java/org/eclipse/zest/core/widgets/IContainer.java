/*
 * Stand-in for Zest's org.eclipse.zest.core.widgets.IContainer, written for this project: what a
 * GraphNode is created in.
 */
package org.eclipse.zest.core.widgets;

/**
 * Something nodes are created in.
 */
public interface IContainer {

	/**
	 * The graph the nodes of this container belong to.
	 */
	Graph getGraph();
}
