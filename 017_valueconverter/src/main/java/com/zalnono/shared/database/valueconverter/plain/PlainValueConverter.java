/*
 * Reads an attribute's value from a table entry and returns its string form without change. A
 * connection error is logged and gives null, and a missing attribute value also gives null.
 */
package com.zalnono.shared.database.valueconverter.plain;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.valueconverter.IValueConverter;
import com.zalnono.shared.logging.Logger;

public class PlainValueConverter implements IValueConverter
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
		
		return makeFlat(attributeValue.getString());
	}
	
	/**
	 * Returns the string as it is, unlike the flat converter's method of the same name.
	 */
	public String makeFlat(String value)
	{
		return value.toString();
	}
}
