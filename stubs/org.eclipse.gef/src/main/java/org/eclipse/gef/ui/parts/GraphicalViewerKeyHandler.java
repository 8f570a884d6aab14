/*
 * Stand-in for GEF's ui.parts.GraphicalViewerKeyHandler, written for this project: the key handler
 * of a graphical viewer (its actions by key; no keyboard navigation in this stand-in).
 */
package org.eclipse.gef.ui.parts;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;

public class GraphicalViewerKeyHandler extends KeyHandler {

	private final GraphicalViewer viewer;

	public GraphicalViewerKeyHandler(GraphicalViewer viewer) {
		this.viewer = viewer;
	}

	protected GraphicalViewer getViewer() {
		return viewer;
	}
}
