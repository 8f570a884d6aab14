/*
 * Builds a combined header string from four attribute values (number, heading, text and image)
 * when the "html" or "plain" converter is requested. A null converter ID, any other converter ID,
 * a value count other than four or a missing attribute all fall back to the
 * ComposedAttributeValueAdapter rendering. The parts come from the inherited valueAdapters list
 * and are looked up by attribute ID.
 */
package com.zalnono.shared.connector.doors.impl;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;

@Deprecated
public class HeaderAttributeValueAdapter extends ComposedAttributeValueAdapter {

	public HeaderAttributeValueAdapter(final AttributeAdapter attribute) {
		super(attribute);
	}

	@Override
	public Object getValue(final String converterId) {
		// A null converter uses the no-argument superclass rendering.
		if (converterId == null) {
			return super.getValue();
		}

		switch (converterId) {
			case "html":
				return this.getValueForHeader("html");

			case "plain":
				return this.getValueForHeader("plain");

			default:
				return super.getValue(converterId);
		}
	}

	// TODO: find something, that is not HardCoded
	private Object getValueForHeader(final String fileType) {

		String headerBegin;
		String headerEnding;
		String nextLineSeparator;
		// "html" wraps the heading in h1 tags and separates the parts with a br tag; any other
		// type gets no wrapper and a newline separator.
		if (fileType == "html") {
			headerBegin = "<h1>";
			headerEnding = "</h1>";
			nextLineSeparator = "<br />";

		} else {
			headerBegin = "";
			headerEnding = "";
			nextLineSeparator = "\n";
		}

		// Exactly four values are required; otherwise the superclass renders with the same
		// converter ID.
		if (this.valueAdapters.size() != 4) {
			// count of attributes not expected - return previous Value
			return super.getValue(fileType);
		}

		AttributeValueAdapter numberAttrValue = null;
		AttributeValueAdapter headerAttrValue = null;
		AttributeValueAdapter textAttrValue = null;
		AttributeValueAdapter imgAttrValue = null;

		// fetch values by attribute id:
		// - internal-number-attribute-id (Object Number)
		// - Object Heading
		// - Object Text
		// - internal-objimg-attribute-id (Object Image)
		numberAttrValue = this.getAttributeValue("internal-number-attribute-id");
		headerAttrValue = this.getAttributeValue("Object Heading");
		textAttrValue = this.getAttributeValue("Object Text");
		imgAttrValue = this.getAttributeValue("internal-objimg-attribute-id");

		// All four attributes must be present, even if some are empty.
		if ((numberAttrValue == null) || (headerAttrValue == null) || (textAttrValue == null)
				|| (imgAttrValue == null)) {
			// mandatory attributes not present - return previous Value
			return super.getValue(fileType);
		}

		final StringBuilder sb = new StringBuilder();
		// Example: number "1.2", heading "Intro", text "Body" and an empty image in html give
		// "<h1>1.2 Intro</h1><br />Body"; the number is shown only together with a non-empty
		// heading.
		if (!headerAttrValue.isEmpty()) {
			sb.append(headerBegin);
			if (!numberAttrValue.isEmpty()) {
				sb.append(numberAttrValue.getValue(fileType));
				sb.append(' ');
			}
			sb.append(headerAttrValue.getValue(fileType));
			sb.append(headerEnding);
		}
		if (!textAttrValue.isEmpty()) {
			// A separator is added only after existing content, so there is never a leading
			// separator when the heading is empty.
			if (sb.length() > 0) {
				sb.append(nextLineSeparator);
			}
			sb.append(textAttrValue.getValue(fileType));
		}
		if (!imgAttrValue.isEmpty()) {
			if (sb.length() > 0) {
				sb.append(nextLineSeparator);
			}
			sb.append(imgAttrValue.getValue(fileType));
		}
		return sb.toString();
	}

	private AttributeValueAdapter getAttributeValue(final String id) {
		// Scans linearly and returns the first value whose attribute ID matches, skipping null
		// values and values without an attribute; returns null if nothing matches.
		for (final AttributeValueAdapter attrValue : this.valueAdapters) {
			if (attrValue != null) {
				final AttributeAdapter attr = attrValue.getAttribute();
				if ((attr != null) && attr.getId().equals(id)) {
					return attrValue;
				}
			}
		}
		return null;
	}
}
