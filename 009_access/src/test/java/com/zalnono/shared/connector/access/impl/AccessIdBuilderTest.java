/*
 * Checks the URIs AccessIdBuilder builds, the file with an optional table and row id as query
 * parameters, and that parsing a built URI gives back the same params. Also checks that comparison
 * at source level looks only at the file, while login level compares the user too.
 */
package com.zalnono.shared.connector.access.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.database.manager.IdBuilder;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AccessIdBuilderTest {

	private final AccessIdBuilder builder = new AccessIdBuilder();

	/** URIs access://file[?table=t[&id=row]] and back to the same params. */
	@Test
	void buildsAndParsesUris() throws Exception {
		// The map from getParams() is filled in place and reused, so the second URI carries the
		// file plus table and object.
		Map<String, String> params = builder.getParams();
		params.put(AccessIdBuilder.ID_FILE, "C:/data/req.accdb");
		assertEquals("access://C:/data/req.accdb", builder.getId(params));

		params.put(IdBuilder.ID_TABLE_PATH, "Requirements");
		params.put(IdBuilder.ID_OBJECT, "5");
		String uri = builder.getId(params);
		assertEquals("access://C:/data/req.accdb?table=Requirements&id=5", uri);
		// The round trip must restore all three entries, file, table and object, with no extra
		// keys.
		assertEquals(params, builder.getParams(uri));
	}

	/** Level 0 compares the file, level 1 the user too. */
	@Test
	void comparesFileThenUser() {
		Map<String, String> a = params("a.mdb", "anna");
		assertTrue(builder.equals(a, params("a.mdb", "bob"), IdBuilder.EQUAL_SRC));
		// Same file but another user: equal as a source, not as a login.
		assertFalse(builder.equals(a, params("a.mdb", "bob"), IdBuilder.EQUAL_LOGIN));
		assertFalse(builder.equals(a, params("b.mdb", "anna"), IdBuilder.EQUAL_SRC));
	}

	private static Map<String, String> params(String file, String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(AccessIdBuilder.ID_FILE, file);
		params.put(AccessIdBuilder.PARAM_USERNAME, user);
		return params;
	}
}
