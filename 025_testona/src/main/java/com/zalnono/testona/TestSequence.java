package com.zalnono.testona;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Test Sequence</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.TestSequence#getTestSequenceElements <em>Test Sequence Elements</em>}</li>
 *   <li>{@link com.zalnono.testona.TestSequence#getSequenceReference <em>Sequence Reference</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.TestonaPackage#getTestSequence()
 * @model
 * @generated
 */
public interface TestSequence extends TestElement, TestSequenceElement {
	/**
	 * Returns the value of the '<em><b>Test Sequence Elements</b></em>' containment reference list.
	 * The list contents are of type {@link com.zalnono.testona.TestSequenceElement}.
	 * <!-- begin-user-doc -->
	 * The list is unmodifiable; use the add and remove operations of this interface.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Test Sequence Elements</em>' containment reference list.
	 * @see com.zalnono.testona.TestonaPackage#getTestSequence_TestSequenceElements()
	 * @model containment="true"
	 * @generated
	 */
	EList<TestSequenceElement> getTestSequenceElements();

	/**
	 * Returns the value of the '<em><b>Sequence Reference</b></em>' reference: the sequence this
	 * one is a reference of.
	 * @return the value of the '<em>Sequence Reference</em>' reference.
	 * @see #setSequenceReference(TestSequence)
	 * @see com.zalnono.testona.TestonaPackage#getTestSequence_SequenceReference()
	 * @model
	 * @generated
	 */
	TestSequence getSequenceReference();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.TestSequence#getSequenceReference <em>Sequence Reference</em>}' reference.
	 * @param value the new value of the '<em>Sequence Reference</em>' reference.
	 * @see #getSequenceReference()
	 * @generated
	 */
	void setSequenceReference(TestSequence value);

	boolean addTestSequenceElement(TestSequenceElement newChild);

	boolean addTestSequenceElements(Collection<TestSequenceElement> testItems);

	boolean addTestSequenceElementAt(TestSequenceElement newChild, int position);

	boolean removeTestSequenceElement(TestSequenceElement childToRemove);

} // TestSequence
