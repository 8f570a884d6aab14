/*
 * Stand-in for GEF's tools.SelectionTool, written for this project: the default tool. A press
 * hands the mouse, until release, to the drag tracker of the edit part under it (which selects
 * that part); keys go to the viewer's key handler.
 */
package org.eclipse.gef.tools;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;

public class SelectionTool extends AbstractTool {

	private DragTracker tracker;

	@Override
	protected String getCommandName() {
		return RequestConstants.REQ_SELECTION;
	}

	private void setDragTracker(DragTracker newTracker) {
		if (tracker == newTracker) {
			return;
		}
		if (tracker != null) {
			tracker.deactivate();
		}
		tracker = newTracker;
		if (newTracker != null) {
			newTracker.setEditDomain(getDomain());
			newTracker.activate();
		}
	}

	@Override
	public void deactivate() {
		setDragTracker(null);
		super.deactivate();
	}

	@Override
	public void mouseDown(MouseEvent me, EditPartViewer viewer) {
		super.mouseDown(me, viewer);
		// The part under the point is asked for its drag tracker directly, whereas GEF's
		// SelectionTool, a TargetingTool, walks up from that part to the first one whose
		// getTargetEditPart accepts the selection request.
		EditPart target = viewer.findObjectAt(new Point(me.x, me.y));
		SelectionRequest request = new SelectionRequest();
		request.setLocation(new Point(me.x, me.y));
		request.setLastButtonPressed(me.button);
		setDragTracker(target == null ? null : target.getDragTracker(request));
		if (tracker != null) {
			tracker.setViewer(viewer);
			tracker.mouseDown(me, viewer);
		}
	}

	@Override
	public void mouseUp(MouseEvent me, EditPartViewer viewer) {
		super.mouseUp(me, viewer);
		if (tracker != null) {
			tracker.mouseUp(me, viewer);
			setDragTracker(null);
		}
	}

	@Override
	public void mouseDoubleClick(MouseEvent me, EditPartViewer viewer) {
		super.mouseDoubleClick(me, viewer);
		if (tracker != null) {
			tracker.mouseDoubleClick(me, viewer);
		}
	}

	@Override
	public void mouseDrag(MouseEvent me, EditPartViewer viewer) {
		super.mouseDrag(me, viewer);
		if (tracker != null) {
			tracker.mouseDrag(me, viewer);
		}
	}

	@Override
	protected boolean handleKeyDown(KeyEvent e) {
		KeyHandler handler = getCurrentViewer().getKeyHandler();
		return handler != null && handler.keyPressed(e);
	}
}
