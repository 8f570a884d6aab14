package com.zalnono.testona.requirements.tags.impl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * The part the map entries of the tags share whose value is an object they contain (an IndieModule
 * or an IndieRequirement): the key is feature 0, the contained value feature 1.
 * <!-- end-user-doc -->
 *
 * @generated NOT
 */
public abstract class ContainedValueMapEntryImpl<K, V extends EObject> extends EObjectImpl implements BasicEMap.Entry<K, V> {

	private static final int KEY = 0;

	private static final int VALUE = 1;

	protected K key;

	protected V value;

	protected int hash = -1;

	protected ContainedValueMapEntryImpl() {
		super();
	}

	public K getTypedKey() {
		return key;
	}

	public void setTypedKey(K newKey) {
		K oldKey = key;
		key = newKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, KEY, oldKey, key));
	}

	public V getTypedValue() {
		return value;
	}

	public NotificationChain basicSetTypedValue(V newValue, NotificationChain msgs) {
		V oldValue = value;
		value = newValue;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, VALUE, oldValue, newValue);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setTypedValue(V newValue) {
		if (newValue != value) {
			NotificationChain msgs = null;
			if (value != null)
				msgs = ((InternalEObject)value).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - VALUE, null, msgs);
			if (newValue != null)
				msgs = ((InternalEObject)newValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - VALUE, null, msgs);
			msgs = basicSetTypedValue(newValue, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, VALUE, newValue, newValue));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case VALUE:
				return basicSetTypedValue(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case KEY:
				return getTypedKey();
			case VALUE:
				return getTypedValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case KEY:
				setTypedKey((K)newValue);
				return;
			case VALUE:
				setTypedValue((V)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case KEY:
				setTypedKey(null);
				return;
			case VALUE:
				setTypedValue(null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case KEY:
				return key != null;
			case VALUE:
				return value != null;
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

	public K getKey() {
		return getTypedKey();
	}

	public void setKey(K key) {
		setTypedKey(key);
	}

	public V getValue() {
		return getTypedValue();
	}

	public V setValue(V value) {
		V oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}

}
