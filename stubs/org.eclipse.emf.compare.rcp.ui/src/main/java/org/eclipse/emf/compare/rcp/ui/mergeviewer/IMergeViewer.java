/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.rcp.ui.mergeviewer;

/**
 * A viewer that shows one side of a comparison.
 */
public interface IMergeViewer {

	/**
	 * The side the viewer shows.
	 */
	MergeViewerSide getSide();

	/**
	 * The sides of a two-way comparison.
	 */
	enum MergeViewerSide {
		LEFT, RIGHT;
	}
}
