/*
 * Stand-in for GMF's AbstractEditCommandRequest (bundle org.eclipse.gmf.runtime.emf.type.core), written for this
 * project: the editing domain, label and parameters of an edit request.
 */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;

public abstract class AbstractEditCommandRequest implements IEditCommandRequest {

	private TransactionalEditingDomain editingDomain;

	private String label;

	private final Map<Object, Object> parameters = new HashMap<>();

	protected AbstractEditCommandRequest(TransactionalEditingDomain editingDomain) {
		this.editingDomain = editingDomain;
	}

	public TransactionalEditingDomain getEditingDomain() {
		return editingDomain;
	}

	protected void setEditingDomain(TransactionalEditingDomain editingDomain) {
		this.editingDomain = editingDomain;
	}

	/**
	 * @return the domain of the object, where it has one
	 */
	protected static TransactionalEditingDomain domainOf(EObject eObject) {
		return eObject == null ? null : TransactionUtil.getEditingDomain(eObject);
	}

	public String getLabel() {
		return label == null ? getDefaultLabel() : label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	protected String getDefaultLabel() {
		return ""; //$NON-NLS-1$
	}

	public List getElementsToEdit() {
		Object context = getEditHelperContext();
		return context instanceof EObject ? Collections.singletonList(context) : Collections.EMPTY_LIST;
	}

	public Object getParameter(String name) {
		return parameters.get(name);
	}

	public void setParameter(String name, Object value) {
		parameters.put(name, value);
	}

	public Map getParameters() {
		return parameters;
	}

	public void addParameters(Map newParameters) {
		if (newParameters != null) {
			parameters.putAll(newParameters);
		}
	}
}
