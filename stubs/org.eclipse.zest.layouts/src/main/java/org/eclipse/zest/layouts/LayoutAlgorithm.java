/*
 * Stand-in for Zest's org.eclipse.zest.layouts.LayoutAlgorithm, written for this project: the
 * contract between the stand-in Graph and the project's own layout algorithm.
 */
package org.eclipse.zest.layouts;

/**
 * Places the entities of a graph inside a bounding area.
 */
public interface LayoutAlgorithm {

	/**
	 * Sets the location (and, unless the algorithm's style says otherwise, the size) of each
	 * entity, using the area at (x, y) of the given width and height. The entities come in the
	 * order the graph holds them.
	 */
	void applyLayout(LayoutEntity[] entitiesToLayout, LayoutRelationship[] relationshipsToConsider, double x, double y,
			double width, double height);
}
