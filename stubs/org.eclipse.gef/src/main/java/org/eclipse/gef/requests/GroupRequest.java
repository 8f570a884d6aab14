/*
 * Stand-in for GEF's requests.GroupRequest, written for this project: a request about a group of
 * edit parts.
 */
package org.eclipse.gef.requests;

import java.util.Collections;
import java.util.List;

import org.eclipse.gef.Request;

public class GroupRequest extends Request {

	private List editParts = Collections.EMPTY_LIST;

	public GroupRequest() {
	}

	public GroupRequest(Object type) {
		super(type);
	}

	public List getEditParts() {
		return editParts;
	}

	public void setEditParts(List list) {
		editParts = list;
	}
}
