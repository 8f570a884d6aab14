/*
 * Stand-in for EMF Workspace's WorkspaceEditingDomainFactory: makes editing domains whose command stack keeps its
 * commands on the platform's operation history. Written for this program; it holds only what the program uses.
 */
package org.eclipse.emf.workspace;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;
import org.eclipse.emf.workspace.impl.WorkspaceCommandStackImpl;

/**
 * Without a history given, the domains use the platform's shared one ({@link OperationHistoryFactory}).
 */
public class WorkspaceEditingDomainFactory extends TransactionalEditingDomainImpl.FactoryImpl {

	public static final WorkspaceEditingDomainFactory INSTANCE = new WorkspaceEditingDomainFactory();

	public WorkspaceEditingDomainFactory() {
		super();
	}

	@Override
	public TransactionalEditingDomain createEditingDomain() {
		return createEditingDomain(new ResourceSetImpl(), OperationHistoryFactory.getOperationHistory());
	}

	@Override
	public TransactionalEditingDomain createEditingDomain(ResourceSet rset) {
		return createEditingDomain(rset, OperationHistoryFactory.getOperationHistory());
	}

	public TransactionalEditingDomain createEditingDomain(IOperationHistory history) {
		return createEditingDomain(new ResourceSetImpl(), history);
	}

	public TransactionalEditingDomain createEditingDomain(ResourceSet rset, IOperationHistory history) {
		return new TransactionalEditingDomainImpl(new ComposedAdapterFactory(
				ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new WorkspaceCommandStackImpl(history), rset);
	}
}
