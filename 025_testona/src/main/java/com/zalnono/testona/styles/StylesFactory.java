package com.zalnono.testona.styles;

import com.zalnono.testona.styles.impl.StylesFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->The <b>Factory</b> for the model. It provides a
 * create method for each non-abstract class of the model. <!-- end-user-doc -->
 * @see com.zalnono.testona.styles.StylesPackage
 * 
 * 
 */
public interface StylesFactory extends EFactory
{
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * @noimplement This interface is not intended to be implemented by clients.
	 */
	StylesFactory eINSTANCE = StylesFactoryImpl.init();

	
	/**
	 * Returns a new object of class '<em>Rotation Style</em>'.
	 *  
	 * @return a new object of class '<em>Rotation Style</em>'.
	 */
	RotationStyle createRotationStyle();

	/**
	 * Returns a new object of class '<em>Text Alignment Style</em>'.
	 *  
	 * @return a new object of class '<em>Text Alignment Style</em>'.
	 */
	TextAlignmentStyle createTextAlignmentStyle();

	/**
	 * Returns the package supported by this factory.
	 *  
	 * @return the package supported by this factory.
	 */
	StylesPackage getStylesPackage();

}
