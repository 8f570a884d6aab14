/*
 * Returns the raw value stored for an attribute of a table entry. After logging any read failure,
 * it falls back to an empty string.
 */
package com.zalnono.shared.connector.access.valueconverter;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.valueconverter.IValueConverter;
import com.zalnono.shared.logging.Logger;

public class AccessHtmlValueConverter implements IValueConverter {


	@Override
	public Object getValue(AttributeAdapter attribute, ITableEntryAdapter tableEntry) {
		try {
			return tableEntry.getAttributeValue(attribute).getValue();
		} catch (ConnectionException e) {
			Logger.error(
					"Failed to get Value from tableEntryID: " + tableEntry.getID() + " for attribute:"
							+ attribute.getTitle(), e);
			return "";
		} catch (NullPointerException e) {
			Logger.error(
					"Failed to get Value from tableEntryID: " + tableEntry.getID() + " for attribute:"
							+ attribute.getTitle(), e);
			return "";
		}
	}

}
