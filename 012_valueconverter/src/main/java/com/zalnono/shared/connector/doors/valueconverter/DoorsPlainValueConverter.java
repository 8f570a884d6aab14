/*
 * Renders an attribute of a DoorsObject as plain text, following the same header composition as
 * the HTML converter but without tags and with newline separators. Single attribute values come
 * from the object's flat attribute value as a string. An entry that is not a DoorsObject yields
 * null. A header with no parts stays an empty string rather than falling back to the name.
 */
package com.zalnono.shared.connector.doors.valueconverter;

import com.zalnono.shared.connector.doors.impl.DoorsObject;
import com.zalnono.shared.connector.doors.impl.Module;
import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.valueconverter.IValueConverter;
import com.zalnono.shared.logging.Logger;

public class DoorsPlainValueConverter implements IValueConverter {

	@Override
	public Object getValue(final AttributeAdapter attribute, final ITableEntryAdapter tableEntry) {
		// instanceof accepts subclasses, and it is false for a null entry, so null also yields
		// null.
		if (tableEntry instanceof DoorsObject == false) {
			return null;
		}
		final DoorsObject doorsObj = (DoorsObject) tableEntry;
		if (attribute.getType() == AttributeAdapter.AttributeAdapterType.COMPOSED
				&& attribute.getId().equals("internal-header-attribute-id")) {
			return getPlainHeader(doorsObj);
		}
		return getPlain(attribute, doorsObj);
	}

	private Object getPlainHeader(final DoorsObject tableEntry) {
		final String numberValue = getPlain("internal-number-attribute-id", tableEntry);
		final String headerValue = getPlain("Object Heading", tableEntry);
		final String textValue = getPlain("Object Text", tableEntry);
		final String imgValue = getPlain("internal-objimg-attribute-id", tableEntry);
		final StringBuilder sb = new StringBuilder();
		
		if (headerValue != null && headerValue.isEmpty() == false) {
			// The number is prefixed only when a heading exists, so "1.2" and "Scope" give "1.2
			// Scope".
			if (numberValue != null && numberValue.isEmpty() == false) {
				sb.append(numberValue);
				sb.append(' ');
			}
			sb.append(headerValue);
		}
		if (textValue != null && textValue.isEmpty() == false) {
			// The newline is added only when earlier text exists, so there is no leading blank
			// line.
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(textValue);
		}
		if (imgValue != null && imgValue.isEmpty() == false) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(imgValue);
		}
		return sb.toString();
	}

	/**
	 * Returns null when the object has no Module or the lookup fails, and such parts are skipped
	 * in the header.
	 */
	private String getPlain(final String attributeId, final DoorsObject tableEntry) {
		final Module table = tableEntry.getTable();
		if (table == null) {
			return null;
		}
		try {
			return getPlain(((ITableAdapter) table).getTableEntryAttribute(attributeId), tableEntry);
		} catch (final ConnectionException e) {
			Logger.error(e);
		}
		return null;
	}

	private String getPlain(final AttributeAdapter attribute, final DoorsObject tableEntry) {
		try {
			// A connection failure is logged and reported as null instead of propagating.
			return tableEntry.getAttributeValueFlat(attribute).getString();
		} catch (final ConnectionException e) {
			Logger.error(e);
		}
		return null;
	}
}
