/*
 * Stand-in for GMF's LayoutNode (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.layout;

import org.eclipse.gmf.runtime.notation.Node;

public class LayoutNode implements ILayoutNode {

	private final Node node;

	private final int width;

	private final int height;

	public LayoutNode(Node node, int width, int height) {
		this.node = node;
		this.width = width;
		this.height = height;
	}

	public Node getNode() {
		return node;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
