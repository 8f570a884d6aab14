/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.impl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.compare.ComparePackage;
import org.eclipse.emf.compare.ReferenceChange;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>ReferenceChange</b></em>'.
 * <!-- end-user-doc -->
 * @generated
 */
public class ReferenceChangeImpl extends DiffImpl implements ReferenceChange {
	/**
	 * @see #getReference()
	 * @generated
	 * @ordered
	 */
	protected EReference reference;

	/**
	 * @see #getValue()
	 * @generated
	 * @ordered
	 */
	protected EObject value;

	/**
	 * @generated
	 */
	protected ReferenceChangeImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return ComparePackage.Literals.REFERENCE_CHANGE;
	}

	/**
	 * @generated
	 */
	@Override
	public EReference getReference() {
		return reference;
	}

	/**
	 * @generated
	 */
	@Override
	public void setReference(EReference newReference) {
		EReference oldReference = reference;
		reference = newReference;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ComparePackage.REFERENCE_CHANGE__REFERENCE, oldReference, reference));
	}

	/**
	 * @generated
	 */
	@Override
	public EObject getValue() {
		return value;
	}

	/**
	 * @generated
	 */
	@Override
	public void setValue(EObject newValue) {
		EObject oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ComparePackage.REFERENCE_CHANGE__VALUE, oldValue, value));
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ComparePackage.REFERENCE_CHANGE__REFERENCE:
				return getReference();
			case ComparePackage.REFERENCE_CHANGE__VALUE:
				return getValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ComparePackage.REFERENCE_CHANGE__REFERENCE:
				setReference((EReference)newValue);
				return;
			case ComparePackage.REFERENCE_CHANGE__VALUE:
				setValue((EObject)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ComparePackage.REFERENCE_CHANGE__REFERENCE:
				setReference((EReference)null);
				return;
			case ComparePackage.REFERENCE_CHANGE__VALUE:
				setValue((EObject)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ComparePackage.REFERENCE_CHANGE__REFERENCE:
				return reference != null;
			case ComparePackage.REFERENCE_CHANGE__VALUE:
				return value != null;
		}
		return super.eIsSet(featureID);
	}

} //ReferenceChangeImpl
