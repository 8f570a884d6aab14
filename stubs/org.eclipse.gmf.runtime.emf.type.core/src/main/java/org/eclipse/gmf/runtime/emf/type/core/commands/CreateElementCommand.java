/*
 * Stand-in for GMF's CreateElementCommand (bundle org.eclipse.gmf.runtime.emf.type.core), written for this
 * project: makes an element of the request's type (its metaclass, through the metaclass package's factory) and puts
 * it into the container's containment feature; the request's feature, or else the first containment reference of
 * the container's metaclass that takes elements of that metaclass.
 */
package org.eclipse.gmf.runtime.emf.type.core.commands;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;

public class CreateElementCommand extends EditElementCommand {

	private EObject newElement;

	private EReference containmentFeature;

	public CreateElementCommand(CreateElementRequest request) {
		super(request.getLabel(), request.getContainer(), request);
		this.containmentFeature = request.getContainmentFeature();
	}

	public EObject getNewElement() {
		return newElement;
	}

	protected IElementType getElementType() {
		return ((CreateElementRequest) getRequest()).getElementType();
	}

	protected EClass getEClass() {
		return getElementType() == null ? null : getElementType().getEClass();
	}

	protected EReference getContainmentFeature() {
		if (containmentFeature == null) {
			EClass containerClass = getEClassToEdit();
			EClass eClass = getEClass();
			if (containerClass != null && eClass != null) {
				for (EReference reference : containerClass.getEAllContainments()) {
					EClass type = reference.getEReferenceType();
					if (type == eClass || type.isSuperTypeOf(eClass)) {
						containmentFeature = reference;
						break;
					}
				}
			}
		}
		return containmentFeature;
	}

	protected void setContainmentFeature(EReference containmentFeature) {
		this.containmentFeature = containmentFeature;
	}

	@Override
	public boolean canExecute() {
		EReference feature = getContainmentFeature();
		EObject container = getElementToEdit();
		if (feature == null || container == null || getEClass() == null) {
			return false;
		}
		return (feature.isMany() || container.eGet(feature) == null) && super.canExecute();
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		newElement = doDefaultElementCreation();
		if (newElement == null) {
			return CommandResult.newErrorCommandResult("No element was created"); //$NON-NLS-1$
		}
		((CreateElementRequest) getRequest()).setNewElement(newElement);
		return CommandResult.newOKCommandResult(newElement);
	}

	/**
	 * @return the new element, already in its container; <code>null</code> where none could be made
	 */
	protected EObject doDefaultElementCreation() {
		EReference feature = getContainmentFeature();
		EClass eClass = getEClass();
		EObject container = getElementToEdit();
		if (feature == null || eClass == null || container == null) {
			return null;
		}
		EObject element = eClass.getEPackage().getEFactoryInstance().create(eClass);
		if (feature.isMany()) {
			((List<EObject>) container.eGet(feature)).add(element);
		} else {
			container.eSet(feature, element);
		}
		return element;
	}
}
