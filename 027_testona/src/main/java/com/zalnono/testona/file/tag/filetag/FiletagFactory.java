package com.zalnono.testona.file.tag.filetag;

import com.zalnono.testona.file.tag.filetag.impl.FiletagFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.file.tag.filetag.FiletagPackage
 * @generated
 */
public interface FiletagFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	FiletagFactory eINSTANCE = FiletagFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Uri Path</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Uri Path</em>'.
	 * @generated
	 */
	UriPath createUriPath();

	/**
	 * Returns a new object of class '<em>File Tag</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>File Tag</em>'.
	 * @generated
	 */
	FileTag createFileTag();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	FiletagPackage getFiletagPackage();

} //FiletagFactory
