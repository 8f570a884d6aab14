/*
 * Stand-in for GMF's internal DiagramGraphicalViewerKeyHandler (bundle org.eclipse.gmf.runtime.diagram.ui), written
 * for this project: the key handler of a diagram viewer (the viewer's key bindings, no keyboard navigation of its
 * own).
 */
package org.eclipse.gmf.runtime.diagram.ui.internal.parts;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.swt.events.KeyEvent;

public class DiagramGraphicalViewerKeyHandler extends GraphicalViewerKeyHandler {

	public DiagramGraphicalViewerKeyHandler(GraphicalViewer viewer) {
		super(viewer);
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		return super.keyPressed(event);
	}
}
