/*
 * Stand-in for GMF's ILayoutNode (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: a node to
 * lay out, with its current size.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.layout;

import org.eclipse.gmf.runtime.notation.Node;

public interface ILayoutNode {

	Node getNode();

	int getWidth();

	int getHeight();
}
