/*
 * Checks IdBuilder, the codec for source URIs, through QueryIdBuilder, a subclass that writes the
 * connection, table and object parameters as an encoded query and reads them back with splitQuery.
 * The tests cover a round trip with reserved characters, dropping an object that has no table,
 * getCleanParams, rejecting malformed or foreign-connector URIs, and comparing parameters by key.
 */
package com.zalnono.shared.database.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The URI codec that source URIs (connections, tables, entries) rest on.
 */
class IdBuilderTest {

	/** A connector's builder in the shape the connectors use: the parameters as an encoded query. */
	static class QueryIdBuilder extends IdBuilder {
		QueryIdBuilder(String connectorId) {
			super(connectorId);
		}

		@Override
		protected void serializeConnectionParams(StringBuilder sb, Map<String, String> paramValues) {
			sb.append("?file=").append(encode(paramValues.get("file")));
		}

		@Override
		protected void serializeTableParams(StringBuilder sb, Map<String, String> paramValues) {
			sb.append("&table=").append(encode(paramValues.get(ID_TABLE_PATH)));
		}

		@Override
		protected void serializeObjectParams(StringBuilder sb, Map<String, String> paramValues) {
			sb.append("&object=").append(encode(paramValues.get(ID_OBJECT)));
		}

		@Override
		protected boolean deserializeParams(Map<String, String> paramValues, String id) {
			// Only the query pairs are copied here; the round trip also expects
			// ConnectorManager.ID back, which this method does not put in, so getParams supplies
			// it.
			paramValues.putAll(splitQuery(id));
			return true;
		}
	}

	private final IdBuilder builder = new QueryIdBuilder("excel");

	private static Map<String, String> params(String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return params;
	}

	@Test
	void entryUriRoundTripsWithReservedCharacters() throws ExtensionException {
		// The file value holds a space, "&", "=" and a non-ASCII letter, and the object holds "+";
		// each must come through encode and splitQuery unchanged.
		Map<String, String> entry = params(ConnectorManager.ID, "excel",
				"file", "C:/Data/Req & Spec=1 ä.xlsx", "table", "Sheet 1", "object", "R+2");

		String uri = builder.getId(entry);

		assertTrue(uri.startsWith("excel://?file="), uri);
		assertEquals("excel", IdBuilder.getConnectorId(uri));
		// The expected map includes ConnectorManager.ID "excel", so the decoded map carries the
		// connector id beside the query pairs.
		assertEquals(entry, builder.getParams(uri));
	}

	@Test
	void objectNeedsTableAndCleanParamsLeaveTheDatabaseLevel() throws ExtensionException {
		// The object is dropped because no table is given, and the connector id comes back
		// although the input map had none.
		Map<String, String> noTable = params("file", "a.xlsx", "object", "7");
		assertEquals(params(ConnectorManager.ID, "excel", "file", "a.xlsx"),
				builder.getParams(builder.getId(noTable)));

		Map<String, String> entry = params("file", "a.xlsx", "table", "T", "object", "7");
		assertEquals(params("file", "a.xlsx"), IdBuilder.getCleanParams(entry));
		// getCleanParams returns a new reduced map; the input keeps all three entries.
		assertEquals(3, entry.size());
	}

	@Test
	void malformedOrForeignUrisAreRejected() {
		// A single slash after the scheme is rejected both when reading the connector id and when
		// reading parameters.
		assertThrows(ExtensionException.class, () -> IdBuilder.getConnectorId("excel:/a.xlsx"));
		assertThrows(ExtensionException.class, () -> builder.getParams("excel:/a.xlsx"));
		// A well-formed URI of another connector is refused by this "excel" builder.
		assertThrows(ExtensionException.class, () -> builder.getParams("doors://?file=a"));
	}

	@Test
	void parameterComparison() {
		Map<String, String> a = params("file", "a.xlsx");
		// Only the named key is compared; other entries of the maps do not matter.
		assertTrue(IdBuilder.equals(a, params("file", "a.xlsx"), "file"));
		assertFalse(IdBuilder.equals(a, params("file", "b.xlsx"), "file"));
		// two absent values never count as equal
		assertFalse(IdBuilder.equals(a, a, "user"));
		// the base builder matches nothing, so its connector never reuses an adapter
		assertFalse(new IdBuilder("excel").equals(a, a, IdBuilder.EQUAL_SRC));
		assertFalse(new IdBuilder("excel").equals(a, a, IdBuilder.EQUAL_LOGIN));
	}
}
