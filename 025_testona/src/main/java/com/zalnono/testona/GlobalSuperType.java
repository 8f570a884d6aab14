package com.zalnono.testona;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Global Super Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.GlobalSuperType#getId <em>Id</em>}</li>
 *   <li>{@link com.zalnono.testona.GlobalSuperType#getName <em>Name</em>}</li>
 *   <li>{@link com.zalnono.testona.GlobalSuperType#getTags <em>Tags</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.TestonaPackage#getGlobalSuperType()
 * @model abstract="true"
 * @generated
 */
public interface GlobalSuperType extends EObject {
	/**
	 * Returns the value of the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * 0 means that no id has been assigned yet.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Id</em>' attribute.
	 * @see #setId(int)
	 * @see com.zalnono.testona.TestonaPackage#getGlobalSuperType_Id()
	 * @model id="true"
	 * @generated
	 */
	int getId();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.GlobalSuperType#getId <em>Id</em>}' attribute.
	 * @param value the new value of the '<em>Id</em>' attribute.
	 * @see #getId()
	 * @generated
	 */
	void setId(int value);

	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 * @see com.zalnono.testona.TestonaPackage#getGlobalSuperType_Name()
	 * @model
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.GlobalSuperType#getName <em>Name</em>}' attribute.
	 * @param value the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 * @generated
	 */
	void setName(String value);

	/**
	 * Returns the value of the '<em><b>Tags</b></em>' containment reference list.
	 * The list contents are of type {@link com.zalnono.testona.Tag}.
	 * @return the value of the '<em>Tags</em>' containment reference list.
	 * @see com.zalnono.testona.TestonaPackage#getGlobalSuperType_Tags()
	 * @model containment="true"
	 * @generated
	 */
	EList<Tag> getTags();

	/**
	 * Returns the first tag whose tag type equals the given type, or null if there is none.
	 */
	Tag getTagByType(String type);

	/**
	 * Returns the first tag that is an instance of the given class or interface, or null if there
	 * is none.
	 */
	<T extends Tag> T getTag(Class<T> clazz);

	/**
	 * Adds the tag to this element.
	 */
	boolean addTag(Tag tag);

	/**
	 * Removes the tag from this element.
	 */
	boolean removeTag(Tag tag);

	/**
	 * Gives this element and everything it contains an id where it has none (0) yet, and adds the
	 * tags that the tag manager of the owning TestonaObject marks as required for each of them.
	 */
	void updateChildIdsAndTags();

} // GlobalSuperType
