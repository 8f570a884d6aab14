package com.zalnono.testona.attributestag.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.attributestag.AttributestagPackage;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.util.ITestonaExportSource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Attributes Tag</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.attributestag.impl.AttributesTagImpl#getAttributes <em>Attributes</em>}</li>
 * </ul>
 *
 * @generated
 */
public class AttributesTagImpl extends TagImpl implements AttributesTag {

    public static final String NEWLINE = System.getProperty("line.separator");

    private static final String PROPERTY_SECTION_CLASS = "com.zalnono.testona.sheet.TestonaAttributesTagPropertySection";

    private static final String CONTRIBUTOR_ID = "com.zalnono.testona.diagram";

    /**
	 * The cached value of the '{@link #getAttributes() <em>Attributes</em>}' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAttributes()
	 * @generated
	 * @ordered
	 */
	protected EMap<String, String> attributes;

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
    protected EClass eStaticClass() {
        return AttributestagPackage.Literals.ATTRIBUTES_TAG;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	public EMap<String, String> getAttributes() {
    	if (attributes == null) {
    		attributes = new EcoreEMap<String,String>(AttributestagPackage.Literals.STRING_TO_STRING_MAP, StringToStringMapImpl.class, this, AttributestagPackage.ATTRIBUTES_TAG__ATTRIBUTES);
    	}
    	return attributes;
    }

    @Override
    public void createAttribute(String name) {
    	getAttributes().put(name, "");
    }

    @Override
    public void removeAttribute(String name) {
    	getAttributes().remove(name);
    }

    @Override
    public void setAttribute(String name, String value) {
    	getAttributes().put(name, value);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case AttributestagPackage.ATTRIBUTES_TAG__ATTRIBUTES:
				return ((InternalEList<?>)getAttributes()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@SuppressWarnings("unchecked")
	@Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case AttributestagPackage.ATTRIBUTES_TAG__ATTRIBUTES:
				if (coreType) return getAttributes();
				else return getAttributes().map();
		}
		return super.eGet(featureID, resolve, coreType);
	}

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@SuppressWarnings("unchecked")
	@Override
    public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case AttributestagPackage.ATTRIBUTES_TAG__ATTRIBUTES:
				((EStructuralFeature.Setting)getAttributes()).set(newValue);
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
			case AttributestagPackage.ATTRIBUTES_TAG__ATTRIBUTES:
				getAttributes().clear();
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
			case AttributestagPackage.ATTRIBUTES_TAG__ATTRIBUTES:
				return attributes != null && !attributes.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public Map<String, String> serialize() {
		HashMap<String, String> result = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : getAttributes().entrySet()) {
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}

	@Override
	public Tag unserialize(Map<String, String> attributes) {
		EMap<String, String> customIcons = getAttributes();
		customIcons.clear();
		for (Map.Entry<String, String> entry : attributes.entrySet()) {
			customIcons.put(entry.getKey(), entry.getValue());
		}
		return this;
	}

	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	@Override
	public boolean hasOwnPropertyTab() {
		return true;
	}

	@Override
    public String getContributorId() {
        return CONTRIBUTOR_ID;
    }

	@Override
    public String getPropertySectionClass() {
        return PROPERTY_SECTION_CLASS;
    }

	@Override
    public Object getAdapter(Class adapter) {
        if (adapter == ITestonaExportSource.class) {
            return new AttributesTagExportSource();
        }
        return super.getAdapter(adapter);
    }

	public class AttributesTagExportSource implements ITestonaExportSource {

	    public String getStringRepresentation() {
	        StringBuilder builder = new StringBuilder();
	        Set<Map.Entry<String, String>> attributeSet = getAttributes().entrySet();
	        Iterator<Map.Entry<String, String>> iterator = attributeSet.iterator();
	        while (iterator.hasNext()) {
	            Map.Entry<String, String> attribute = iterator.next();
	            builder.append(attribute.getKey());
	            builder.append(" : ");
	            builder.append(attribute.getValue());
	            if (iterator.hasNext()) {
	                builder.append(NEWLINE);
	            }
	        }
	        return builder.toString();
	    }

	}

} //AttributesTagImpl
