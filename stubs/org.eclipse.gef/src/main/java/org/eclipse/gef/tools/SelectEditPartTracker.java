/*
 * Stand-in for GEF's tools.SelectEditPartTracker, written for this project: the drag tracker that
 * selects its edit part on a press (Ctrl toggles it in the selection, Shift adds it, a right press
 * on a selected part keeps the selection) and opens it on a double click.
 */
package org.eclipse.gef.tools;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.swt.SWT;

public class SelectEditPartTracker extends AbstractTool implements DragTracker {

	private final EditPart owner;

	public SelectEditPartTracker(EditPart owner) {
		this.owner = owner;
	}

	protected EditPart getSourceEditPart() {
		return owner;
	}

	@Override
	protected String getCommandName() {
		return RequestConstants.REQ_SELECTION;
	}

	@Override
	protected boolean handleButtonDown(int button) {
		if ((button == 1 || button == 3) && isInState(STATE_INITIAL)) {
			performSelection(button);
		}
		return true;
	}

	protected void performSelection(int button) {
		if (!owner.isSelectable()) {
			return;
		}
		EditPartViewer viewer = getCurrentViewer();
		if (getCurrentInput().isModKeyDown(SWT.MOD1)) {
			if (owner.getSelected() == EditPart.SELECTED_NONE) {
				viewer.appendSelection(owner);
			} else {
				viewer.deselect(owner);
			}
		} else if (getCurrentInput().isModKeyDown(SWT.SHIFT)) {
			viewer.appendSelection(owner);
		} else if (button != 3 || owner.getSelected() == EditPart.SELECTED_NONE) {
			viewer.select(owner);
		}
	}

	@Override
	protected boolean handleDoubleClick(int button) {
		if (button == 1) {
			performOpen();
		}
		return true;
	}

	protected void performOpen() {
		SelectionRequest request = new SelectionRequest();
		request.setType(RequestConstants.REQ_OPEN);
		request.setLocation(getLocation());
		request.setLastButtonPressed(1);
		owner.performRequest(request);
	}
}
