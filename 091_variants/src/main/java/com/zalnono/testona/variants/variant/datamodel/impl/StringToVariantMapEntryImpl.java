package com.zalnono.testona.variants.variant.datamodel.impl;

import com.zalnono.testona.variants.variant.datamodel.DatamodelPackage;
import com.zalnono.testona.variants.variant.datamodel.Variant;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>String To Variant Map Entry</b></em>': an entry of
 * a map from a variant id to its {@link Variant}.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.zalnono.testona.variants.variant.datamodel.impl.StringToVariantMapEntryImpl#getTypedKey <em>Key</em>}</li>
 *   <li>{@link com.zalnono.testona.variants.variant.datamodel.impl.StringToVariantMapEntryImpl#getTypedValue <em>Value</em>}</li>
 * </ul>
 *
 * @generated
 */
public class StringToVariantMapEntryImpl extends EObjectImpl implements BasicEMap.Entry<String, Variant> {
	/**
	 * The default value of the '{@link #getTypedKey() <em>Key</em>}' attribute.
	 * @generated
	 */
	protected static final String KEY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTypedKey() <em>Key</em>}' attribute.
	 * @generated
	 */
	protected String key = KEY_EDEFAULT;

	/**
	 * The cached value of the '{@link #getTypedValue() <em>Value</em>}' reference.
	 * @generated
	 */
	protected Variant value;

	/**
	 * @generated
	 */
	protected StringToVariantMapEntryImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.STRING_TO_VARIANT_MAP_ENTRY;
	}

	/**
	 * @generated
	 */
	public String getTypedKey() {
		return key;
	}

	/**
	 * @generated
	 */
	public void setTypedKey(String newKey) {
		String oldKey = key;
		key = newKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.STRING_TO_VARIANT_MAP_ENTRY__KEY, oldKey, key));
	}

	/**
	 * @generated
	 */
	public Variant getTypedValue() {
		if (value != null && value.eIsProxy()) {
			InternalEObject oldValue = (InternalEObject)value;
			value = (Variant)eResolveProxy(oldValue);
			if (value != oldValue) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DatamodelPackage.STRING_TO_VARIANT_MAP_ENTRY__VALUE, oldValue, value));
			}
		}
		return value;
	}

	/**
	 * @generated
	 */
	public Variant basicGetTypedValue() {
		return value;
	}

	/**
	 * @generated
	 */
	public void setTypedValue(Variant newValue) {
		Variant oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.STRING_TO_VARIANT_MAP_ENTRY__VALUE, oldValue, value));
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DatamodelPackage.STRING_TO_VARIANT_MAP_ENTRY__KEY:
				return getTypedKey();
			case DatamodelPackage.STRING_TO_VARIANT_MAP_ENTRY__VALUE:
				if (resolve) return getTypedValue();
				return basicGetTypedValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DatamodelPackage.STRING_TO_VARIANT_MAP_ENTRY__KEY:
				setTypedKey((String)newValue);
				return;
			case DatamodelPackage.STRING_TO_VARIANT_MAP_ENTRY__VALUE:
				setTypedValue((Variant)newValue);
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
			case DatamodelPackage.STRING_TO_VARIANT_MAP_ENTRY__KEY:
				setTypedKey(KEY_EDEFAULT);
				return;
			case DatamodelPackage.STRING_TO_VARIANT_MAP_ENTRY__VALUE:
				setTypedValue((Variant)null);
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
			case DatamodelPackage.STRING_TO_VARIANT_MAP_ENTRY__KEY:
				return KEY_EDEFAULT == null ? key != null : !KEY_EDEFAULT.equals(key);
			case DatamodelPackage.STRING_TO_VARIANT_MAP_ENTRY__VALUE:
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
		result.append(" (key: ");
		result.append(key);
		result.append(')');
		return result.toString();
	}

	/**
	 * @generated
	 */
	protected int hash = -1;

	/**
	 * @generated
	 */
	public int getHash() {
		if (hash == -1) {
			Object theKey = getKey();
			hash = (theKey == null ? 0 : theKey.hashCode());
		}
		return hash;
	}

	/**
	 * @generated
	 */
	public void setHash(int hash) {
		this.hash = hash;
	}

	/**
	 * @generated
	 */
	public String getKey() {
		return getTypedKey();
	}

	/**
	 * @generated
	 */
	public void setKey(String key) {
		setTypedKey(key);
	}

	/**
	 * @generated
	 */
	public Variant getValue() {
		return getTypedValue();
	}

	/**
	 * @generated
	 */
	public Variant setValue(Variant value) {
		Variant oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	public EMap<String, Variant> getEMap() {
		EObject container = eContainer();
		return container == null ? null : (EMap<String, Variant>)container.eGet(eContainmentFeature());
	}

} //StringToVariantMapEntryImpl
