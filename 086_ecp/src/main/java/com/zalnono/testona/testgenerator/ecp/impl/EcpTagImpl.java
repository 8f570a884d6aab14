package com.zalnono.testona.testgenerator.ecp.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.testgenerator.ecp.EcpPackage;
import com.zalnono.testona.testgenerator.ecp.EcpTag;
import com.zalnono.testona.testgenerator.ecp.ui.EcpTagPropertySource;
import com.zalnono.testona.util.permission.Permission;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Ecp Tag</b></em>'. Every class has one (the
 * generators read it on each class), valid until it is marked invalid in the Properties view; it
 * is written to a file as "true" or "false" under the key "valid".
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.testgenerator.ecp.impl.EcpTagImpl#getValid <em>Valid</em>}</li>
 * </ul>
 *
 * @generated
 */
public class EcpTagImpl extends TagImpl implements EcpTag {
	private static final String VALID_SERIALISATION_KEY = "valid"; //$NON-NLS-1$

	/**
	 * The default value of the '{@link #getValid() <em>Valid</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getValid()
	 * @generated
	 * @ordered
	 */
	protected static final boolean VALID_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #getValid() <em>Valid</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getValid()
	 * @generated
	 * @ordered
	 */
	protected boolean valid = VALID_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public EcpTagImpl() {
		super();
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestonaClass.class, Permission.REQUIRED);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return EcpPackage.Literals.ECP_TAG;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean getValid() {
		return valid;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setValid(boolean newValid) {
		boolean oldValid = valid;
		valid = newValid;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, EcpPackage.ECP_TAG__VALID, oldValid, valid));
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
		map.put(VALID_SERIALISATION_KEY, String.valueOf(valid));
		return map;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public Tag unserialize(Map<String, String> attributes) {
		setValid(Boolean.parseBoolean(attributes.get(VALID_SERIALISATION_KEY)));
		return this;
	}

	/**
	 * The "Validity" of the Properties view.
	 * @generated NOT
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			return new EcpTagPropertySource(this);
		}
		return super.getAdapter(adapter);
	}

	/**
	 * The validity is set in the Properties view, not through the tag menu.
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
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case EcpPackage.ECP_TAG__VALID:
				return getValid();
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
			case EcpPackage.ECP_TAG__VALID:
				setValid((Boolean)newValue);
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
			case EcpPackage.ECP_TAG__VALID:
				setValid(VALID_EDEFAULT);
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
			case EcpPackage.ECP_TAG__VALID:
				return valid != VALID_EDEFAULT;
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
		result.append(" (valid: ");
		result.append(valid);
		result.append(')');
		return result.toString();
	}

} // EcpTagImpl
