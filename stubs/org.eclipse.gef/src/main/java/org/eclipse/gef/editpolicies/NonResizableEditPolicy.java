/*
 * Stand-in for GEF's NonResizableEditPolicy, written for this project: the selection policy of a
 * part that can be moved but not resized; no handles and no drag requests in this stand-in.
 */
package org.eclipse.gef.editpolicies;

import java.util.Collections;
import java.util.List;

public class NonResizableEditPolicy extends SelectionHandlesEditPolicy {

	public NonResizableEditPolicy() {
	}

	@Override
	protected List createSelectionHandles() {
		return Collections.EMPTY_LIST;
	}
}
