package com.zalnono.testona.requirements.tags.impl;

import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.TagsPackage;

import java.util.Objects;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Indie Module</b></em>': the offline copy of a
 * connected table of a requirement source, by its number in the file and its URL.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.requirements.tags.impl.IndieModuleImpl#getModuleNbr <em>Module Nbr</em>}</li>
 *   <li>{@link com.zalnono.testona.requirements.tags.impl.IndieModuleImpl#getUrl <em>Url</em>}</li>
 * </ul>
 *
 * @generated
 */
public class IndieModuleImpl extends EObjectImpl implements IndieModule {

	protected static final Integer MODULE_NBR_EDEFAULT = null;

	protected Integer moduleNbr = MODULE_NBR_EDEFAULT;

	protected static final String URL_EDEFAULT = null;

	protected String url = URL_EDEFAULT;

	protected IndieModuleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TagsPackage.Literals.INDIE_MODULE;
	}

	public Integer getModuleNbr() {
		return moduleNbr;
	}

	public void setModuleNbr(Integer newModuleNbr) {
		Integer oldModuleNbr = moduleNbr;
		moduleNbr = newModuleNbr;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TagsPackage.INDIE_MODULE__MODULE_NBR, oldModuleNbr, moduleNbr));
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String newUrl) {
		String oldUrl = url;
		url = newUrl;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TagsPackage.INDIE_MODULE__URL, oldUrl, url));
	}

	/**
	 * The table path the URL names, or the URL itself when no connector reads it.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public String getModuleName() {
		try {
			final String table = ConnectionManager.INSTANCE.getParams(url).get("table");
			return table == null ? url : table;
		} catch (ExtensionException e) {
			return url;
		}
	}

	/**
	 * Modules are the same when they have the same number and URL, also in different files: the
	 * requirements visualization of all open editors keeps the modules that every file connects.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public boolean equals(Object object) {
		return object instanceof IndieModule && Objects.equals(moduleNbr, ((IndieModule) object).getModuleNbr())
				&& Objects.equals(url, ((IndieModule) object).getUrl());
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public int hashCode() {
		return Objects.hash(moduleNbr, url);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TagsPackage.INDIE_MODULE__MODULE_NBR:
				return getModuleNbr();
			case TagsPackage.INDIE_MODULE__URL:
				return getUrl();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TagsPackage.INDIE_MODULE__MODULE_NBR:
				setModuleNbr((Integer)newValue);
				return;
			case TagsPackage.INDIE_MODULE__URL:
				setUrl((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TagsPackage.INDIE_MODULE__MODULE_NBR:
				setModuleNbr(MODULE_NBR_EDEFAULT);
				return;
			case TagsPackage.INDIE_MODULE__URL:
				setUrl(URL_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TagsPackage.INDIE_MODULE__MODULE_NBR:
				return MODULE_NBR_EDEFAULT == null ? moduleNbr != null : !MODULE_NBR_EDEFAULT.equals(moduleNbr);
			case TagsPackage.INDIE_MODULE__URL:
				return URL_EDEFAULT == null ? url != null : !URL_EDEFAULT.equals(url);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (moduleNbr: ");
		result.append(moduleNbr);
		result.append(", url: ");
		result.append(url);
		result.append(')');
		return result.toString();
	}

} //IndieModuleImpl
