/*
 * Stand-in for GEF's requests.DirectEditRequest, written for this project: asks an edit part for
 * the command that applies a cell editor's value.
 */
package org.eclipse.gef.requests;

import org.eclipse.gef.RequestConstants;
import org.eclipse.jface.viewers.CellEditor;

public class DirectEditRequest extends LocationRequest {

	private CellEditor cellEditor;

	public DirectEditRequest() {
		setType(RequestConstants.REQ_DIRECT_EDIT);
	}

	public CellEditor getCellEditor() {
		return cellEditor;
	}

	public void setCellEditor(CellEditor editor) {
		cellEditor = editor;
	}
}
