package com.zalnono.shared.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Preference values are stored as the Base64 text of a serialised object and read back from it.
 */
class SerializerUtilsTest {

	@Test
	void storedTextGivesBackAnEqualObject() throws Exception {
		final ArrayList<String> mapping = new ArrayList<>(Arrays.asList("Name", "Description"));

		final String stored = SerializerUtils.toString(mapping);

		assertEquals(mapping, SerializerUtils.fromString(stored, ArrayList.class));
	}
}
