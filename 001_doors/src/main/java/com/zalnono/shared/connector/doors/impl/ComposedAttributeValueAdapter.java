/*
 * Groups several attribute values, which may themselves be composed, under one attribute.
 * getValue() hands back the raw list. A converter id picks a delimiter, and the nested values are
 * then flattened depth-first and their non-empty leaf strings joined with that delimiter.
 * getString always uses the "rtf" converter.
 */
package com.zalnono.shared.connector.doors.impl;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ComposedAttributeValueAdapter extends AttributeValueAdapter
{
    /**
     * Keeps insertion order, which is the order of the joined output. Nested composites are
     * allowed.
     */
    protected final List<AttributeValueAdapter> valueAdapters = new LinkedList<>();
    
    public ComposedAttributeValueAdapter(AttributeAdapter attribute)
    {
        // A composed value has no value of its own, so the superclass gets null.
        super(null, attribute);
    }
    
    public void add(AttributeValueAdapter attributeValue)
    {
        // Null is dropped, so the list never holds nulls; the isEmpty and getValue calls during
        // joining rely on this.
        if (attributeValue == null)
        {
            return;
        }
        
        this.valueAdapters.add(attributeValue);
    }

    @Override
    public Object getValue()
    {
        // Returns the internal list itself, so changes a caller makes to it show up in this
        // adapter.
        return valueAdapters;
    }

    @Override
    public Object getValue(String converterId)
    {
        if (converterId == null)
        {
            return getValue();
        }
        // "rtf" and "plain" join with a newline, "html" with "<br />" and "flat" with a space. Any
        // other id gets the raw list, just as null does.
        switch (converterId)
        {
            case "rtf":
            case "plain":
                return getValue(converterId, "\n");

            case "html":
                return getValue(converterId, "<br />");

            case "flat":
                return getValue(converterId, " ");

            default:
                return getValue();
        }
    }

    /**
     * Returns the string value. All sub attribute values of this attribute
     * value are separated by the given delimiter.
     * 
     * @param converterId
     *            converter used for conversion
     * @param delimiter
     *            delimiter to separate sub values
     * @return string value (all sub attributes separated by the given delimiter)
     */
    public Object getValue(String converterId, String delimiter)
    {
        StringBuilder sb = new StringBuilder();
        
        // Flattening into a fresh list first means nesting depth does not affect the delimiter
        // logic below.
        List<AttributeValueAdapter> flatValueAdaptersList = new ArrayList<AttributeValueAdapter>();
        flatValueAdapters(flatValueAdaptersList);

        // loop over all AttributeValueAdapters
        for (AttributeValueAdapter valueAdapter : flatValueAdaptersList)
        {
            // if empty --> skip
            if (valueAdapter.isEmpty())
            {
                continue;
            }
            
            // The delimiter goes only between appended items, so skipped empty values leave no
            // doubled separators. For example, "a", an empty value and "b" under "flat" give "a
            // b".
            if (sb.length() > 0)
            {
                sb.append(delimiter);
            }
            sb.append(valueAdapter.getValue(converterId));
        }

        return sb.toString();
    }

    /**
     * Walks the top-level list and hands each nested composite to flatComposedValueAdapter, which
     * recurses to any depth. A composite must not contain itself, directly or indirectly, or the
     * recursion never ends.
     */
    private void flatValueAdapters(List<AttributeValueAdapter> flatValueAdapters)
    {
        AttributeValueAdapter valueAdapter;
        // loop over all AttributeValueAdapters
        for (Iterator<AttributeValueAdapter> it = this.valueAdapters.iterator(); it.hasNext();)
        {
            valueAdapter = it.next();
            // if composed --> flat, if not just add
            if (valueAdapter instanceof ComposedAttributeValueAdapter)
            {
                flatComposedValueAdapter((ComposedAttributeValueAdapter) valueAdapter, flatValueAdapters);
            }
            else
            {
                flatValueAdapters.add(valueAdapter);
            }
        }

    }

    private void flatComposedValueAdapter(ComposedAttributeValueAdapter valueAdapter, List<AttributeValueAdapter> flatValueAdapters)
    {
        AttributeValueAdapter attributeValueAdapter;
        for (Iterator<AttributeValueAdapter> it = valueAdapter.valueAdapters.iterator(); it.hasNext();)
        {
            attributeValueAdapter = it.next();
            // if composed --> flat out, if not just add
            if (attributeValueAdapter instanceof ComposedAttributeValueAdapter)
            {
                flatComposedValueAdapter((ComposedAttributeValueAdapter) attributeValueAdapter, flatValueAdapters);
            }
            else
            {
                flatValueAdapters.add(attributeValueAdapter);
            }
        }
    }

    @Override
    public String getString()
    {
        // Because "rtf" is always used, leaf values come out joined by newlines.
        return getValue("rtf").toString();
    }
}
