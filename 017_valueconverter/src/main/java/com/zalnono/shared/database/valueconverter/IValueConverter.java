/*
 * Contract for turning one attribute of a table entry into a value for display.
 */
package com.zalnono.shared.database.valueconverter;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;

public interface IValueConverter
{
	public Object getValue(AttributeAdapter attribute, ITableEntryAdapter tableEntry);
}
