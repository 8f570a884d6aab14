package com.zalnono.testona.variants.variant.tag;

import com.zalnono.testona.Tag;

import org.eclipse.emf.common.util.EList;

/**
 * Variant tag.
 * @model
 */
public interface VariantTag extends Tag {

    /**
     * Key identifier for the list of excluded variants IDs.
     */
    String KEY_ID = "exclude";
    /**
     * Tag type of the variant tag.
     */
    String TAGTYPE = "Variant";

    /**
     * Returns the IDs of each variant for which the VariantTag is invalid.
     */
    EList<String> getVariantIds();

    /**
     * Adds a variant ID to the list of excluded variants IDs
     * @param id
     */
    public void addVariantId(String id);

    /**
     * Removes a variant ID from the list of excluded variants IDs
     * @param id
     */
    public void removeVariantWithId(String id);

    /**
     * Checks if the given variant ID is included in list of excluded variants IDs.<code>true</code> if it is included,
     * <code>false</code> otherwise.
     * @param id
     */
    public boolean containsVariantId(String id);
}
