package com.zalnono.testona.requirements.tags;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.requirements.tags.TagsPackage
 * @generated
 */
public interface TagsFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	TagsFactory eINSTANCE = com.zalnono.testona.requirements.tags.impl.TagsFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Tag</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Tag</em>'.
	 * @generated
	 */
	RequirementTag createRequirementTag();

	/**
	 * Returns a new object of class '<em>List Tag</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>List Tag</em>'.
	 * @generated
	 */
	RequirementsListTag createRequirementsListTag();

	/**
	 * Returns a new object of class '<em>Views Tag</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Views Tag</em>'.
	 * @generated
	 */
	RequirementsViewsTag createRequirementsViewsTag();

	/**
	 * Returns a new object of class '<em>Connections Tag</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Connections Tag</em>'.
	 * @generated
	 */
	RequirementsConnectionsTag createRequirementsConnectionsTag();

	/**
	 * Returns a new object of class '<em>Indie Requirement</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Indie Requirement</em>'.
	 * @generated
	 */
	IndieRequirement createIndieRequirement();

	/**
	 * Returns a new object of class '<em>Indie Module</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Indie Module</em>'.
	 * @generated
	 */
	IndieModule createIndieModule();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	TagsPackage getTagsPackage();

} //TagsFactory
