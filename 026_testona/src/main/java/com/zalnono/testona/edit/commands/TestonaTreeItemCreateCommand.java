package com.zalnono.testona.edit.commands;

import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Creates a class, classification or composition (the metaclass of the request's element type) in
 * the tree. The item is added through the tree's addItem, which gives it its id and tags.
 * 
 * @generated
 */
public class TestonaTreeItemCreateCommand extends TreeItemCreateCommand {

	/**
	 * @generated
	 */
	public TestonaTreeItemCreateCommand(CreateElementRequest req) {
		super(req.getLabel(), null, req);
	}

	/**
	 * The request's container, or the element of a container view (the diagram).
	 * 
	 * @generated
	 */
	@Override
	protected EObject getElementToEdit() {
		EObject container = ((CreateElementRequest) getRequest()).getContainer();
		if (container instanceof View) {
			container = ((View) container).getElement();
		}
		return container;
	}

	/**
	 * @generated
	 */
	@Override
	public boolean canExecute() {
		return getElementToEdit() instanceof TestonaTree && super.canExecute();
	}

	/**
	 * @generated
	 */
	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		CreateElementRequest request = (CreateElementRequest) getRequest();
		TreeItem newElement = (TreeItem) TestonaFactory.eINSTANCE.create(request.getElementType().getEClass());
		((TestonaTree) getElementToEdit()).addItem(newElement);
		request.setNewElement(newElement);
		return CommandResult.newOKCommandResult(newElement);
	}
}
