package com.zalnono.testona.requirements.tags.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.requirements.export.RequirementTagExportSource;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.tags.TagsPackage;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.util.ITestonaExportSource;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

/**
 * <!-- begin-user-doc -->An implementation of the model object '<em><b>Requirement Tag</b></em>'.<!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link RequirementTagImpl#getIds <em>Ids</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class RequirementTagImpl 
extends TagImpl
implements RequirementTag {
	
	/**
	 * The cached value of the '{@link #getIds() <em>Ids</em>}' attribute list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getIds()
	 * @generated
	 * @ordered
	 */
	protected EList<String> ids;

	@Override
	protected EClass eStaticClass() {
		return TagsPackage.Literals.REQUIREMENT_TAG;
	}

	public EList<String> getIds() {
		if (ids == null) {
			ids = new EDataTypeUniqueEList<String>(String.class, this, TagsPackage.REQUIREMENT_TAG__IDS);
		}
		return ids;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TagsPackage.REQUIREMENT_TAG__IDS:
				return getIds();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TagsPackage.REQUIREMENT_TAG__IDS:
				getIds().clear();
				getIds().addAll((Collection<? extends String>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TagsPackage.REQUIREMENT_TAG__IDS:
				getIds().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TagsPackage.REQUIREMENT_TAG__IDS:
				return ids != null && !ids.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (ids: ");
		result.append(ids);
		result.append(')');
		return result.toString();
	}

	@Override
	public void addReq(String id) {
		this.getIds().add(id);
	}

	@Override
	public void removeReqs(Collection<IndieRequirement> reqs) {
		EList<String> ids = getIds();
		for (IndieRequirement req : reqs) {
			ids.remove(req.getId());
		}
	}

	@Override
	public void removeReqs(int moduleNbr) {
		String prefix = TagUtils.getFullId(moduleNbr, "");
		Iterator<String> iter = getIds().iterator();
		while (iter.hasNext())
			if (iter.next().startsWith(prefix))
				iter.remove();
	}

	@Override
	public void addReqs(Collection<IndieRequirement> reqs) {
		EList<String> ids = getIds();
		for (IndieRequirement req : reqs) {
			ids.add(req.getId());
		}
	}

	@Override
	public void merge(RequirementTag reqTag) {
		EList<String> ids = getIds();
		for (String s : reqTag.getIds())
			ids.add(s);
	}

	@Override
	public boolean contains(RequirementTag reqTag) {
		return this.getIds().containsAll(reqTag.getIds());
	}
	
	@Override
	public void removeReq(String id) {
		getIds().remove(id);
	}


	public Iterator<String> getIterator() {
		return getIds().iterator();
	}
	
	@Override
	public boolean isEmpty() {
		return getIds().isEmpty();
	}

	public int size() {
		return getIds().size();
	}

	private static final char ESCAPE = '\\';
	private static final char DELIMITER = ',';

	@Override
	public HashMap<String, String> serialize() {
		HashMap<String, String> rslt = new HashMap<String, String>();
		if (getIds().isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String s : getIds()) {
			for(int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == ESCAPE || c == DELIMITER) {
					sb.append(ESCAPE);
				}
				sb.append(c);
			}
			sb.append(DELIMITER);
		}
		rslt.put("RequirementId", sb.toString());
		return rslt;
	}
	
	@Override
	public Tag unserialize(Map<String, String> attributes) {
		getIds().clear();
		String values = attributes.get("RequirementId");
		if (values == null) {
			return this;
		}
		StringBuilder sb = new StringBuilder();
		boolean isEscaped = false;
		for(int i = 0; i < values.length(); i++) {
			char c = values.charAt(i);
			if (!isEscaped && c == ESCAPE) {
				isEscaped = true;
				continue;
			}
			if (!isEscaped && c == DELIMITER) {
				ids.add(sb.toString());
				sb.setLength(0);
			} else {
				sb.append(c);
			}
			isEscaped = false;
		}
		if (sb.length() > 0) {
			ids.add(sb.toString());
		}
		return this;
	}

	@Override
	public String getTagType() {
		return "Requirement";
	}

	@Override
	public boolean showInContextMenu() {
		return false;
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
	public boolean containsModule(Integer moduleNbr) {
		String prefix = moduleNbr+IndieRequirementImpl.DELIMITER;
		for (String s : getIds()) {
			if (s.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter) {
        if (adapter == ITestonaExportSource.class) {
            return new RequirementTagExportSource(this);
        } else return super.getAdapter(adapter);
	}
	
	@Override
	public boolean containsReq(String reqId) {
		return getIds().contains(reqId);
	}

} //RequirementTagImpl
