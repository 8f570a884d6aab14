package com.zalnono.testona.enumtagmanager.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.enumtagmanager.EnumTagManager;
import com.zalnono.testona.enumtagmanager.EnumtagmanagerPackage;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.util.permission.Permission;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Enum Tag Manager</b></em>'.
 * The values of an enumeration are stored in one string, one value per line.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.enumtagmanager.impl.EnumTagManagerImpl#getEnums <em>Enums</em>}</li>
 * </ul>
 *
 * @generated
 */
public class EnumTagManagerImpl extends TagImpl implements EnumTagManager {

	/**
	 * Separates the values of one enumeration in its stored string.
	 */
	private static final String VALUE_SEPARATOR = "\n";

	/**
	 * The cached value of the '{@link #getEnums() <em>Enums</em>}' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEnums()
	 * @generated
	 * @ordered
	 */
	protected EMap<String, String> enums;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public EnumTagManagerImpl() {
		super();
		// only the TESTONA object carries this tag
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestonaObject.class, Permission.REQUIRED);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return EnumtagmanagerPackage.Literals.ENUM_TAG_MANAGER;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EMap<String, String> getEnums() {
		if (enums == null) {
			enums = new EcoreEMap<String,String>(EnumtagmanagerPackage.Literals.TAG_TYPE_TO_ENUM_VALUES_MAP, TagTypeToEnumValuesMapImpl.class, this, EnumtagmanagerPackage.ENUM_TAG_MANAGER__ENUMS);
		}
		return enums;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public String createEnum(String tagtype) {
		if (!getEnums().containsKey(tagtype)) {
			getEnums().put(tagtype, "");
		}
		return getEnums().get(tagtype);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public String removeEnum(String tagtype) {
		return getEnums().removeKey(tagtype);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean setEnumValues(String tagtype, EList<String> enumValues) {
		String values = String.join(VALUE_SEPARATOR, enumValues);
		if (values.equals(getEnums().get(tagtype))) {
			return false;
		}
		getEnums().put(tagtype, values);
		return true;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean addEnumValue(String tagtype, String enumValue) {
		EList<String> values = getEnum(tagtype);
		if (values.contains(enumValue)) {
			return false;
		}
		values.add(enumValue);
		return setEnumValues(tagtype, values);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public EList<String> getEnum(String tagtype) {
		EList<String> result = new BasicEList<String>();
		String values = getEnums().get(tagtype);
		if (values != null && !values.isEmpty()) {
			result.addAll(Arrays.asList(values.split(VALUE_SEPARATOR, -1)));
		}
		return result;
	}

	@Override
	public String[] getEnumAsArray(String tagtype) {
		return getEnum(tagtype).toArray(new String[0]);
	}

	@Override
	public boolean removeEnumValue(String tagtype, String enumValue) {
		EList<String> values = getEnum(tagtype);
		if (!values.remove(enumValue)) {
			return false;
		}
		return setEnumValues(tagtype, values);
	}

	/**
	 * Removes the whole enumeration of a tag type, e.g. when the tag type is deleted.
	 */
	public void removeAllEnums(String tagtype) {
		removeEnum(tagtype);
	}

	@Override
	public void renameTag(String oldTagtype, String newTagtype) {
		if (!getEnums().containsKey(oldTagtype)) {
			return;
		}
		getEnums().put(newTagtype, getEnums().removeKey(oldTagtype));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case EnumtagmanagerPackage.ENUM_TAG_MANAGER__ENUMS:
				return ((InternalEList<?>)getEnums()).basicRemove(otherEnd, msgs);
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
			case EnumtagmanagerPackage.ENUM_TAG_MANAGER__ENUMS:
				if (coreType) return getEnums();
				else return getEnums().map();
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
			case EnumtagmanagerPackage.ENUM_TAG_MANAGER__ENUMS:
				((EStructuralFeature.Setting)getEnums()).set(newValue);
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
			case EnumtagmanagerPackage.ENUM_TAG_MANAGER__ENUMS:
				getEnums().clear();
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
			case EnumtagmanagerPackage.ENUM_TAG_MANAGER__ENUMS:
				return enums != null && !enums.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Object eInvoke(int operationID, EList<?> arguments) throws InvocationTargetException {
		switch (operationID) {
			case EnumtagmanagerPackage.ENUM_TAG_MANAGER___CREATE_ENUM__STRING:
				return createEnum((String)arguments.get(0));
			case EnumtagmanagerPackage.ENUM_TAG_MANAGER___REMOVE_ENUM__STRING:
				return removeEnum((String)arguments.get(0));
			case EnumtagmanagerPackage.ENUM_TAG_MANAGER___SET_ENUM_VALUES__STRING_ELIST:
				return setEnumValues((String)arguments.get(0), (EList<String>)arguments.get(1));
			case EnumtagmanagerPackage.ENUM_TAG_MANAGER___ADD_ENUM_VALUE__STRING_STRING:
				return addEnumValue((String)arguments.get(0), (String)arguments.get(1));
			case EnumtagmanagerPackage.ENUM_TAG_MANAGER___GET_ENUM__STRING:
				return getEnum((String)arguments.get(0));
		}
		return super.eInvoke(operationID, arguments);
	}

	@Override
	public Map<String, String> serialize() {
		Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : getEnums().entrySet()) {
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}

	@Override
	public Tag unserialize(Map<String, String> attributes) {
		getEnums().clear();
		for (Map.Entry<String, String> entry : attributes.entrySet()) {
			getEnums().put(entry.getKey(), entry.getValue());
		}
		return this;
	}

	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	@Override
	public boolean showInContextMenu() {
		return false;
	}

	@Override
	public boolean showInTagManagerGui() {
		return false;
	}

	@Override
	public boolean isExtendable() {
		return false;
	}

	@Override
	public boolean isModifiable() {
		return false;
	}

} //EnumTagManagerImpl
