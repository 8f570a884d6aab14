package com.zalnono.testona;

import com.zalnono.testona.util.permission.TestonaTagPermission;

import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.util.EMap;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Tag</b></em>': additional data attached to a model
 * element. Its permissions tell on which kinds of element a tag is required, allowed or
 * forbidden.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.Tag#getTagType <em>Tag Type</em>}</li>
 *   <li>{@link com.zalnono.testona.Tag#getContent <em>Content</em>}</li>
 *   <li>{@link com.zalnono.testona.Tag#getPermissions <em>Permissions</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.TestonaPackage#getTag()
 * @model superTypes="com.zalnono.testona.GlobalSuperType com.zalnono.testona.IAdaptableType"
 * @generated
 */
public interface Tag extends GlobalSuperType, IAdaptable {
	/**
	 * Returns the value of the '<em><b>Tag Type</b></em>' attribute.
	 * @return the value of the '<em>Tag Type</em>' attribute.
	 * @see #setTagType(String)
	 * @see com.zalnono.testona.TestonaPackage#getTag_TagType()
	 * @model
	 * @generated
	 */
	String getTagType();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.Tag#getTagType <em>Tag Type</em>}' attribute.
	 * @param value the new value of the '<em>Tag Type</em>' attribute.
	 * @see #getTagType()
	 * @generated
	 */
	void setTagType(String value);

	/**
	 * Returns the value of the '<em><b>Content</b></em>' map.
	 * The key is of type {@link java.lang.String},
	 * and the value is of type {@link java.lang.String},
	 * @return the value of the '<em>Content</em>' map.
	 * @see com.zalnono.testona.TestonaPackage#getTag_Content()
	 * @model mapType="com.zalnono.testona.StringToSerializableMapEntry&lt;org.eclipse.emf.ecore.EString, com.zalnono.testona.SerializableType&gt;"
	 * @generated
	 */
	EMap<String, String> getContent();

	/**
	 * Returns the value of the '<em><b>Permissions</b></em>' containment reference.
	 * @return the value of the '<em>Permissions</em>' containment reference.
	 * @see #setPermissions(TestonaTagPermission)
	 * @see com.zalnono.testona.TestonaPackage#getTag_Permissions()
	 * @model containment="true" ordered="false"
	 * @generated
	 */
	TestonaTagPermission getPermissions();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.Tag#getPermissions <em>Permissions</em>}' containment reference.
	 * @param value the new value of the '<em>Permissions</em>' containment reference.
	 * @see #getPermissions()
	 * @generated
	 */
	void setPermissions(TestonaTagPermission value);

	/**
	 * Returns the permissions of this tag, creating them (all allowed) if there are none yet.
	 */
	TestonaTagPermission getTagPermission();

	/**
	 * Returns the data of this tag as key/value pairs, as they are written to a file.
	 * @model mapType="org.eclipse.emf.ecore.EMap&lt;org.eclipse.emf.ecore.EString, org.eclipse.emf.ecore.EString&gt;"
	 * @generated
	 */
	Map<String, String> serialize();

	/**
	 * Fills this tag from key/value pairs written by {@link #serialize()} and returns it.
	 * @model attributesMapType="org.eclipse.emf.ecore.EMap&lt;org.eclipse.emf.ecore.EString, org.eclipse.emf.ecore.EString&gt;"
	 * @generated
	 */
	Tag unserialize(Map<String, String> attributes);

	/**
	 * Returns whether this tag type can be chosen in the tag menu of the editor.
	 */
	boolean showInContextMenu();

	/**
	 * Returns whether this tag type is listed in the tag manager dialog.
	 */
	boolean showInTagManagerGui();

	/**
	 * Returns whether custom tag types can be derived from this tag type.
	 */
	boolean isExtendable();

	/**
	 * Returns whether the user may change this tag.
	 */
	boolean isModifiable();

	/**
	 * Returns whether this tag type shows its data on a property tab of its own.
	 */
	boolean hasOwnPropertyTab();

	/**
	 * Returns the class name of the property section of the own property tab.
	 */
	String getPropertySectionClass();

	/**
	 * Returns the id of the contributor of the property tabs the own property tab belongs to.
	 */
	String getContributorId();

} // Tag
