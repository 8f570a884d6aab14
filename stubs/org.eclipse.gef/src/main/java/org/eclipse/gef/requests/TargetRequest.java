/*
 * Stand-in for GEF's requests.TargetRequest, written for this project: a request that is told the
 * edit part it is aimed at.
 */
package org.eclipse.gef.requests;

import org.eclipse.gef.EditPart;

public interface TargetRequest {

	void setTargetEditPart(EditPart part);
}
