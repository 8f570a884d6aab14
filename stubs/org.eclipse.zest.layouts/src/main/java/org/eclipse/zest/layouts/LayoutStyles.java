/*
 * Stand-in for Zest's org.eclipse.zest.layouts.LayoutStyles, written for this project from its
 * caller: the style flag it passes to a layout algorithm.
 */
package org.eclipse.zest.layouts;

/**
 * Style flags for layout algorithms.
 */
public interface LayoutStyles {

	/**
	 * The algorithm places the entities but leaves their sizes as they are.
	 */
	int NO_LAYOUT_NODE_RESIZING = 1;
}
