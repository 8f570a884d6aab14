package com.zalnono.testona.variants.variant.datamodel.impl;

import com.zalnono.testona.variants.variant.datamodel.DatamodelPackage;
import com.zalnono.testona.variants.variant.datamodel.Variant;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Variant</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.variants.variant.datamodel.impl.VariantImpl#getVariantName <em>Variant Name</em>}</li>
 * </ul>
 *
 * @generated
 */
public class VariantImpl extends EObjectImpl implements Variant {
	/**
	 * The default value of the '{@link #getVariantName() <em>Variant Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVariantName()
	 * @generated
	 * @ordered
	 */
	protected static final String VARIANT_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVariantName() <em>Variant Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVariantName()
	 * @generated
	 * @ordered
	 */
	protected String variantName = VARIANT_NAME_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected VariantImpl() {
		super();
	}

	/**
	 * @see com.zalnono.testona.variants.variant.datamodel.Variant#setVariantName(java.lang.String)
	 * @param variantName the variant name
	 */
	protected VariantImpl(String variantName) {
		this.variantName = variantName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.VARIANT;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getVariantName() {
		return variantName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setVariantName(String newVariantName) {
		String oldVariantName = variantName;
		variantName = newVariantName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.VARIANT__VARIANT_NAME, oldVariantName, variantName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DatamodelPackage.VARIANT__VARIANT_NAME:
				return getVariantName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DatamodelPackage.VARIANT__VARIANT_NAME:
				setVariantName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DatamodelPackage.VARIANT__VARIANT_NAME:
				setVariantName(VARIANT_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DatamodelPackage.VARIANT__VARIANT_NAME:
				return VARIANT_NAME_EDEFAULT == null ? variantName != null : !VARIANT_NAME_EDEFAULT.equals(variantName);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (variantName: ");
		result.append(variantName);
		result.append(')');
		return result.toString();
	}

} //VariantImpl
