/*
 * Stand-in for GMF's IEditCommandRequest (bundle org.eclipse.gmf.runtime.emf.type.core), written for this project:
 * a request to edit model elements, put to their element types' edit helpers.
 */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.transaction.TransactionalEditingDomain;

public interface IEditCommandRequest {

	TransactionalEditingDomain getEditingDomain();

	String getLabel();

	void setLabel(String label);

	/**
	 * @return the element (or element type) whose edit helper gives the command
	 */
	Object getEditHelperContext();

	List getElementsToEdit();

	Object getParameter(String name);

	void setParameter(String name, Object value);

	Map getParameters();

	void addParameters(Map parameters);
}
