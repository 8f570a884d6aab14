package com.zalnono.testona.requirements.tags.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.requirements.compatibility.v4_3.OldTagSerializerUtils;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.RequirementsConnectionsTag;
import com.zalnono.testona.requirements.tags.TagsPackage;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.util.permission.Permission;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Requirements Connections Tag</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.requirements.tags.impl.RequirementsConnectionsTagImpl#getModuleMap <em>Module Map</em>}</li>
 * </ul>
 *
 * @generated
 */
public class RequirementsConnectionsTagImpl extends TagImpl implements
		RequirementsConnectionsTag {
	/**
	 * The cached value of the '{@link #getModuleMap() <em>Module Map</em>}' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getModuleMap()
	 * @generated
	 * @ordered
	 */
	protected EMap<Integer, IndieModule> moduleMap;
	public RequirementsConnectionsTagImpl() {
		super();
		//this is hidden from the user, so we forbid it for all
		this.getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		//only TestonaObject itself requires it
		this.getTagPermission().setPermission(TestonaObject.class, Permission.REQUIRED);
	}
	@Override
	protected EClass eStaticClass() {
		return TagsPackage.Literals.REQUIREMENTS_CONNECTIONS_TAG;
	}
	public EMap<Integer, IndieModule> getModuleMap() {
		if (moduleMap == null) {
			moduleMap = new EcoreEMap<Integer,IndieModule>(TagsPackage.Literals.INT_TO_INDIE_MODULE_MAP_ENTRY, IntToIndieModuleMapEntryImpl.class, this, TagsPackage.REQUIREMENTS_CONNECTIONS_TAG__MODULE_MAP);
		}
		return moduleMap;
	}
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TagsPackage.REQUIREMENTS_CONNECTIONS_TAG__MODULE_MAP:
				return ((InternalEList<?>)getModuleMap()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TagsPackage.REQUIREMENTS_CONNECTIONS_TAG__MODULE_MAP:
				if (coreType) return getModuleMap();
				else return getModuleMap().map();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TagsPackage.REQUIREMENTS_CONNECTIONS_TAG__MODULE_MAP:
				((EStructuralFeature.Setting)getModuleMap()).set(newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TagsPackage.REQUIREMENTS_CONNECTIONS_TAG__MODULE_MAP:
				getModuleMap().clear();
				return;
		}
		super.eUnset(featureID);
	}
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TagsPackage.REQUIREMENTS_CONNECTIONS_TAG__MODULE_MAP:
				return moduleMap != null && !moduleMap.isEmpty();
		}
		return super.eIsSet(featureID);
	}
	@Override
	public void removeModule(int moduleNbr) {
		this.getModuleMap().removeKey(moduleNbr);
	}
	@Override
	public void addModule(IndieModule indieModule) {
		Integer moduleNbr = indieModule.getModuleNbr();
		if (moduleNbr < 0) {
			return;
		}
		this.getModuleMap().put(moduleNbr, indieModule);
	}
	@Override
	public int getModuleNbr(String url, boolean register) {
		for (IndieModule indieModule : getModuleMap().values()) {
			if (indieModule.getUrl().equals(url)) {
				return indieModule.getModuleNbr();
			}
		}
		return register ? registerModuleNbr(url) : -1;
	}
	private int registerModuleNbr(String url) {
		for (int moduleNbr=0 ; moduleNbr < 1000000 ; moduleNbr++) {
			if (!this.getModuleMap().containsKey(moduleNbr)) {
				addModule(moduleNbr, url);
				return moduleNbr;
			} 
		}
		return -1;
	}
	@Override
	public Collection<IndieModule> getModules() {
		return this.getModuleMap().values();
	}
	@Override
	public IndieModule getModule(Integer moduleNbr) {
		if (moduleNbr < 0) {
			return null;
		}
		return this.getModuleMap().get(moduleNbr);
	}
	@Override
	public boolean containsModule(Integer moduleNbr) {
		if (moduleNbr < 0) {
			return false;
		} else if (this.getModuleMap().get(moduleNbr) != null) {
			return true;
		} else {
			return false;
		}
	}
	@Override
	public boolean isEmpty() {
		return this.getModuleMap().isEmpty();
	}
	
	@Override
	public HashMap<String, String> serialize() {
		HashMap<String, String> rslt = new HashMap<String, String>();
		for (IndieModule indieModule : getModuleMap().values()) {
			rslt.put(indieModule.getModuleNbr().toString(), OldTagSerializerUtils.urlToOld(indieModule.getUrl()));
		}
		return rslt;
	}

	@Override
	public Tag unserialize(Map<String, String> values) {
		for(Map.Entry<String, String> entry : values.entrySet()) {
			addModule(Integer.parseInt(entry.getKey()), OldTagSerializerUtils.oldToUrl(entry.getValue()));
		}
		return this;
	}

	private void addModule(int moduleNbr, String url) {
		IndieModule indieModule = TagUtils.createModule(moduleNbr, url);
		addModule(indieModule);
	}
	@Override
	public String getTagType() {
		return "RequirementConnections";
	}
	@Override
	public boolean showInTagManagerGui() {
		return false;
	}
	@Override
	public boolean isExtendable() {
		return false;
	}

} //RequirementsConnectionsTagImpl
