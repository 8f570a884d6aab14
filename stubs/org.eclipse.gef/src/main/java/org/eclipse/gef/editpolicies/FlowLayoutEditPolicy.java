/*
 * Stand-in for GEF's FlowLayoutEditPolicy, written for this project: the ordered layout policy of a
 * container laid out in a flow; requests insert at the end.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;

public abstract class FlowLayoutEditPolicy extends OrderedLayoutEditPolicy {

	public FlowLayoutEditPolicy() {
	}

	@Override
	protected EditPart getInsertionReference(Request request) {
		return null;
	}
}
