/*
 * Checks that the plain value converter builds an object's header from the number, heading and
 * text the object was created with. The module is subclassed so attribute lookups by name come
 * from a local map of STRING attributes, and both objects get an empty picture value. A heading
 * object shows number and heading, a text object only its text, and the number attribute alone
 * gives the bare number.
 */
package com.zalnono.shared.connector.doors.valueconverter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.shared.connector.doors.connection.Communicator;
import com.zalnono.shared.connector.doors.impl.DoorsObject;
import com.zalnono.shared.connector.doors.impl.Module;
import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeAdapter.AttributeAdapterType;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.ComposedAttributeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A DOORS object as plain text: the composed header of number, heading and text, from the values the object was
 * listed with.
 */
class DoorsPlainValueConverterTest {

	@Test
	void headerShowsTheNumberOnlyWithAHeading() throws Exception {
		Map<String, AttributeAdapter> attributes = new HashMap<>();
		for (String id : List.of("internal-number-attribute-id", "Object Heading", "Object Text", "internal-objimg-attribute-id")) {
			attributes.put(id, new AttributeAdapter(id, AttributeAdapterType.STRING, false, true));
		}
		// Only the attribute lookup is overridden; it serves the four attributes from the local
		// map.
		Module module = new Module("Requirements", "00000003", null, false, null) {
			@Override
			public AttributeAdapter getTableEntryAttribute(String attributeName) {
				return attributes.get(attributeName);
			}
		};
		Communicator comm = new Communicator(null, null);
		// The heading object has number 1.2, heading Scope and no text; the text object is its
		// child, with number 1.2.1, no heading and one sentence of text.
		DoorsObject heading = new DoorsObject(module, "1", null, false, comm, "1.2", "Scope", "");
		DoorsObject text = new DoorsObject(module, "2", heading, false, comm, "1.2.1", "", "The brake shall hold.");
		// neither has a picture
		heading.addFlatAttributeValue(attributes.get("internal-objimg-attribute-id"), new AttributeValueAdapter(""));
		text.addFlatAttributeValue(attributes.get("internal-objimg-attribute-id"), new AttributeValueAdapter(""));
		// The header is composed of heading and text only; the number is not one of its parts, yet
		// appears in the heading object's header.
		AttributeAdapter header = new ComposedAttributeAdapter("Object Header", "internal-header-attribute-id",
				List.of(attributes.get("Object Heading"), attributes.get("Object Text")));

		DoorsPlainValueConverter converter = new DoorsPlainValueConverter();
		// The number is put in front, with a space, when the heading is not empty; the text
		// object, with an empty heading, gets its text alone and no number.
		assertEquals("1.2 Scope", converter.getValue(header, heading));
		assertEquals("The brake shall hold.", converter.getValue(header, text));
		assertEquals("1.2.1", converter.getValue(attributes.get("internal-number-attribute-id"), text));
	}
}
