package com.zalnono.shared.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Values read from a connection's parameter map and lists of offline entries are converted before
 * use.
 */
class TypeConverterTest {

	@Test
	void missingParameterReadsAsEmptyText() {
		final Map<String, String> params = new HashMap<>();
		params.put("host", "reqserver");

		assertEquals("reqserver", TypeConverter.getNotNull(params.get("host")));
		assertEquals("", TypeConverter.getNotNull(params.get("port")));
	}

	@Test
	void typedListKeepsOnlyElementsOfTheTypeInOrder() {
		final List<Object> entries = Arrays.asList("a", 1, null, "b");

		assertEquals(Arrays.asList("a", "b"), TypeConverter.toList(entries, String.class));
	}
}
