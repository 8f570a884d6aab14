package com.zalnono.testona.requirements.tags.impl;

import com.zalnono.testona.requirements.tags.TagsPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>String To String List Map Entry</b></em>': the
 * requirement ids of one view, keyed by the module number. Setting a value copies the given ids
 * into the entry's own list.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.requirements.tags.impl.StringToStringListMapEntryImpl#getTypedKey <em>Key</em>}</li>
 *   <li>{@link com.zalnono.testona.requirements.tags.impl.StringToStringListMapEntryImpl#getTypedValue <em>Value</em>}</li>
 * </ul>
 *
 * @generated
 */
public class StringToStringListMapEntryImpl extends EObjectImpl implements BasicEMap.Entry<String, EList<String>> {

	protected static final String KEY_EDEFAULT = null;

	protected String key = KEY_EDEFAULT;

	protected EList<String> value;

	protected int hash = -1;

	protected StringToStringListMapEntryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TagsPackage.Literals.STRING_TO_STRING_LIST_MAP_ENTRY;
	}

	public String getTypedKey() {
		return key;
	}

	public void setTypedKey(String newKey) {
		String oldKey = key;
		key = newKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TagsPackage.STRING_TO_STRING_LIST_MAP_ENTRY__KEY, oldKey, key));
	}

	public EList<String> getTypedValue() {
		if (value == null) {
			value = new EDataTypeUniqueEList<String>(String.class, this, TagsPackage.STRING_TO_STRING_LIST_MAP_ENTRY__VALUE);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TagsPackage.STRING_TO_STRING_LIST_MAP_ENTRY__KEY:
				return getTypedKey();
			case TagsPackage.STRING_TO_STRING_LIST_MAP_ENTRY__VALUE:
				return getTypedValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TagsPackage.STRING_TO_STRING_LIST_MAP_ENTRY__KEY:
				setTypedKey((String)newValue);
				return;
			case TagsPackage.STRING_TO_STRING_LIST_MAP_ENTRY__VALUE:
				getTypedValue().clear();
				getTypedValue().addAll((Collection<? extends String>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TagsPackage.STRING_TO_STRING_LIST_MAP_ENTRY__KEY:
				setTypedKey(KEY_EDEFAULT);
				return;
			case TagsPackage.STRING_TO_STRING_LIST_MAP_ENTRY__VALUE:
				getTypedValue().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TagsPackage.STRING_TO_STRING_LIST_MAP_ENTRY__KEY:
				return KEY_EDEFAULT == null ? key != null : !KEY_EDEFAULT.equals(key);
			case TagsPackage.STRING_TO_STRING_LIST_MAP_ENTRY__VALUE:
				return value != null && !value.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	public int getHash() {
		if (hash == -1) {
			Object theKey = getKey();
			hash = (theKey == null ? 0 : theKey.hashCode());
		}
		return hash;
	}

	public void setHash(int hash) {
		this.hash = hash;
	}

	public String getKey() {
		return getTypedKey();
	}

	public void setKey(String key) {
		setTypedKey(key);
	}

	public EList<String> getValue() {
		return getTypedValue();
	}

	public EList<String> setValue(EList<String> value) {
		EList<String> oldValue = new BasicEList<String>(getValue());
		getTypedValue().clear();
		getTypedValue().addAll(value == getTypedValue() ? oldValue : value);
		return oldValue;
	}

} //StringToStringListMapEntryImpl
