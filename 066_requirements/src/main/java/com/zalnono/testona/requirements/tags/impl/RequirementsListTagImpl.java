package com.zalnono.testona.requirements.tags.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementsListTag;
import com.zalnono.testona.requirements.tags.TagsPackage;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.util.permission.Permission;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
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
 * An implementation of the model object '<em><b>Requirements List Tag</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.requirements.tags.impl.RequirementsListTagImpl#getIndieRequirementsMap <em>Indie Requirements Map</em>}</li>
 * </ul>
 *
 * @generated
 */
public class RequirementsListTagImpl extends TagImpl implements
		RequirementsListTag {
	/**
	 * The cached value of the '{@link #getIndieRequirementsMap() <em>Indie Requirements Map</em>}' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIndieRequirementsMap()
	 * @generated
	 * @ordered
	 */
	protected EMap<String, IndieRequirement> indieRequirementsMap;

	public RequirementsListTagImpl() {
		super();
		//this is hidden from the user, so we forbid it for all
		this.getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		//only TestonaObject itself requires it
		this.getTagPermission().setPermission(TestonaObject.class, Permission.REQUIRED);
	}
	
	@Override
	protected EClass eStaticClass() {
		return TagsPackage.Literals.REQUIREMENTS_LIST_TAG;
	}
	
	public EMap<String, IndieRequirement> getIndieRequirementsMap() {
		if (indieRequirementsMap == null) {
			indieRequirementsMap = new EcoreEMap<String,IndieRequirement>(TagsPackage.Literals.STRING_TO_INDIE_REQUIREMENT_MAP_ENTRY, StringToIndieRequirementMapEntryImpl.class, this, TagsPackage.REQUIREMENTS_LIST_TAG__INDIE_REQUIREMENTS_MAP);
		}
		return indieRequirementsMap;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TagsPackage.REQUIREMENTS_LIST_TAG__INDIE_REQUIREMENTS_MAP:
				return ((InternalEList<?>)getIndieRequirementsMap()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TagsPackage.REQUIREMENTS_LIST_TAG__INDIE_REQUIREMENTS_MAP:
				if (coreType) return getIndieRequirementsMap();
				else return getIndieRequirementsMap().map();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TagsPackage.REQUIREMENTS_LIST_TAG__INDIE_REQUIREMENTS_MAP:
				((EStructuralFeature.Setting)getIndieRequirementsMap()).set(newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TagsPackage.REQUIREMENTS_LIST_TAG__INDIE_REQUIREMENTS_MAP:
				getIndieRequirementsMap().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TagsPackage.REQUIREMENTS_LIST_TAG__INDIE_REQUIREMENTS_MAP:
				return indieRequirementsMap != null && !indieRequirementsMap.isEmpty();
		}
		return super.eIsSet(featureID);
	}
	@Override
	public boolean containsReq(String fullId) {
		return getIndieRequirementsMap().containsKey(fullId);
	}
	@Override
	public void addReq(IndieRequirement indieReq) {
		String fullId = TagUtils.getFullId(indieReq);
		
		if (!getIndieRequirementsMap().containsKey(fullId)) {
			getIndieRequirementsMap().put(fullId, indieReq);
		}
	}
	@Override
	public void removeReq(String fullId) {
		getIndieRequirementsMap().remove(fullId);
	}
	@Override
	public void setReq(IndieRequirement indieReq) {
		if (getIndieRequirementsMap().containsKey(indieReq.getId())) {
			getIndieRequirementsMap().put(indieReq.getId(), indieReq);
		}
	}

	@Override
	public void removeReqs(int moduleNbr) {
		Iterator<Map.Entry<String, IndieRequirement>> iter = getIndieRequirementsMap().iterator();
		while(iter.hasNext()) {
			Map.Entry<String, IndieRequirement> next = iter.next();
			if (next.getValue().getModuleNbr() == moduleNbr) {
				iter.remove();
			}
		}
	}
	public IndieRequirement getReq(String indieReqId) {
		return getIndieRequirementsMap().get(indieReqId);
	}
	public Collection<IndieRequirement> getReqs() {
		return getIndieRequirementsMap().values();
	}

	@Override
	public HashMap<String, String> serialize() {
		HashMap<String, String> rslt = new HashMap<String, String>();
		for (Map.Entry<String, IndieRequirement> entry : getIndieRequirementsMap().entrySet()) {
			rslt.put(String.valueOf(entry.getKey()), entry.getValue().serializeValue());
		}
		return rslt;
	}

	@Override
	public Tag unserialize(Map<String, String> values) {
		for(Map.Entry<String, String> entry: values.entrySet()) {
			IndieRequirement req = TagUtils.unserializeRequirement(entry);
			getIndieRequirementsMap().put(entry.getKey(), req);
		}
		return this;
	}

	@Override
	public String getTagType() {
		return "RequirementsList";
	}

	@Override
	public boolean showInTagManagerGui() {
		return false;
	}

	@Override
	public boolean isExtendable() {
		return false;
	}
} //RequirementsListTagImpl
