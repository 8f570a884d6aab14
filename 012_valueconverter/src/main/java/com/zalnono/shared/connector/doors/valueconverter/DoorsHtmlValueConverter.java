/*
 * Renders an attribute of a DoorsObject as HTML. For the composed attribute with id
 * internal-header-attribute-id, it builds a header from the number, Object Heading, Object Text
 * and object-image attributes. Each of these is looked up by id on the object's Module and
 * rendered through the same per-attribute path as any other attribute. That path takes the default
 * html converter's output and appends an img tag with a file URL for each image path the object
 * reports for the attribute.
 */
package com.zalnono.shared.connector.doors.valueconverter;

import com.zalnono.shared.connector.doors.impl.DoorsObject;
import com.zalnono.shared.connector.doors.impl.Module;
import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.valueconverter.IValueConverter;
import com.zalnono.shared.database.valueconverter.ValueConverters;
import com.zalnono.shared.logging.Logger;

import java.util.List;

public class DoorsHtmlValueConverter implements IValueConverter {

	@Override
	public Object getValue(final AttributeAdapter attribute, final ITableEntryAdapter tableEntry) {
		// The exact class comparison rejects subclasses of DoorsObject, so they yield null.
		if (tableEntry.getClass().equals(DoorsObject.class) == false) {
			return null;
		}
		final DoorsObject doorsObj = (DoorsObject) tableEntry;
		if (attribute.getType() == AttributeAdapter.AttributeAdapterType.COMPOSED
				&& attribute.getId().equals("internal-header-attribute-id")) {
			return getHtmlHeader(doorsObj);
		}
		return getHtml(attribute, doorsObj);
	}

	private String getHtmlHeader(final DoorsObject tableEntry) {
		final String numberValue = getHtml("internal-number-attribute-id", tableEntry);
		final String headerValue = getHtml("Object Heading", tableEntry);
		final String textValue = getHtml("Object Text", tableEntry);
		final String imgValue = getHtml("internal-objimg-attribute-id", tableEntry);
		final StringBuilder sb = new StringBuilder();
		
		// The heading line is emitted only when a heading exists, and the number is shown only
		// inside it. For example, number "1.2" and heading "Scope" give "<h1>1.2 Scope</h1>",
		// while a number alone is dropped.
		if (headerValue != null && headerValue.isEmpty() == false) {
			sb.append("<h1>");
			if (numberValue != null && numberValue.isEmpty() == false) {
				sb.append(numberValue);
				sb.append(' ');
			}
			sb.append(headerValue);
			sb.append("</h1>");
		}
		if (textValue != null && textValue.isEmpty() == false) {
			// The separator goes only between parts that are present, so the result never starts
			// with a break.
			if (sb.length() > 0) {
				sb.append("<br />");
			}
			sb.append(textValue);
		}
		if (imgValue != null && imgValue.isEmpty() == false) {
			if (sb.length() > 0) {
				sb.append("<br />");
			}
			sb.append(imgValue);
		}
		// When no part produced text, the object's name is used instead, and an empty string is
		// returned if fetching the name fails.
		if (sb != null && sb.toString() != null && sb.toString().isEmpty()) {
			try {
				return tableEntry.getName();
			} catch (ConnectionException e) {
				Logger.error(e);
				return "";
			}
		} else {
			return sb.toString();
		}
	}

	/**
	 * Returns null when the object has no Module or the attribute lookup fails; the header skips
	 * null parts.
	 */
	private String getHtml(final String attributeId, final DoorsObject tableEntry) {
		final Module table = tableEntry.getTable();
		if (table == null) {
			return null;
		}
		try {
			return getHtml(((ITableAdapter) table).getTableEntryAttribute(attributeId), tableEntry);
		} catch (final ConnectionException e) {
			Logger.error(e);
			return null;
		}
	}

	private String getHtml(final AttributeAdapter attribute, final DoorsObject doorsObject) {
		final StringBuilder sb = new StringBuilder();

		// Convert the values
		sb.append(ValueConverters.INSTANCE.getValue(attribute, doorsObject,
				ValueConverters.INSTANCE.getDefaultConverter("html")));

		// Also add images
		final List<String> imagePaths;
		// If the image lookup fails, the converted value is still returned, only without images.
		try {
			imagePaths = doorsObject.getAttributeImages(attribute);
		} catch (final ConnectionException e) {
			Logger.error(e);
			return sb.toString();
		}
		for (final String path : imagePaths) {
			sb.append("<br />");
			sb.append("<img src=\"file:///");
			sb.append(path);
			sb.append("\" />");
		}
		return sb.toString();
	}
}
