package com.zalnono.testona.enumtagmanager;

import com.zalnono.testona.Tag;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Enum Tag Manager</b></em>'.
 * It holds the values an enumeration tag may take, per tag type.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.enumtagmanager.EnumTagManager#getEnums <em>Enums</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.enumtagmanager.EnumtagmanagerPackage#getEnumTagManager()
 * @model
 * @generated
 */
public interface EnumTagManager extends Tag {

	String TAG_TYPE = "EnumTagManager";

	/**
	 * Returns the value of the '<em><b>Enums</b></em>' map.
	 * The key is of type {@link java.lang.String},
	 * and the value is of type {@link java.lang.String},
	 * <!-- begin-user-doc -->
	 * The key is the tag type, the value holds its enumeration values, one per line.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Enums</em>' map.
	 * @see com.zalnono.testona.enumtagmanager.EnumtagmanagerPackage#getEnumTagManager_Enums()
	 * @model mapType="com.zalnono.testona.enumtagmanager.TagTypeToEnumValuesMap<org.eclipse.emf.ecore.EString, org.eclipse.emf.ecore.EString>"
	 * @generated
	 */
	EMap<String, String> getEnums();

	/**
	 * <!-- begin-user-doc -->
	 * Creates an empty enumeration for the tag type unless it has one.
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String createEnum(String tagtype);

	/**
	 * <!-- begin-user-doc -->
	 * Removes the enumeration of the tag type and returns its values as stored.
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String removeEnum(String tagtype);

	/**
	 * <!-- begin-user-doc -->
	 * Replaces the values of the tag type's enumeration; returns whether they changed.
	 * <!-- end-user-doc -->
	 * @model enumValuesMany="false"
	 * @generated
	 */
	boolean setEnumValues(String tagtype, EList<String> enumValues);

	/**
	 * <!-- begin-user-doc -->
	 * Appends a value to the tag type's enumeration; returns false if it is already there.
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	boolean addEnumValue(String tagtype, String enumValue);

	/**
	 * <!-- begin-user-doc -->
	 * Returns the values of the tag type's enumeration, empty if it has none.
	 * <!-- end-user-doc -->
	 * @model kind="operation" many="false"
	 * @generated
	 */
	EList<String> getEnum(String tagtype);

	/**
	 * Returns the values of the tag type's enumeration as an array, empty if it has none.
	 */
	String[] getEnumAsArray(String tagtype);

	/**
	 * Removes a value from the tag type's enumeration; returns false if it was not there.
	 */
	boolean removeEnumValue(String tagtype, String enumValue);

	/**
	 * Moves the enumeration of a renamed tag type to its new name.
	 */
	void renameTag(String oldTagtype, String newTagtype);

} // EnumTagManager
