/*
 * Declares name-based lookup, adding, removing and setting of Variant objects on an EMF model
 * object.
 */
package com.zalnono.testona.variants.variant.datamodel;

import org.eclipse.emf.ecore.EObject;

public interface VariantMap extends EObject {
    Variant getVariant(String variantName);

    void addVariant(Variant variant);

    void removeVariant(String variantName);

    void setVariant(Variant variant);

}
