package com.zalnono.testona.customtagwrapper.impl;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Tag;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.customtagwrapper.CustomtagwrapperPackage;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.util.ITestonaExportSource;

import java.util.Collections;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Custom Tag Wrapper</b></em>'.
 * The content, the property section and the export of the wrapper are those of its data tag.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.customtagwrapper.impl.CustomTagWrapperImpl#getDataTag <em>Data Tag</em>}</li>
 *   <li>{@link com.zalnono.testona.customtagwrapper.impl.CustomTagWrapperImpl#getCustomType <em>Custom Type</em>}</li>
 * </ul>
 *
 * @generated
 */
public class CustomTagWrapperImpl extends TagImpl implements CustomTagWrapper {
	/**
	 * The cached value of the '{@link #getDataTag() <em>Data Tag</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDataTag()
	 * @generated
	 * @ordered
	 */
	protected Tag dataTag;

	/**
	 * The default value of the '{@link #getCustomType() <em>Custom Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCustomType()
	 * @generated
	 * @ordered
	 */
	protected static final String CUSTOM_TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCustomType() <em>Custom Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCustomType()
	 * @generated
	 * @ordered
	 */
	protected String customType = CUSTOM_TYPE_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public CustomTagWrapperImpl() {
		super();
	}

	/**
	 * Creates a wrapper of the given custom type around the data tag.
	 */
	public CustomTagWrapperImpl(String customType, Tag dataTag) {
		this();
		setCustomType(customType);
		setDataTag(dataTag);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return CustomtagwrapperPackage.Literals.CUSTOM_TAG_WRAPPER;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Tag getDataTag() {
		return dataTag;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetDataTag(Tag newDataTag, NotificationChain msgs) {
		Tag oldDataTag = dataTag;
		dataTag = newDataTag;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, CustomtagwrapperPackage.CUSTOM_TAG_WRAPPER__DATA_TAG, oldDataTag, newDataTag);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDataTag(Tag newDataTag) {
		if (newDataTag != dataTag) {
			NotificationChain msgs = null;
			if (dataTag != null)
				msgs = ((InternalEObject)dataTag).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - CustomtagwrapperPackage.CUSTOM_TAG_WRAPPER__DATA_TAG, null, msgs);
			if (newDataTag != null)
				msgs = ((InternalEObject)newDataTag).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - CustomtagwrapperPackage.CUSTOM_TAG_WRAPPER__DATA_TAG, null, msgs);
			msgs = basicSetDataTag(newDataTag, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CustomtagwrapperPackage.CUSTOM_TAG_WRAPPER__DATA_TAG, newDataTag, newDataTag));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getCustomType() {
		return customType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setCustomType(String newCustomType) {
		String oldCustomType = customType;
		customType = newCustomType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CustomtagwrapperPackage.CUSTOM_TAG_WRAPPER__CUSTOM_TYPE, oldCustomType, customType));
	}

	@Override
	public String getWrappedTagName() {
		return dataTag.getClass().getCanonicalName();
	}

	@Override
	public Tag getNewWrappedTagInstance() {
		try {
			Tag newDataTag = dataTag.getClass().getDeclaredConstructor().newInstance();
			return new CustomTagWrapperImpl(customType, newDataTag);
		} catch (ReflectiveOperationException e) {
			Logger.error(e);
			return null;
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case CustomtagwrapperPackage.CUSTOM_TAG_WRAPPER__DATA_TAG:
				return basicSetDataTag(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CustomtagwrapperPackage.CUSTOM_TAG_WRAPPER__DATA_TAG:
				return getDataTag();
			case CustomtagwrapperPackage.CUSTOM_TAG_WRAPPER__CUSTOM_TYPE:
				return getCustomType();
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
			case CustomtagwrapperPackage.CUSTOM_TAG_WRAPPER__DATA_TAG:
				setDataTag((Tag)newValue);
				return;
			case CustomtagwrapperPackage.CUSTOM_TAG_WRAPPER__CUSTOM_TYPE:
				setCustomType((String)newValue);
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
			case CustomtagwrapperPackage.CUSTOM_TAG_WRAPPER__DATA_TAG:
				setDataTag((Tag)null);
				return;
			case CustomtagwrapperPackage.CUSTOM_TAG_WRAPPER__CUSTOM_TYPE:
				setCustomType(CUSTOM_TYPE_EDEFAULT);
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
			case CustomtagwrapperPackage.CUSTOM_TAG_WRAPPER__DATA_TAG:
				return dataTag != null;
			case CustomtagwrapperPackage.CUSTOM_TAG_WRAPPER__CUSTOM_TYPE:
				return CUSTOM_TYPE_EDEFAULT == null ? customType != null : !CUSTOM_TYPE_EDEFAULT.equals(customType);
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
		result.append(" (customType: ");
		result.append(customType);
		result.append(')');
		return result.toString();
	}

	@Override
	public String getTagType() {
		return customType;
	}

	@Override
	public Map<String, String> serialize() {
		if (dataTag == null) {
			return Collections.emptyMap();
		}
		return dataTag.serialize();
	}

	@Override
	public Tag unserialize(Map<String, String> attributes) {
		dataTag.unserialize(attributes);
		return this;
	}

	@Override
	public boolean showInContextMenu() {
		return true;
	}

	@Override
	public boolean showInTagManagerGui() {
		return true;
	}

	@Override
	public boolean isExtendable() {
		return false;
	}

	@Override
	public boolean hasOwnPropertyTab() {
		return dataTag.hasOwnPropertyTab();
	}

	@Override
	public String getPropertySectionClass() {
		return dataTag.getPropertySectionClass();
	}

	@Override
	public String getContributorId() {
		return dataTag.getContributorId();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter) {
		// exporters read the content of the data tag
		if (adapter == ITestonaExportSource.class) {
			return dataTag.getAdapter(adapter);
		}
		return super.getAdapter(adapter);
	}

} //CustomTagWrapperImpl
