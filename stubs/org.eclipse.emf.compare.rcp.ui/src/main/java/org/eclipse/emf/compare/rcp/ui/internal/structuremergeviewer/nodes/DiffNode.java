/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.rcp.ui.internal.structuremergeviewer.nodes;

import org.eclipse.emf.compare.Diff;

/**
 * The tree node of a difference.
 */
public class DiffNode extends TreeNodeImpl {

	public DiffNode(Diff diff) {
		super(diff);
	}
}
