package com.zalnono.testona.tagmanager;

import com.zalnono.testona.tagmanager.impl.TagmanagerFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.tagmanager.TagmanagerPackage
 * @generated
 */
public interface TagmanagerFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	TagmanagerFactory eINSTANCE = TagmanagerFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Tag Manager Tag</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Tag Manager Tag</em>'.
	 * @generated
	 */
	TagManagerTag createTagManagerTag();

	/**
	 * Returns a new object of class '<em>Icon</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Icon</em>'.
	 * @generated
	 */
	Icon createIcon();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	TagmanagerPackage getTagmanagerPackage();

} //TagmanagerFactory
