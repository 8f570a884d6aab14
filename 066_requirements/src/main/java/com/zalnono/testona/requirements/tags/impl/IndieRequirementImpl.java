package com.zalnono.testona.requirements.tags.impl;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.TagsPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Indie Requirement</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.requirements.tags.impl.IndieRequirementImpl#getUrl <em>Url</em>}</li>
 *   <li>{@link com.zalnono.testona.requirements.tags.impl.IndieRequirementImpl#getId <em>Id</em>}</li>
 *   <li>{@link com.zalnono.testona.requirements.tags.impl.IndieRequirementImpl#getModuleNbr <em>Module Nbr</em>}</li>
 *   <li>{@link com.zalnono.testona.requirements.tags.impl.IndieRequirementImpl#getValue_2 <em>Value</em>}</li>
 *   <li>{@link com.zalnono.testona.requirements.tags.impl.IndieRequirementImpl#getHashCode <em>Hash Code</em>}</li>
 * </ul>
 *
 * @generated
 */
public class IndieRequirementImpl extends EObjectImpl implements IndieRequirement {
	/**
	 * The default value of the '{@link #getUrl() <em>Url</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUrl()
	 * @generated
	 * @ordered
	 */
	protected static final String URL_EDEFAULT = "";

	/**
	 * The cached value of the '{@link #getUrl() <em>Url</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUrl()
	 * @generated
	 * @ordered
	 */
	protected String url = URL_EDEFAULT;

	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getId()
	 * @generated
	 * @ordered
	 */
	protected static final String ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getId()
	 * @generated
	 * @ordered
	 */
	protected String id = ID_EDEFAULT;
	/**
	 * The default value of the '{@link #getModuleNbr() <em>Module Nbr</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getModuleNbr()
	 * @generated
	 * @ordered
	 */
	protected static final int MODULE_NBR_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getModuleNbr() <em>Module Nbr</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getModuleNbr()
	 * @generated
	 * @ordered
	 */
	protected int moduleNbr = MODULE_NBR_EDEFAULT;

	/**
	 * The default value of the '{@link #getValue_2() <em>Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getValue_2()
	 * @generated
	 * @ordered
	 */
	protected static final String VALUE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getValue_2() <em>Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getValue_2()
	 * @generated
	 * @ordered
	 */
	protected String value = VALUE_EDEFAULT;

	/**
	 * The default value of the '{@link #getHashCode() <em>Hash Code</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHashCode()
	 * @generated
	 * @ordered
	 */
	protected static final int HASH_CODE_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getHashCode() <em>Hash Code</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHashCode()
	 * @generated
	 * @ordered
	 */
	protected int hashCode = HASH_CODE_EDEFAULT;

	
	public static final String DELIMITER = "@";
	
	protected IndieRequirementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TagsPackage.Literals.INDIE_REQUIREMENT;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String newUrl) {
		String oldUrl = url;
		url = newUrl;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TagsPackage.INDIE_REQUIREMENT__URL, oldUrl, url));
	}

	public String getId() {
		return id;
	}

	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TagsPackage.INDIE_REQUIREMENT__ID, oldId, id));
	}
	
	public int getModuleNbr() {
		return moduleNbr;
	}

	public void setModuleNbr(int newModuleNbr) {
		int oldModuleNbr = moduleNbr;
		moduleNbr = newModuleNbr;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					TagsPackage.INDIE_REQUIREMENT__MODULE_NBR, oldModuleNbr,
					moduleNbr));
	}

	public String getValue_2() {
		return value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String newValue) {
		String oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TagsPackage.INDIE_REQUIREMENT__VALUE, oldValue, value));
	}

	public int getHashCode() {
		return hashCode;
	}

	public void setHashCode(int newHashCode) {
		int oldHashCode = hashCode;
		hashCode = newHashCode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					TagsPackage.INDIE_REQUIREMENT__HASH_CODE, oldHashCode,
					hashCode));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case TagsPackage.INDIE_REQUIREMENT__URL:
			return getUrl();
		case TagsPackage.INDIE_REQUIREMENT__ID:
			return getId();
		case TagsPackage.INDIE_REQUIREMENT__MODULE_NBR:
			return getModuleNbr();
		case TagsPackage.INDIE_REQUIREMENT__VALUE:
			return getValue_2();
		case TagsPackage.INDIE_REQUIREMENT__HASH_CODE:
			return getHashCode();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case TagsPackage.INDIE_REQUIREMENT__URL:
			setUrl((String)newValue);
			return;
		case TagsPackage.INDIE_REQUIREMENT__ID:
			setId((String)newValue);
			return;
		case TagsPackage.INDIE_REQUIREMENT__MODULE_NBR:
			setModuleNbr((Integer)newValue);
			return;
		case TagsPackage.INDIE_REQUIREMENT__VALUE:
			setValue((String)newValue);
			return;
		case TagsPackage.INDIE_REQUIREMENT__HASH_CODE:
			setHashCode((Integer)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case TagsPackage.INDIE_REQUIREMENT__URL:
			setUrl(URL_EDEFAULT);
			return;
		case TagsPackage.INDIE_REQUIREMENT__ID:
			setId(ID_EDEFAULT);
			return;
		case TagsPackage.INDIE_REQUIREMENT__MODULE_NBR:
			setModuleNbr(MODULE_NBR_EDEFAULT);
			return;
		case TagsPackage.INDIE_REQUIREMENT__VALUE:
			setValue(VALUE_EDEFAULT);
			return;
		case TagsPackage.INDIE_REQUIREMENT__HASH_CODE:
			setHashCode(HASH_CODE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case TagsPackage.INDIE_REQUIREMENT__URL:
			return URL_EDEFAULT == null ? url != null : !URL_EDEFAULT.equals(url);
		case TagsPackage.INDIE_REQUIREMENT__ID:
			return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
		case TagsPackage.INDIE_REQUIREMENT__MODULE_NBR:
			return moduleNbr != MODULE_NBR_EDEFAULT;
		case TagsPackage.INDIE_REQUIREMENT__VALUE:
			return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
		case TagsPackage.INDIE_REQUIREMENT__HASH_CODE:
			return hashCode != HASH_CODE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (url: ");
		result.append(url);
		result.append(", id: ");
		result.append(id);
		result.append(", moduleNbr: ");
		result.append(moduleNbr);
		result.append(", value: ");
		result.append(value);
		result.append(", hashCode: ");
		result.append(hashCode);
		result.append(')');
		return result.toString();
	}

	@Override
	public void updateValue(String value, int hash) {
		if (value == null) {
			this.value = "";
			Logger.warn("Requirements value must not be null");
		} else {
			this.value = value;
		}
		this.hashCode = hash;
	}

	@Override
	public String serializeValue() {
		return hashCode + DELIMITER + value;
	}

} //IndieRequirementImpl
