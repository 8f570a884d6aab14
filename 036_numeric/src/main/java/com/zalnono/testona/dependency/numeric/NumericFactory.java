package com.zalnono.testona.dependency.numeric;

import com.zalnono.testona.dependency.numeric.impl.NumericFactoryImpl;
import com.zalnono.testona.dependency.numeric.model.NumericDependencyRule;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.dependency.numeric.NumericPackage
 * @generated
 */
public interface NumericFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	NumericFactory eINSTANCE = NumericFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Rule</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Rule</em>'.
	 * @generated
	 */
	NumericDependencyRule createRule();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	NumericPackage getNumericPackage();

} //NumericFactory
