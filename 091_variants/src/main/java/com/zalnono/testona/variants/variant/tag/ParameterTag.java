package com.zalnono.testona.variants.variant.tag;

import com.zalnono.testona.Tag;

import org.eclipse.emf.common.util.EMap;

/**
 * Parameter tag.
 * @model
 */
public interface ParameterTag extends Tag {

    /**
     * Tag type of the Parameter tag.
     */
    String TAGTYPE = "Parameter";
    /**
     * Delimiter String used for mergeing/serialisation.
     */
    String DELIMITER = ";";
    /**
     * Separator String used for mergeing/serialisation.
     */
    String SEPARATOR = "|";

    /**
     * Adds a new (Entry), with the given variant name and value to content
     */
    public void addEntry(String variantName, String value);

    /**
     * returns the Value for the given variant (name)
     */
    public String getParameterValue(String variantName);

    /**
     * Deletes an Entry (PropertyVal) if PropertyName = variantName
     */
    public void deleteEntry(String variantName);

    /**
     * iterates ovver the content mop and prints the content
     */
    public void printContent();

    /**
     * merges two ParametersTags together to one ParameterTag.
     * If this tag is not merged yet, its own content is first turned into a single merged entry.
     */
    public void mergeTags(ParameterTag pTag);

    /**
     * Removes the first merged entry whose key contains the given name.
     * If only one entry is left afterwards, the tag is turned back into a single ParameterTag.
     */
    public void removeMergedTag(String parameterName);

    /**
     * Overrides the tag type from Tag. ParameterTagImpl always returns TAGTYPE ("Parameter") here,
     * whatever the inherited tagType field holds. Tags are looked up by this string, as
     * getParameter does with VariantListTag.TAGTYPE, so changing the constant changes which tags
     * such lookups find.
     */
    @Override
    /**
     * Returns the tag type as string.
     */
    public String getTagType();

    /**
     * Returns the unit of the parameter.
     */
    public String getUnit();

    /**
     * Sets the unit of the parameter.
     */
    public void setUnit(String value);

    /**
     * Returns <code>true</code> if the parameter is marked as merged.
     */
    public boolean isMerged();

    /**
     * Marks the parameter as merged.
     */
    public void setMerged(boolean value);

    /**
     * Returns the parameter.
     */
    public EMap<String, String> getParameter();

    /**
     * Creates the parameter with simple name.
     */
    public void createParameter(String name);

    /**
     * Removes the parameter with the given simple name.
     */
    public void removeParameter(String name);

    /**
     * Sets the parameter to the given value.
     */
    public void setParameter(String name, String value);
}
