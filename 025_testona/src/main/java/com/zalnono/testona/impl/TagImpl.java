package com.zalnono.testona.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.util.permission.PermissionFactory;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Tag</b></em>'. The base of all tags: a plain tag
 * keeps its data in its content map, is allowed on every kind of element and shows in the menus
 * and the tag manager.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.impl.TagImpl#getTagType <em>Tag Type</em>}</li>
 *   <li>{@link com.zalnono.testona.impl.TagImpl#getContent <em>Content</em>}</li>
 *   <li>{@link com.zalnono.testona.impl.TagImpl#getPermissions <em>Permissions</em>}</li>
 * </ul>
 *
 * @generated
 */
public class TagImpl extends GlobalSuperTypeImpl implements Tag {
	/**
	 * The contributor of the editor's property tabs, which tag property tabs join by default.
	 */
	private static final String DIAGRAM_CONTRIBUTOR_ID = "com.zalnono.testona.diagram";

	/**
	 * The default value of the '{@link #getTagType() <em>Tag Type</em>}' attribute.
	 * @see #getTagType()
	 * @generated
	 * @ordered
	 */
	protected static final String TAG_TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTagType() <em>Tag Type</em>}' attribute.
	 * @see #getTagType()
	 * @generated
	 * @ordered
	 */
	protected String tagType = TAG_TYPE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getContent() <em>Content</em>}' map.
	 * @see #getContent()
	 * @generated
	 * @ordered
	 */
	protected EMap<String, String> content;

	/**
	 * The cached value of the '{@link #getPermissions() <em>Permissions</em>}' containment reference.
	 * @see #getPermissions()
	 * @generated
	 * @ordered
	 */
	protected TestonaTagPermission permissions;

	/**
	 * Creates a tag whose permissions allow it on every kind of element.
	 * @generated NOT
	 */
	public TagImpl() {
		super();
		setPermissions(PermissionFactory.eINSTANCE.createTestonaTagPermission());
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return TestonaPackage.Literals.TAG;
	}

	/**
	 * @generated
	 */
	@Override
	public String getTagType() {
		return tagType;
	}

	/**
	 * @generated
	 */
	@Override
	public void setTagType(String newTagType) {
		String oldTagType = tagType;
		tagType = newTagType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestonaPackage.TAG__TAG_TYPE, oldTagType, tagType));
	}

	/**
	 * @generated
	 */
	@Override
	public EMap<String, String> getContent() {
		if (content == null) {
			content = new EcoreEMap<String,String>(TestonaPackage.Literals.STRING_TO_SERIALIZABLE_MAP_ENTRY, StringToSerializableMapEntryImpl.class, this, TestonaPackage.TAG__CONTENT);
		}
		return content;
	}

	/**
	 * @generated
	 */
	@Override
	public TestonaTagPermission getPermissions() {
		return permissions;
	}

	/**
	 * @generated
	 */
	public NotificationChain basicSetPermissions(TestonaTagPermission newPermissions, NotificationChain msgs) {
		TestonaTagPermission oldPermissions = permissions;
		permissions = newPermissions;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, TestonaPackage.TAG__PERMISSIONS, oldPermissions, newPermissions);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Permissions that belong to another tag stay there: this tag gets a copy of them (copies of
	 * tags are given the permissions of their original this way).
	 * @generated NOT
	 */
	@Override
	public void setPermissions(TestonaTagPermission newPermissions) {
		if (newPermissions != null && newPermissions.eContainer() != null && newPermissions.eContainer() != this) {
			TestonaTagPermission copy = PermissionFactory.eINSTANCE.createTestonaTagPermission();
			copy.copyFrom(newPermissions);
			newPermissions = copy;
		}
		if (newPermissions != permissions) {
			NotificationChain msgs = null;
			if (permissions != null)
				msgs = ((InternalEObject)permissions).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - TestonaPackage.TAG__PERMISSIONS, null, msgs);
			if (newPermissions != null)
				msgs = ((InternalEObject)newPermissions).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - TestonaPackage.TAG__PERMISSIONS, null, msgs);
			msgs = basicSetPermissions(newPermissions, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestonaPackage.TAG__PERMISSIONS, newPermissions, newPermissions));
	}

	/**
	 * Returns the permissions, creating new ones (all allowed) when this tag has none.
	 * @generated NOT
	 */
	@Override
	public TestonaTagPermission getTagPermission() {
		if (permissions == null) {
			setPermissions(PermissionFactory.eINSTANCE.createTestonaTagPermission());
		}
		return permissions;
	}

	/**
	 * Returns a copy of the content.
	 * @generated NOT
	 */
	@Override
	public Map<String, String> serialize() {
		Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : getContent()) {
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}

	/**
	 * Replaces the content with the given attributes.
	 * @generated NOT
	 */
	@Override
	public Tag unserialize(Map<String, String> attributes) {
		getContent().clear();
		for (Map.Entry<String, String> entry : attributes.entrySet()) {
			getContent().put(entry.getKey(), entry.getValue());
		}
		return this;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean showInContextMenu() {
		return true;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean showInTagManagerGui() {
		return true;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean isExtendable() {
		return true;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean isModifiable() {
		return true;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean hasOwnPropertyTab() {
		return false;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public String getPropertySectionClass() {
		return null;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public String getContributorId() {
		return DIAGRAM_CONTRIBUTOR_ID;
	}

	/**
	 * Adapters come from the platform's adapter manager.
	 * @generated NOT
	 */
	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	/**
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TestonaPackage.TAG__CONTENT:
				return ((InternalEList<?>)getContent()).basicRemove(otherEnd, msgs);
			case TestonaPackage.TAG__PERMISSIONS:
				return basicSetPermissions(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestonaPackage.TAG__TAG_TYPE:
				return getTagType();
			case TestonaPackage.TAG__CONTENT:
				if (coreType) return getContent();
				else return getContent().map();
			case TestonaPackage.TAG__PERMISSIONS:
				return getPermissions();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestonaPackage.TAG__TAG_TYPE:
				setTagType((String)newValue);
				return;
			case TestonaPackage.TAG__CONTENT:
				((EStructuralFeature.Setting)getContent()).set(newValue);
				return;
			case TestonaPackage.TAG__PERMISSIONS:
				setPermissions((TestonaTagPermission)newValue);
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
			case TestonaPackage.TAG__TAG_TYPE:
				setTagType(TAG_TYPE_EDEFAULT);
				return;
			case TestonaPackage.TAG__CONTENT:
				getContent().clear();
				return;
			case TestonaPackage.TAG__PERMISSIONS:
				setPermissions((TestonaTagPermission)null);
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
			case TestonaPackage.TAG__TAG_TYPE:
				return TAG_TYPE_EDEFAULT == null ? tagType != null : !TAG_TYPE_EDEFAULT.equals(tagType);
			case TestonaPackage.TAG__CONTENT:
				return content != null && !content.isEmpty();
			case TestonaPackage.TAG__PERMISSIONS:
				return permissions != null;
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
		result.append(" (TagType: ");
		result.append(tagType);
		result.append(')');
		return result.toString();
	}

} //TagImpl
