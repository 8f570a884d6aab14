/*
 * Checks how TagValueProviderMgr.INSTANCE picks an entry's text from a comma-separated list of
 * attribute titles. The list is either the default mapping preference or one written inline.
 * Entries are fakes whose attributes are the keys of a map. Their values come wrapped in
 * AttributeValueAdapter, or as null when the map value is null.
 */
package com.zalnono.shared.database.ui.view.valuemapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeAdapter.AttributeAdapterType;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.ui.Fake;
import com.zalnono.shared.database.ui.preferences.RequirementAttributePreferencePage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

/**
 * The text kept in the model for a requirement comes from the first field of the requirement
 * mapping preference that the entry has.
 */
class TagValueProviderMgrTest {

	/**
	 * The default mapping is expected to reach the summary field before Description, as the first
	 * assertion shows.
	 */
	private static final String MAPPING = RequirementAttributePreferencePage.REQUIREMENT_MAPPING_DEFAULT;

	private static AttributeAdapter attribute(String id, String title) {
		return new AttributeAdapter(id, title, AttributeAdapterType.STRING, false, true, false, true);
	}

	private static ITableEntryAdapter entry(String name, Map<AttributeAdapter, Object> values) {
		return Fake.of(ITableEntryAdapter.class, "getName", name,
				"getAttributes", Arrays.asList(values.keySet().toArray(new AttributeAdapter[0])),
				"getAttributeValue", (Function<Object[], Object>) args -> values.get(args[0]) == null ? null
						: new AttributeValueAdapter(values.get(args[0])));
	}

	@Test
	void firstMappedFieldOfTheEntryGivesItsValue() {
		final Map<AttributeAdapter, Object> values = new HashMap<>();
		// A field whose value is null gives no value and is passed over.
		values.put(attribute("req", "Requirement"), null);
		values.put(attribute("sum", "summary"), "Brake on ice");
		values.put(attribute("desc", "Description"), "The car brakes on ice.");

		assertEquals("Brake on ice", TagValueProviderMgr.INSTANCE.getValue(entry("REQ-1", values), MAPPING));
		assertEquals("The car brakes on ice.",
				TagValueProviderMgr.INSTANCE.getValue(entry("REQ-1", values), " , Description,Summary"));
		assertEquals("REQ-2", TagValueProviderMgr.INSTANCE.getValue(entry("REQ-2", new HashMap<>()), MAPPING),
				"an entry without a mapped field gives its name");
		// getAttributes is given a ConnectionException to signal a failed read; the result is then
		// null, not the entry's name.
		assertNull(TagValueProviderMgr.INSTANCE.getValue(
				Fake.of(ITableEntryAdapter.class, "getAttributes", new ConnectionException("closed")), MAPPING));
	}
}
