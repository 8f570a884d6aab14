package com.zalnono.testona.variants.variant.tag.impl;

import com.zalnono.testona.StringToStringMap;
import com.zalnono.testona.Tag;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.tag.ParameterTag;
import com.zalnono.testona.variants.variant.tag.TagPackage;
import com.zalnono.testona.variants.variant.tag.VariantListTag;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreEMap;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Parameter Tag</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.zalnono.testona.variants.variant.tag.impl.ParameterTagImpl#getUnit <em>Unit</em>}</li>
 *   <li>{@link com.zalnono.testona.variants.variant.tag.impl.ParameterTagImpl#isMerged <em>Merged</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ParameterTagImpl extends TagImpl implements ParameterTag {

    /**
     * The default value of the '{@link #getUnit() <em>Unit</em>}' attribute.
     */
    protected static final String UNIT_EDEFAULT = "";

    /**
     * Constructor for a deep copy
     * @param pTag
     */
    public ParameterTagImpl(ParameterTag pTag) {
        super();
        setTagType(this.TAGTYPE);
        setName(pTag.getName());
        setUnit(pTag.getUnit());
        setMerged(pTag.isMerged());
        EMap<String,String> pTagContent = pTag.getContent();
        for(int i=0;i<pTagContent.size();i++){
            Map.Entry<String,String> e = pTagContent.get(i);
            System.out.println(e);
            this.getContent().put(e.getKey(),e.getValue());
        }
    }

    @Override
    public void addEntry(String variantName, String value) {
        getContent().put(variantName, value); //Overides existing mapping

    }

    @Override
    public String getParameterValue(String variantName) {
        if (variantName != null)
            return getContent().get(variantName);
        else
            return null;
    }

    @Override
    public void deleteEntry(String variantName) {
        getContent().removeKey(variantName);
    }

    @Override
    public void mergeTags(ParameterTag pTag) {
        Map.Entry<String, String> newEntry = null;
        if (!this.merged) {
            //1. Converting "this" Parameter Tag to a Merge Tag  for the merge return
            newEntry = createMergeContent(this);
            this.getContent().clear();
            this.name = null;
            this.unit = null;
            this.getContent().put(newEntry.getKey(), newEntry.getValue());
            this.merged = true;
        }
        //2. Adding Content (Tag) to Parameter Tag
        newEntry = createMergeContent(pTag);
        this.getContent().put(newEntry.getKey(), newEntry.getValue());
    }

    /**
     * Converting pTag-Content and adds it to Map-Entry
     * @param pTag the Parameter Tag thats gone be converted to a merge tag entry
     * @return a Map Entry thats ready to put to "this". Content
     */
    private Map.Entry<String, String> createMergeContent(ParameterTag pTag) {
        String property = null;
        String prop_val = null;
        property = pTag.getName()+SEPARATOR;
        prop_val = pTag.getUnit()+SEPARATOR;
        for (Map.Entry<String, String> content : pTag.getContent()) {
            property += content.getKey() + DELIMITER;
            prop_val += content.getValue() + DELIMITER;
        }
        return new AbstractMap.SimpleEntry<>(property, prop_val);
    }

    @Override
    public void removeMergedTag(String parameterName) {
        for (Map.Entry<String, String> content : getContent()) {
            if (content.getKey().startsWith(parameterName + SEPARATOR)) {
                getContent().remove(content);
                break;
            }
        }

        if (getContent().size() == 1) {                                       //Removing Merge by recreating the single Tag.
            Map.Entry<String, String> contentEntry = getContent().get(0);
            String[] tempName = contentEntry.getKey().split("\\" + SEPARATOR);
            String[] tempVal = contentEntry.getValue().split("\\" + SEPARATOR, -1);
            this.name = tempName[0];
            this.unit = tempVal[0];
            tempName = tempName.length > 1 ? tempName[1].split(DELIMITER) : new String[0];
            tempVal = tempVal.length > 1 ? tempVal[1].split(DELIMITER, -1) : new String[0];
            getContent().clear();
            for (int i = 0; i < tempName.length; i++)
                getContent().put(tempName[i], tempVal[i]);                               //Recreate Single ParameterTag object
            this.merged = false;                                                               // Correcting merged state
        }
    }

    @Override
    public HashMap<String, String> serialize() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (this.merged) {
            for (Map.Entry<String, String> content : getContent()) {
                map.put(content.getKey(), content.getValue());
            }
        } else {
            String property = null;
            String prop_val = null;
            property = this.name+SEPARATOR;
            prop_val = this.unit+SEPARATOR;
            for (Map.Entry<String, String> pTagContent : this.getContent()) {
                property += pTagContent.getKey() + DELIMITER;
                prop_val += pTagContent.getValue() + DELIMITER;
            }
            map.put(property, prop_val);
        }
        return map;
    }

    @Override
    public Tag unserialize(Map<String, String> input) {
        getContent().clear();
        if(input.size() > 1) {                                                  //Merged Entries;
            this.merged = true;
            for (Map.Entry<String, String> content : input.entrySet()) {
                getContent().put(content.getKey(), content.getValue());
            }
            return this;
        } else {                                                                //Single Entry
            this.merged = false;
            for (Map.Entry<String, String> entry : input.entrySet()) {
                String[] key = entry.getKey().split("\\"+SEPARATOR);
                String[] val = entry.getValue().split("\\"+SEPARATOR, -1);
                if (key.length == 0 || val.length == 0)
                    continue;
                this.name = key[0];
                this.unit = val[0];
                key = key.length > 1 ? key[1].split(DELIMITER) : new String[0];
                val = val.length > 1 ? val[1].split(DELIMITER, -1) : new String[0];

                for (int i = 0; i < key.length; i++) {
                    content.put(key[i], val[i]);
                }
            }
            return this;
        }
    }

    @Override
    public void printContent() {
        System.out.println("******************");
        System.out.println("ParameterName: " + this.name);
        System.out.println("ParameterUnit: " + this.unit);

        for (Map.Entry<String, String> content : getContent()) {
            System.out.println("VariantName: " + content.getKey());
            System.out.println("VariantVal : " + content.getValue());
            System.out.println("-------------------");
        }

    }

    @Override
    public void setUnit(String newUnit) {
        String oldUnit = unit;
        unit = newUnit == null ? null : newUnit.trim();
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, TagPackage.PARAMETER_TAG__UNIT, oldUnit, unit));
    }

    @Override
    public String getTagType() {
        return this.TAGTYPE;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	protected String unit = UNIT_EDEFAULT;

	/**
     * The default value of the '{@link #isMerged() <em>Merged</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isMerged()
     * @generated
     * @ordered
     */
	protected static final boolean MERGED_EDEFAULT = false;

	/**
     * The cached value of the '{@link #isMerged() <em>Merged</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isMerged()
     * @generated
     * @ordered
     */
	protected boolean merged = MERGED_EDEFAULT;

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	public ParameterTagImpl() {
		super();
        this.tagType = this.TAGTYPE;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	protected EClass eStaticClass() {
		return TagPackage.Literals.PARAMETER_TAG;
	}

	/**
     * Returns the unit of the parameter.
     * @return the unit of the parameter.
     * @generated NOT
     */
	@Override
	public String getUnit() {
		return unit;
	}

	/**
     * Returns whether the parameter is marked as merged.
     * @return whether the parameter is marked as merged.
     * @generated
     */
	@Override
	public boolean isMerged() {
		return merged;
	}

	/**
     * Sets whether the parameter is marked as merged.
     * @param newMerged
     * @generated
     */
	@Override
	public void setMerged(boolean newMerged) {
		boolean oldMerged = merged;
		merged = newMerged;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TagPackage.PARAMETER_TAG__MERGED, oldMerged, merged));
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case TagPackage.PARAMETER_TAG__UNIT:
			return getUnit();
		case TagPackage.PARAMETER_TAG__MERGED:
			return isMerged();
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
		case TagPackage.PARAMETER_TAG__UNIT:
			setUnit((String)newValue);
			return;
		case TagPackage.PARAMETER_TAG__MERGED:
			setMerged((Boolean)newValue);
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
		case TagPackage.PARAMETER_TAG__UNIT:
			setUnit(UNIT_EDEFAULT);
			return;
		case TagPackage.PARAMETER_TAG__MERGED:
			setMerged(MERGED_EDEFAULT);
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
		case TagPackage.PARAMETER_TAG__UNIT:
			return UNIT_EDEFAULT == null ? unit != null : !UNIT_EDEFAULT.equals(unit);
		case TagPackage.PARAMETER_TAG__MERGED:
			return merged != MERGED_EDEFAULT;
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

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (unit: ");
		result.append(unit);
		result.append(", merged: ");
		result.append(merged);
		result.append(')');
		return result.toString();
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
        * @generated NOT
     */
        protected EMap<String, String> parameter;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    @Override
    public EMap<String, String> getParameter() {
        if (parameter == null) {
            parameter = new EcoreEMap<String, String>(TagPackage.Literals.STRING_TO_STRING_MAP, StringToStringMap.class, this,
                    TagPackage.PARAMETER_TAG__PARAMETER);
            Tag variantsListTag = ModelHelper.getTestonaObject(this).getTagByType(VariantListTag.TAGTYPE);
            if (variantsListTag instanceof VariantListTag) {
                EMap<String, Variant> variants = ((VariantListTag) variantsListTag).getVariantsIdMap();
                for (Variant v : variants.values())
                    parameter.put(v.getVariantName(), UNIT_EDEFAULT);
            }
        }
        return parameter;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    @Override
    public void createParameter(String name) {
        getParameter().put(name, UNIT_EDEFAULT);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    @Override
    public void removeParameter(String name) {
        getParameter().removeKey(name);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    @Override
    public void setParameter(String name, String value) {
        getParameter().put(name, value);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    @Override
    public boolean hasOwnPropertyTab() {
        return true;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    @Override
    public String getPropertySectionClass() {
        return "com.zalnono.testona.variants.gui.sheet.TestonaParametersTagPropertySection";
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    @Override
    public boolean isExtendable() {
        return false;
    }
}
