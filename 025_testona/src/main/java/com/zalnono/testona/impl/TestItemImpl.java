package com.zalnono.testona.impl;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.ValidityType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Test Item</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.impl.TestItemImpl#getValidity <em>Validity</em>}</li>
 * </ul>
 *
 * @generated
 */
public abstract class TestItemImpl extends GlobalSuperTypeImpl implements TestItem {
	/**
	 * The default value of the '{@link #getValidity() <em>Validity</em>}' attribute.
	 * @see #getValidity()
	 * @generated
	 * @ordered
	 */
	protected static final ValidityType VALIDITY_EDEFAULT = ValidityType.UNKNOWN;

	/**
	 * The cached value of the '{@link #getValidity() <em>Validity</em>}' attribute.
	 * @see #getValidity()
	 * @generated
	 * @ordered
	 */
	protected ValidityType validity = VALIDITY_EDEFAULT;

	/**
	 * @generated
	 */
	protected TestItemImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return TestonaPackage.Literals.TEST_ITEM;
	}

	/**
	 * @generated
	 */
	@Override
	public ValidityType getValidity() {
		return validity;
	}

	/**
	 * @generated
	 */
	@Override
	public void setValidity(ValidityType newValidity) {
		ValidityType oldValidity = validity;
		validity = newValidity == null ? VALIDITY_EDEFAULT : newValidity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestonaPackage.TEST_ITEM__VALIDITY, oldValidity, validity));
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestonaPackage.TEST_ITEM__VALIDITY:
				return getValidity();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestonaPackage.TEST_ITEM__VALIDITY:
				setValidity((ValidityType)newValue);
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
			case TestonaPackage.TEST_ITEM__VALIDITY:
				setValidity(VALIDITY_EDEFAULT);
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
			case TestonaPackage.TEST_ITEM__VALIDITY:
				return validity != VALIDITY_EDEFAULT;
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
		result.append(" (validity: ");
		result.append(validity);
		result.append(')');
		return result.toString();
	}

} //TestItemImpl
