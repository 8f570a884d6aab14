/*
 * Stand-in for GEF's Tool, written for this project: receives the mouse, key and focus events of
 * the viewers of its edit domain while it is the active tool.
 */
package org.eclipse.gef;

import java.util.Map;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;

public interface Tool {

	void activate();

	void deactivate();

	void setEditDomain(EditDomain domain);

	void setViewer(EditPartViewer viewer);

	void setProperties(Map properties);

	void mouseDown(MouseEvent me, EditPartViewer viewer);

	void mouseUp(MouseEvent me, EditPartViewer viewer);

	void mouseDoubleClick(MouseEvent me, EditPartViewer viewer);

	void mouseMove(MouseEvent me, EditPartViewer viewer);

	void mouseDrag(MouseEvent me, EditPartViewer viewer);

	void keyDown(KeyEvent ke, EditPartViewer viewer);

	void focusLost(FocusEvent event, EditPartViewer viewer);
}
