package com.zalnono.testona.testresult;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a create
 * method for each non-abstract class of the model. <!-- end-user-doc -->
 * @see com.zalnono.testona.testresult.TestresultPackage
 * @generated
 */
public interface TestresultFactory extends EFactory {
	/**
	 * The singleton instance of the factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	TestresultFactory eINSTANCE = com.zalnono.testona.testresult.impl.TestresultFactoryImpl
			.init();

	/**
	 * Returns a new object of class '<em>Test Result</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Test Result</em>'.
	 * @generated
	 */
	TestResult createTestResult();

	/**
	 * Returns the package supported by this factory. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	TestresultPackage getTestresultPackage();

} // TestresultFactory
