package com.zalnono.shared.database.valueconverter.html;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.valueconverter.IValueConverter;
import com.zalnono.shared.logging.Logger;

/**
 * Default "html" converter: the attribute value in its html form, as the value adapter gives it
 * for the converter id "html" (escaped text, file paths as images).
 */
public class HtmlValueConverter implements IValueConverter
{
	@Override
	public Object getValue(AttributeAdapter attribute, ITableEntryAdapter tableEntry)
	{
		AttributeValueAdapter attributeValue;
		try
		{
			attributeValue = tableEntry.getAttributeValue(attribute);
		}
		catch (ConnectionException e)
		{
			Logger.error(e);
			return null;
		}
		
		if (attributeValue == null)
		{
			return null;
		}
		
		return attributeValue.getValue("html");
	}
}
