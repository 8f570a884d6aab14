package com.zalnono.testona.iconmanager.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.iconmanager.IconManager;
import com.zalnono.testona.iconmanager.IconmanagerPackage;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.util.permission.Permission;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class IconManagerImpl extends TagImpl implements IconManager {
	/**
	 * The cached value of the '{@link #getCustomIcons() <em>Custom Icons</em>}'
	 * map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @see #getCustomIcons()
	 * @generated
	 */
	protected EMap<String, String> customIcons;

	/**
	 * <!-- begin-user-doc -->
	 * NOT
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public IconManagerImpl() {
		super();
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestonaObject.class,
				Permission.REQUIRED);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IconmanagerPackage.Literals.ICON_MANAGER;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public EMap<String, String> getCustomIcons() {
		if (customIcons == null) {
			customIcons = new EcoreEMap<String, String>(
					IconmanagerPackage.Literals.STRING_TO_STRING_MAP,
					StringToStringMapImpl.class, this,
					IconmanagerPackage.ICON_MANAGER__CUSTOM_ICONS);
		}
		return customIcons;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	public void addCustomIcon(String url, String name) {
		getCustomIcons().put(name, url);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	public void renameCustomIcon(String oldName, String newName) {
		String url = getCustomIcons().get(oldName);
		if (url != null) {
			getCustomIcons().removeKey(oldName);
			getCustomIcons().put(newName, url);
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	public void removeCustomIcon(String name) {
		getCustomIcons().remove(name);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	public EList<String> getCustomIconNames() {
		EList<String> result = new BasicEList<String>(getCustomIcons().keySet());
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	public String getCustomIconUrl(String name) {
		return getCustomIcons().get(name);
	}

	/**
	 * 
	 * @param uTF8EncodedUrl
	 *            - the UTF-8 encoded icon path
	 * @return the decoded (url) icon path
	 * @generated NOT
	 */
	public String getDecodedCustomIconUrl(String uTF8EncodedUrl) {
		if (uTF8EncodedUrl == null) {
			return null;
		}
		try {
			IPath path = URIUtil.toPath(new URI(uTF8EncodedUrl));
			// not a local file URI
			if (path == null) {
				return null;
			}
			return path.toOSString();
		} catch (URISyntaxException e) {
			return null;
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case IconmanagerPackage.ICON_MANAGER__CUSTOM_ICONS:
			return ((InternalEList<?>) getCustomIcons()).basicRemove(otherEnd,
					msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case IconmanagerPackage.ICON_MANAGER__CUSTOM_ICONS:
			if (coreType)
				return getCustomIcons();
			else
				return getCustomIcons().map();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case IconmanagerPackage.ICON_MANAGER__CUSTOM_ICONS:
			((EStructuralFeature.Setting) getCustomIcons()).set(newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case IconmanagerPackage.ICON_MANAGER__CUSTOM_ICONS:
			getCustomIcons().clear();
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case IconmanagerPackage.ICON_MANAGER__CUSTOM_ICONS:
			return customIcons != null && !customIcons.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @generated NOT
	 */
	@Override
	public Map<String, String> serialize() {
		Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<String, String> iconUrl : getCustomIcons().entrySet()) {
			result.put(iconUrl.getKey(), iconUrl.getValue());
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @generated NOT
	 */
	@Override
	public Tag unserialize(Map<String, String> attributes) {
		EMap<String, String> customIcons = getCustomIcons();
		customIcons.clear();
		for (Map.Entry<String, String> iconProperty : attributes.entrySet()) {
			try {
				URI uri = new URI(iconProperty.getValue());
				IPath path = URIUtil.toPath(uri);
				File file = path != null ? path.toFile() : null;
				if (file != null && file.exists()) {
					customIcons.put(iconProperty.getKey(),
							iconProperty.getValue());
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @generated NOT
	 */
	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @generated NOT
	 */
	@Override
	public boolean isExtendable() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @generated NOT
	 */
	@Override
	public boolean showInContextMenu() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @generated NOT
	 */
	@Override
	public boolean showInTagManagerGui() {
		return false;
	}
}
