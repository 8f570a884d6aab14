/*
 * Stand-in for GEF's requests.SelectionRequest, written for this project: a selection or open made
 * by a mouse button.
 */
package org.eclipse.gef.requests;

import org.eclipse.gef.RequestConstants;

public class SelectionRequest extends LocationRequest {

	private int lastButtonPressed;

	public SelectionRequest() {
		setType(RequestConstants.REQ_SELECTION);
	}

	public int getLastButtonPressed() {
		return lastButtonPressed;
	}

	public void setLastButtonPressed(int button) {
		lastButtonPressed = button;
	}
}
