/*
 * Stand-in for GEF's tools.DeselectAllTracker, written for this project: the drag tracker of the
 * background, which clears the selection on a press without Ctrl.
 */
package org.eclipse.gef.tools;

import org.eclipse.gef.EditPart;
import org.eclipse.swt.SWT;

public class DeselectAllTracker extends SelectEditPartTracker {

	public DeselectAllTracker(EditPart editpart) {
		super(editpart);
	}

	@Override
	protected boolean handleButtonDown(int button) {
		if ((button == 1 || button == 3) && isInState(STATE_INITIAL) && !getCurrentInput().isModKeyDown(SWT.MOD1)) {
			getCurrentViewer().deselectAll();
		}
		return true;
	}
}
