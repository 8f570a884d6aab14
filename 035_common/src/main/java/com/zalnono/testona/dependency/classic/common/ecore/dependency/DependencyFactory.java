package com.zalnono.testona.dependency.classic.common.ecore.dependency;

import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.zalnono.testona.dependency.classic.common.ecore.dependency.impl.DependencyFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyPackage
 * @generated
 */
public interface DependencyFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	DependencyFactory eINSTANCE = DependencyFactoryImpl
			.init();

	/**
	 * Returns a new object of class '<em>Tag</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Tag</em>'.
	 * @generated
	 */
	DependencyTag createDependencyTag();

	DependencyRule createRule();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	DependencyPackage getDependencyPackage();

} //DependencyFactory
