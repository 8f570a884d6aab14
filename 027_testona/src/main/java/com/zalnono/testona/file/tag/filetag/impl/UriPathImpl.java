package com.zalnono.testona.file.tag.filetag.impl;

import com.zalnono.testona.file.tag.filetag.FiletagPackage;
import com.zalnono.testona.file.tag.filetag.UriPath;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Uri Path</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.file.tag.filetag.impl.UriPathImpl#getAbsolutePath <em>Absolute Path</em>}</li>
 *   <li>{@link com.zalnono.testona.file.tag.filetag.impl.UriPathImpl#getRelativePath <em>Relative Path</em>}</li>
 * </ul>
 *
 * @generated
 */
public class UriPathImpl extends EObjectImpl implements UriPath {
	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getAbsolutePath()
	 * @ordered
	 */
	protected static final String ABSOLUTE_PATH_EDEFAULT = null;

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getAbsolutePath()
	 * @ordered
	 */
	protected String absolutePath = ABSOLUTE_PATH_EDEFAULT;

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getRelativePath()
	 * @ordered
	 */
	protected static final String RELATIVE_PATH_EDEFAULT = null;

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getRelativePath()
	 * @ordered
	 */
	protected String relativePath = RELATIVE_PATH_EDEFAULT;

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	protected UriPathImpl() {
		super();
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	protected EClass eStaticClass() {
		return FiletagPackage.Literals.URI_PATH;
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public String getAbsolutePath() {
		return absolutePath;
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public void setAbsolutePath(String newAbsolutePath) {
		String oldAbsolutePath = absolutePath;
		absolutePath = newAbsolutePath;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, FiletagPackage.URI_PATH__ABSOLUTE_PATH, oldAbsolutePath, absolutePath));
		}
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public String getRelativePath() {
		return relativePath;
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public void setRelativePath(String newRelativePath) {
		String oldRelativePath = relativePath;
		relativePath = newRelativePath;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, FiletagPackage.URI_PATH__RELATIVE_PATH, oldRelativePath, relativePath));
		}
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case FiletagPackage.URI_PATH__ABSOLUTE_PATH:
			return getAbsolutePath();
		case FiletagPackage.URI_PATH__RELATIVE_PATH:
			return getRelativePath();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case FiletagPackage.URI_PATH__ABSOLUTE_PATH:
			setAbsolutePath((String) newValue);
			return;
		case FiletagPackage.URI_PATH__RELATIVE_PATH:
			setRelativePath((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case FiletagPackage.URI_PATH__ABSOLUTE_PATH:
			setAbsolutePath(ABSOLUTE_PATH_EDEFAULT);
			return;
		case FiletagPackage.URI_PATH__RELATIVE_PATH:
			setRelativePath(RELATIVE_PATH_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case FiletagPackage.URI_PATH__ABSOLUTE_PATH:
			return ABSOLUTE_PATH_EDEFAULT == null ? absolutePath != null : !ABSOLUTE_PATH_EDEFAULT.equals(absolutePath);
		case FiletagPackage.URI_PATH__RELATIVE_PATH:
			return RELATIVE_PATH_EDEFAULT == null ? relativePath != null : !RELATIVE_PATH_EDEFAULT.equals(relativePath);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (AbsolutePath: ");
		result.append(absolutePath);
		result.append(", RelativePath: ");
		result.append(relativePath);
		result.append(')');
		return result.toString();
	}

} //UriPathImpl
