package com.zalnono.testona.variants.variant.tag;

import com.zalnono.testona.variants.variant.tag.impl.TagFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the tag package. It provides a create method for each non abstract class of the model.
 * <!-- end-user-doc -->
 *
 * @see TagPackage
 */
public interface TagFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 */
	TagFactory eINSTANCE = TagFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Variant Tag</em>'.
	 */
	VariantTag createVariantTag();

	/**
	 * Returns a new object of class '<em>Variant List Tag</em>'.
	 */
    VariantListTag createVariantListTag();

    /**
     * Returns a new object of class '<em>Parameter Tag</em>'.
     */
    ParameterTag createParameterTag();

	/**
	 * Returns the package supported by this factory.
	 */
	TagPackage getTagPackage();

} //TagFactory
