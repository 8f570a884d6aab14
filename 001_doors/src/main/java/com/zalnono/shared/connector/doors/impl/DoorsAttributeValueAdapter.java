/*
 * Holds an RTF value as the main value, a second adapter for the plain value, and a list of image
 * paths. getValue routes on the converter id. "rtf" returns the RTF value, and "html" builds HTML
 * from the plain value with one image tag appended per path. Any other id is passed on to the
 * plain adapter.
 */
package com.zalnono.shared.connector.doors.impl;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;

import java.util.List;

@Deprecated
public class DoorsAttributeValueAdapter extends AttributeValueAdapter
{
    /**
     * Read only when HTML is built; each entry becomes one image tag, so the list must not be null
     * for "html".
     */
    private final List<String> paths;
    private AttributeValueAdapter plainAttributeValue;

    public DoorsAttributeValueAdapter(Object rtfValue, Object plainValue, List<String> paths, AttributeAdapter attribute)
    {
        super(rtfValue, attribute);
        this.plainAttributeValue = new AttributeValueAdapter(plainValue, attribute);
        this.paths = paths;
    }

    @Override
    public Object getValue(String converterId)
    {
        // converterId must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (converterId)
        {
            case "rtf":
                return getValue();
            case "html":
                return getHtmlValue();
            default:
                return this.plainAttributeValue.getValue(converterId);
        }
    }

    private Object getHtmlValue()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(plainAttributeValue.getValue("html"));
        for (String path : this.paths)
        {
            sb.append("<br />");
            sb.append("<img src=\"file:///");
            sb.append(path);
            sb.append("\" />");
        }

        return sb.toString();
    }
}
