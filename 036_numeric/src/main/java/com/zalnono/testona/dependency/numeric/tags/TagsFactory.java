package com.zalnono.testona.dependency.numeric.tags;

import com.zalnono.testona.dependency.numeric.tags.impl.TagsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.dependency.numeric.tags.TagsPackage
 * @generated
 */
public interface TagsFactory extends EFactory {
    /**
     * The singleton instance of the factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    TagsFactory eINSTANCE = TagsFactoryImpl.init();

    /**
     * Returns the package supported by this factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the package supported by this factory.
     * @generated
     */
    TagsPackage getTagsPackage();

} //TagsFactory
