package com.zalnono.testona;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Test Group</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.TestGroup#getTestItems <em>Test Items</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.TestonaPackage#getTestGroup()
 * @model
 * @generated
 */
public interface TestGroup extends TestElement {
	/**
	 * Returns the value of the '<em><b>Test Items</b></em>' containment reference list.
	 * The list contents are of type {@link com.zalnono.testona.TestElement}.
	 * @return the value of the '<em>Test Items</em>' containment reference list.
	 * @see com.zalnono.testona.TestonaPackage#getTestGroup_TestItems()
	 * @model containment="true"
	 * @generated
	 */
	EList<TestElement> getTestItems();

	boolean addTestItem(TestElement newChild);

	boolean addTestItemAt(TestElement newChild, int position);

	boolean addTestItems(Collection<? extends TestElement> newChildren);

	boolean removeTestItem(TestElement childToRemove);

} // TestGroup
