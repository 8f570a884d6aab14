package com.zalnono.testona.defaultclass.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.defaultclass.DefaultClassTag;
import com.zalnono.testona.defaultclass.DefaultclassPackage;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.util.permission.Permission;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Default Class Tag</b></em>'. It is allowed on
 * classifications only and is written to a file as the id of the default class under the key
 * "defaultID".
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.defaultclass.impl.DefaultClassTagImpl#getDefault <em>Default</em>}</li>
 * </ul>
 *
 * @generated
 */
public class DefaultClassTagImpl extends TagImpl implements DefaultClassTag {
	private static final String DEFAULT_SERIALISATION_KEY = "defaultID"; //$NON-NLS-1$

	/**
	 * The default value of the '{@link #getDefault() <em>Default</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDefault()
	 * @generated
	 * @ordered
	 */
	protected static final int DEFAULT_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getDefault() <em>Default</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDefault()
	 * @generated
	 * @ordered
	 */
	protected int default_ = DEFAULT_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public DefaultClassTagImpl() {
		super();
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestonaClassification.class, Permission.ALLOWED);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return DefaultclassPackage.Literals.DEFAULT_CLASS_TAG;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int getDefault() {
		return default_;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDefault(int newDefault) {
		int oldDefault = default_;
		default_ = newDefault;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DefaultclassPackage.DEFAULT_CLASS_TAG__DEFAULT, oldDefault, default_));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public Map<String, String> serialize() {
		Map<String, String> map = new HashMap<String, String>();
		map.put(DEFAULT_SERIALISATION_KEY, String.valueOf(default_));
		return map;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public Tag unserialize(Map<String, String> attributes) {
		setDefault(Integer.parseInt(attributes.get(DEFAULT_SERIALISATION_KEY)));
		return this;
	}

	/**
	 * The default class is set with its own command, not through the tag menu.
	 * @generated NOT
	 */
	@Override
	public boolean showInContextMenu() {
		return false;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean showInTagManagerGui() {
		return false;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean isExtendable() {
		return false;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DefaultclassPackage.DEFAULT_CLASS_TAG__DEFAULT:
				return getDefault();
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
			case DefaultclassPackage.DEFAULT_CLASS_TAG__DEFAULT:
				setDefault((Integer)newValue);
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
			case DefaultclassPackage.DEFAULT_CLASS_TAG__DEFAULT:
				setDefault(DEFAULT_EDEFAULT);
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
			case DefaultclassPackage.DEFAULT_CLASS_TAG__DEFAULT:
				return default_ != DEFAULT_EDEFAULT;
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
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (default: ");
		result.append(default_);
		result.append(')');
		return result.toString();
	}

} // DefaultClassTagImpl
