package com.zalnono.testona.tag.image.imagetag;

import com.zalnono.testona.tag.image.impl.ImagetagFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.tag.image.imagetag.ImagetagPackage
 * @generated
 */
public interface ImagetagFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	ImagetagFactory eINSTANCE = ImagetagFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Uri Path</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Uri Path</em>'.
	 * @generated
	 */
	UriPath createUriPath();

	/**
	 * Returns a new object of class '<em>Img Tag</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Img Tag</em>'.
	 * @generated
	 */
	ImageTag createImgTag();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	ImagetagPackage getImgtagPackage();

} //ImagetagFactory
