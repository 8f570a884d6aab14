package com.zalnono.testona;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Testona Tree</b></em>'. It owns all tree items;
 * their parent/child links do not contain.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.TestonaTree#getItems <em>Items</em>}</li>
 *   <li>{@link com.zalnono.testona.TestonaTree#getRootNode <em>Root Node</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.TestonaPackage#getTestonaTree()
 * @model
 * @generated
 */
public interface TestonaTree extends GlobalSuperType {
	/**
	 * Returns the value of the '<em><b>Items</b></em>' containment reference list.
	 * The list contents are of type {@link com.zalnono.testona.TreeItem}.
	 * <!-- begin-user-doc -->
	 * The list is unmodifiable; use {@link #addItem}, {@link #removeItem} and {@link #moveItem}.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Items</em>' containment reference list.
	 * @see com.zalnono.testona.TestonaPackage#getTestonaTree_Items()
	 * @model containment="true"
	 * @generated
	 */
	EList<TreeItem> getItems();

	/**
	 * Returns the value of the '<em><b>Root Node</b></em>' reference.
	 * @return the value of the '<em>Root Node</em>' reference.
	 * @see #setRootNode(TestonaComposition)
	 * @see com.zalnono.testona.TestonaPackage#getTestonaTree_RootNode()
	 * @model
	 * @generated
	 */
	TestonaComposition getRootNode();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.TestonaTree#getRootNode <em>Root Node</em>}' reference.
	 * @param value the new value of the '<em>Root Node</em>' reference.
	 * @see #getRootNode()
	 * @generated
	 */
	void setRootNode(TestonaComposition value);

	boolean addItem(TreeItem newChild);

	boolean removeItem(TreeItem childToRemove);

	void moveItem(int index, TreeItem item);

} // TestonaTree
