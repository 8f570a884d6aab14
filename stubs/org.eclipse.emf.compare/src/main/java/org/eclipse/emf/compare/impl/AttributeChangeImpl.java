/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.impl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.compare.AttributeChange;
import org.eclipse.emf.compare.ComparePackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>AttributeChange</b></em>'.
 * <!-- end-user-doc -->
 * @generated
 */
public class AttributeChangeImpl extends DiffImpl implements AttributeChange {
	/**
	 * @see #getAttribute()
	 * @generated
	 * @ordered
	 */
	protected EAttribute attribute;

	/**
	 * @see #getValue()
	 * @generated
	 * @ordered
	 */
	protected Object value;

	/**
	 * @generated
	 */
	protected AttributeChangeImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return ComparePackage.Literals.ATTRIBUTE_CHANGE;
	}

	/**
	 * @generated
	 */
	@Override
	public EAttribute getAttribute() {
		return attribute;
	}

	/**
	 * @generated
	 */
	@Override
	public void setAttribute(EAttribute newAttribute) {
		EAttribute oldAttribute = attribute;
		attribute = newAttribute;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ComparePackage.ATTRIBUTE_CHANGE__ATTRIBUTE, oldAttribute, attribute));
	}

	/**
	 * @generated
	 */
	@Override
	public Object getValue() {
		return value;
	}

	/**
	 * @generated
	 */
	@Override
	public void setValue(Object newValue) {
		Object oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ComparePackage.ATTRIBUTE_CHANGE__VALUE, oldValue, value));
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ComparePackage.ATTRIBUTE_CHANGE__ATTRIBUTE:
				return getAttribute();
			case ComparePackage.ATTRIBUTE_CHANGE__VALUE:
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
			case ComparePackage.ATTRIBUTE_CHANGE__ATTRIBUTE:
				setAttribute((EAttribute)newValue);
				return;
			case ComparePackage.ATTRIBUTE_CHANGE__VALUE:
				setValue(newValue);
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
			case ComparePackage.ATTRIBUTE_CHANGE__ATTRIBUTE:
				setAttribute((EAttribute)null);
				return;
			case ComparePackage.ATTRIBUTE_CHANGE__VALUE:
				setValue((Object)null);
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
			case ComparePackage.ATTRIBUTE_CHANGE__ATTRIBUTE:
				return attribute != null;
			case ComparePackage.ATTRIBUTE_CHANGE__VALUE:
				return value != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (value: ");
		result.append(value);
		result.append(')');
		return result.toString();
	}

} //AttributeChangeImpl
