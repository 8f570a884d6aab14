/*
 * EMF model object holding two optional string properties, an absolute and a relative path, both
 * null by default. Each typed setter stores the value, then notifies listening adapters with the
 * old and new values. The reflective eSet and eUnset route through those setters, so they notify
 * the same way, while eGet routes through the getters. Any of these three given an unknown feature
 * ID passes it to the superclass. eIsSet treats a property as set only when it differs from its
 * null default.
 */
package com.zalnono.testona.tag.image.impl;

import com.zalnono.testona.tag.image.imagetag.ImagetagPackage;
import com.zalnono.testona.tag.image.imagetag.UriPath;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class UriPathImpl extends MinimalEObjectImpl.Container implements UriPath {
	/** The default value of the absolutePath property {@link #getAbsolutePath()} */
	protected static final String ABSOLUTE_PATH_EDEFAULT = null;
	/** The value of the absolutePath property {@link #getAbsolutePath()} set by {@link #setAbsolutePath(String)} */
	protected String absolutePath = ABSOLUTE_PATH_EDEFAULT;
	/** The default value of the relativePath property {@link #getRelativePath()} */
	protected static final String RELATIVE_PATH_EDEFAULT = null;
	/** The value of the relativePath property {@link #getRelativePath()} set by {@link #setRelativePath(String)} */
	protected String relativePath = RELATIVE_PATH_EDEFAULT;
	
	// Constructor
	public UriPathImpl() { super(); }

	@Override
	protected EClass eStaticClass() { return ImagetagPackage.Literals.URI_PATH; }

	@Override
	public String getAbsolutePath() { return absolutePath; }

	@Override
	public void setAbsolutePath(String newAbsolutePath) {
		String oldAbsolutePath = absolutePath;
		absolutePath = newAbsolutePath;
		// The notification is only built when some adapter listens, and it carries both old and
		// new value.
		if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, ImagetagPackage.URI_PATH__ABSOLUTE_PATH, oldAbsolutePath, absolutePath));
	}

	@Override
	public String getRelativePath() { return relativePath; }

	@Override
	public void setRelativePath(String newRelativePath) {
		String oldRelativePath = relativePath;
		relativePath = newRelativePath;
		// Same pattern as setAbsolutePath; only the feature ID differs, which is how listeners
		// tell the two properties apart.
		if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, ImagetagPackage.URI_PATH__RELATIVE_PATH, oldRelativePath, relativePath));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ImagetagPackage.URI_PATH__ABSOLUTE_PATH:
				return getAbsolutePath();
			case ImagetagPackage.URI_PATH__RELATIVE_PATH:
				return getRelativePath();
		}
		// Feature IDs not declared here are resolved by the superclass.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ImagetagPackage.URI_PATH__ABSOLUTE_PATH:
				// The cast runs before the setter, so a non-String value throws ClassCastException
				// and leaves the field unchanged.
				setAbsolutePath((String)newValue);
				return;
			case ImagetagPackage.URI_PATH__RELATIVE_PATH:
				setRelativePath((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ImagetagPackage.URI_PATH__ABSOLUTE_PATH:
				// Unsetting goes through the setter, so listeners see a SET notification whose new
				// value is the null default.
				setAbsolutePath(ABSOLUTE_PATH_EDEFAULT);
				return;
			case ImagetagPackage.URI_PATH__RELATIVE_PATH:
				setRelativePath(RELATIVE_PATH_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ImagetagPackage.URI_PATH__ABSOLUTE_PATH:
				// With a null default only the first branch runs: a fresh or unset instance
				// reports false, and any non-null path reports true.
				return ABSOLUTE_PATH_EDEFAULT == null ? absolutePath != null : !ABSOLUTE_PATH_EDEFAULT.equals(absolutePath);
			case ImagetagPackage.URI_PATH__RELATIVE_PATH:
				return RELATIVE_PATH_EDEFAULT == null ? relativePath != null : !RELATIVE_PATH_EDEFAULT.equals(relativePath);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form, without property values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (AbsolutePath: ");
		// A null field prints as the text null, so a fresh instance ends with (AbsolutePath: null,
		// RelativePath: null).
		result.append(absolutePath);
		result.append(", RelativePath: ");
		result.append(relativePath);
		result.append(')');
		return result.toString();
	}

}
