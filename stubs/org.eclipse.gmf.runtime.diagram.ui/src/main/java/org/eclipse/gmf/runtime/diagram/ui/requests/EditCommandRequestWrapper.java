/*
 * Stand-in for GMF's EditCommandRequestWrapper (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: carries an element edit request to the semantic edit policy of an edit part.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import java.util.Map;

import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;

public class EditCommandRequestWrapper extends Request {

	private final IEditCommandRequest editCommandRequest;

	public EditCommandRequestWrapper(IEditCommandRequest editCommandRequest) {
		this(editCommandRequest, null);
	}

	public EditCommandRequestWrapper(IEditCommandRequest editCommandRequest, Map extendedData) {
		super(RequestConstants.REQ_SEMANTIC_WRAPPER);
		this.editCommandRequest = editCommandRequest;
		if (extendedData != null) {
			setExtendedData(extendedData);
		}
	}

	public IEditCommandRequest getEditCommandRequest() {
		return editCommandRequest;
	}
}
