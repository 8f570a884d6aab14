/*
 * Stand-in for GMF's GMFEditingDomainFactory (bundle org.eclipse.gmf.runtime.emf.core), written for this project:
 * makes workspace editing domains (commands on the platform's operation history) whose resource set keeps a
 * cross reference adapter.
 */
package org.eclipse.gmf.runtime.emf.core;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.workspace.WorkspaceEditingDomainFactory;
import org.eclipse.gmf.runtime.emf.core.util.CrossReferenceAdapter;

public class GMFEditingDomainFactory extends WorkspaceEditingDomainFactory {

	public static final GMFEditingDomainFactory INSTANCE = new GMFEditingDomainFactory();

	public static WorkspaceEditingDomainFactory getInstance() {
		return INSTANCE;
	}

	public GMFEditingDomainFactory() {
		super();
	}

	@Override
	public TransactionalEditingDomain createEditingDomain(ResourceSet rset, IOperationHistory history) {
		TransactionalEditingDomain domain = super.createEditingDomain(rset, history);
		configure(domain);
		return domain;
	}

	/**
	 * Gives the domain's resource set a cross reference adapter, unless it has one.
	 */
	protected void configure(TransactionalEditingDomain domain) {
		ResourceSet rset = domain.getResourceSet();
		if (CrossReferenceAdapter.getExistingCrossReferenceAdapter(rset) == null) {
			rset.eAdapters().add(new CrossReferenceAdapter());
		}
	}
}
