package com.zalnono.testona;

import com.zalnono.testona.tagmanager.TagManagerTag;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Testona Object</b></em>', the root of a model: its
 * classification tree and its test element.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.TestonaObject#getTree <em>Tree</em>}</li>
 *   <li>{@link com.zalnono.testona.TestonaObject#getTestElement <em>Test Element</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.TestonaPackage#getTestonaObject()
 * @model
 * @generated
 */
public interface TestonaObject extends GlobalSuperType {
	/**
	 * Returns the value of the '<em><b>Tree</b></em>' containment reference.
	 * @return the value of the '<em>Tree</em>' containment reference.
	 * @see #setTree(TestonaTree)
	 * @see com.zalnono.testona.TestonaPackage#getTestonaObject_Tree()
	 * @model containment="true" required="true"
	 * @generated
	 */
	TestonaTree getTree();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.TestonaObject#getTree <em>Tree</em>}' containment reference.
	 * @param value the new value of the '<em>Tree</em>' containment reference.
	 * @see #getTree()
	 * @generated
	 */
	void setTree(TestonaTree value);

	/**
	 * Returns the value of the '<em><b>Test Element</b></em>' containment reference.
	 * @return the value of the '<em>Test Element</em>' containment reference.
	 * @see #setTestElement(TestElement)
	 * @see com.zalnono.testona.TestonaPackage#getTestonaObject_TestElement()
	 * @model containment="true" required="true"
	 * @generated
	 */
	TestElement getTestElement();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.TestonaObject#getTestElement <em>Test Element</em>}' containment reference.
	 * @param value the new value of the '<em>Test Element</em>' containment reference.
	 * @see #getTestElement()
	 * @generated
	 */
	void setTestElement(TestElement value);

	/**
	 * Returns the tag of type "TagManager" of this object, or null if it has none.
	 */
	TagManagerTag getTagManager();

} // TestonaObject
