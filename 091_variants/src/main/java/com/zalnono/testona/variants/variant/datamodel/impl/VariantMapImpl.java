/*
 * Backs the VariantMap model class with a plain EMF object that holds no structural features; its
 * metaclass comes from the package literals, and each of its four map operations throws
 * UnsupportedOperationException, so no variant is stored or found through it.
 */
package com.zalnono.testona.variants.variant.datamodel.impl;

import com.zalnono.testona.variants.variant.datamodel.DatamodelPackage;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.datamodel.VariantMap;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class VariantMapImpl extends EObjectImpl implements VariantMap {

    /**
     * Protected, so instances come from the datamodel factory's createVariantMap.
     */
    protected VariantMapImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return DatamodelPackage.Literals.VARIANT_MAP;
    }

    @Override
    public Variant getVariant(String variantName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addVariant(Variant variant) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeVariant(String variantName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setVariant(Variant variant) {
        throw new UnsupportedOperationException();
    }

}
