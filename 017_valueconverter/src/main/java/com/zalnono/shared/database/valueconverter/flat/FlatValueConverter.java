/*
 * Reads an attribute's value from a table entry as text and replaces each line feed with a space,
 * so multi-line values fit on one line. A connection error is logged and gives null, and a missing
 * value also gives null.
 */
package com.zalnono.shared.database.valueconverter.flat;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.valueconverter.IValueConverter;
import com.zalnono.shared.logging.Logger;

public class FlatValueConverter implements IValueConverter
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
	 * Example: "a\nb" becomes "a b"; carriage returns are left in place.
	 */
	public String makeFlat(String value)
	{
		return value
				.toString()
				.replaceAll("\n", " ");
	}
}
