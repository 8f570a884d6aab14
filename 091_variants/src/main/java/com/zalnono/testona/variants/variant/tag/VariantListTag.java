package com.zalnono.testona.variants.variant.tag;

import com.zalnono.testona.Tag;
import com.zalnono.testona.variants.variant.datamodel.Variant;

import java.util.Collection;

import org.eclipse.emf.common.util.EMap;

/**
 * Variant list tag.
 * @model
 */
public interface VariantListTag extends Tag {

    /**
     * Tag type of the VariantList tag.
     */
    String TAGTYPE = "VariantsList";

    /**
     * Key identifider for Variantist Id List tag content
     */
    String KEY_ID = "VariantListId";

    /**
     * Returns the map of variant IDs to variants
     */
    EMap<String, Variant> getVariantsIdMap();

    /**
     * Returns all the vaiants in the model
     */
    Collection<Variant> getVariants();

    /**
     * Returns the variant in the model with the given Name
     * @param variantName to be searched in the model
     */
    Variant getVariant(String variantName);

    /**
     * Returns the variant assoiateted with the give Id
     * @param variantId to be searched for
     */
    Variant getVariantById(String variantId);

    /**
     * Adds a new Element to the variants list tag
     * @param var variant to be addded
     */
    void addVariant(Variant var);

    /**
     * Removes the element with the given ID from the List Tag
     * @param id
     */
    void removeVariant(String id);

    /**
     * Removes the given variant from the List tag
     * @param var
     */
    void removeVariant(Variant var);

    /**
     * Returns the ID of the given variant
     */
    String getVariantId(Variant var);

    /**
     * Returns the ID of the variant with the given Name
     */
    String getVariantId(String name);

    /**
     * Renames the variant in the list tag
     */
    void renameVarinat(String oldName, String newName);
}
