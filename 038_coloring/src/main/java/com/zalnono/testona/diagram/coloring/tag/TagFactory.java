package com.zalnono.testona.diagram.coloring.tag;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.diagram.coloring.tag.TagPackage
 * @generated
 */
public interface TagFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	TagFactory eINSTANCE = com.zalnono.testona.diagram.coloring.tag.impl.TagFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Coloring Approach Tag</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Coloring Approach Tag</em>'.
	 * @generated
	 */
	ColoringApproachTag createColoringApproachTag();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	TagPackage getTagPackage();

} // TagFactory
