package com.zalnono.testona;

import com.zalnono.testona.impl.TestonaFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.TestonaPackage
 * @generated
 */
public interface TestonaFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * @generated
	 */
	TestonaFactory eINSTANCE = TestonaFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Testona Object</em>'.
	 * @return a new object of class '<em>Testona Object</em>'.
	 * @generated
	 */
	TestonaObject createTestonaObject();

	/**
	 * Returns a new object of class '<em>Testona Tree</em>'.
	 * @return a new object of class '<em>Testona Tree</em>'.
	 * @generated
	 */
	TestonaTree createTestonaTree();

	/**
	 * Returns a new object of class '<em>Tree Item</em>'.
	 * @return a new object of class '<em>Tree Item</em>'.
	 * @generated
	 */
	TreeItem createTreeItem();

	/**
	 * Returns a new object of class '<em>Testona Class</em>'.
	 * @return a new object of class '<em>Testona Class</em>'.
	 * @generated
	 */
	TestonaClass createTestonaClass();

	/**
	 * Returns a new object of class '<em>Testona Classification</em>'.
	 * @return a new object of class '<em>Testona Classification</em>'.
	 * @generated
	 */
	TestonaClassification createTestonaClassification();

	/**
	 * Returns a new object of class '<em>Testona Composition</em>'.
	 * @return a new object of class '<em>Testona Composition</em>'.
	 * @generated
	 */
	TestonaComposition createTestonaComposition();

	/**
	 * Returns a new object of class '<em>Test Case</em>'.
	 * @return a new object of class '<em>Test Case</em>'.
	 * @generated
	 */
	TestCase createTestCase();

	/**
	 * Returns a new object of class '<em>Test Sequence</em>'.
	 * @return a new object of class '<em>Test Sequence</em>'.
	 * @generated
	 */
	TestSequence createTestSequence();

	/**
	 * Returns a new object of class '<em>Test Step</em>'.
	 * @return a new object of class '<em>Test Step</em>'.
	 * @generated
	 */
	TestStep createTestStep();

	/**
	 * Returns a new object of class '<em>Test Group</em>'.
	 * @return a new object of class '<em>Test Group</em>'.
	 * @generated
	 */
	TestGroup createTestGroup();

	/**
	 * Returns a new object of class '<em>Mark</em>'.
	 * @return a new object of class '<em>Mark</em>'.
	 * @generated
	 */
	Mark createMark();

	/**
	 * Returns a new object of class '<em>Tag</em>'.
	 * @return a new object of class '<em>Tag</em>'.
	 * @generated
	 */
	Tag createTag();

	/**
	 * Returns a new object of class '<em>Mark Type</em>'.
	 * @return a new object of class '<em>Mark Type</em>'.
	 * @generated
	 */
	MarkType createMarkType();

	/**
	 * Returns the package supported by this factory.
	 * @return the package supported by this factory.
	 * @generated
	 */
	TestonaPackage getTestonaPackage();

} //TestonaFactory
