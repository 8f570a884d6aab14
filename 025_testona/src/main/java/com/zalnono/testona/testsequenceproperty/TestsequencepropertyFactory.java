package com.zalnono.testona.testsequenceproperty;

import com.zalnono.testona.testsequenceproperty.impl.TestsequencepropertyFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a create
 * method for each non-abstract class of the model. <!-- end-user-doc -->
 * 
 * @see com.zalnono.testona.testsequenceproperty.TestsequencepropertyPackage
 * @generated
 */
public interface TestsequencepropertyFactory extends EFactory {
	/**
	 * The singleton instance of the factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	TestsequencepropertyFactory eINSTANCE = TestsequencepropertyFactoryImpl
			.init();

	/**
	 * Returns a new object of class '<em>Test Sequence Property</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Test Sequence Property</em>'.
	 * @generated
	 */
	TestSequenceProperty createTestSequenceProperty();

	/**
	 * Returns the package supported by this factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the package supported by this factory.
	 * @generated
	 */
	TestsequencepropertyPackage getTestsequencepropertyPackage();

} // TestsequencepropertyFactory
