/*
 * Fills connection settings, saves them through a PreferenceSource over an in-memory
 * PreferenceStore and reads them back through a new PreferenceSource on the same store. The checks
 * after the reload therefore test what was written to the store, not the object in memory. The
 * first test covers adding, renaming, the listed order and finding a connection by its parameters;
 * the second covers the rules for names and the flag that keeps a connection out of the store.
 */
package com.zalnono.shared.database.ui.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.preference.PreferenceStore;
import org.junit.jupiter.api.Test;

/**
 * Named connections are added, renamed and kept in the preference store, and read back from
 * it as the connections list of the preference page shows them.
 */
class ConnectionSettingsTest {

	/**
	 * Builds the connector id and file path with which a file connection is stored.
	 */
	private static Map<String, String> params(String connector, String file) {
		final Map<String, String> params = new HashMap<>();
		params.put("idConnector", connector);
		params.put("file", file);
		return params;
	}

	@Test
	void namedConnectionsAreAddedRenamedAndStored() {
		final PreferenceStore store = new PreferenceStore();
		final PreferenceSource source = new PreferenceSource(store);

		final ConnectionSettings settings = source.loadSettings();
		// add returns true when the name is not taken yet.
		assertTrue(settings.add("Specs", params("access", "/data/specs.accdb"), false));
		assertTrue(settings.add("Sheet", params("excel", "/data/reqs.xlsx"), false));
		assertTrue(settings.rename("Sheet", "Requirements"));
		source.saveSettings(settings);

		final ConnectionSettings loaded = new PreferenceSource(store).loadSettings();
		// The renamed connection is listed under its new name ahead of "Specs" and keeps the file
		// it was added with.
		assertEquals(Arrays.asList("Requirements", "Specs"), Arrays.asList(loaded.getIds().toArray()));
		assertEquals("/data/reqs.xlsx", loaded.get("Requirements").get("file"));
		// getMatchingId finds a connection by its parameters and gives back its name.
		assertEquals("Specs", loaded.getMatchingId(params("access", "/data/specs.accdb")));
	}

	@Test
	void namesStayUniqueAndUnsavedConnectionsAreNotStored() {
		final PreferenceStore store = new PreferenceStore();
		final ConnectionSettings settings = new ConnectionSettings();
		settings.add("DB", params("access", "a"), false);
		settings.add("DB (1)", params("access", "b"), false);
		settings.add("Session", params("access", "c"), false);
		// FLAG_DONOTSAVE keeps "Session" in these settings but, as the checks below show, out of
		// the store.
		settings.addFlags("Session", ConnectionSettings.FLAG_DONOTSAVE);

		// "DB" and "DB (1)" are both taken, so the first free suffix is "(2)".
		assertEquals("DB (2)", settings.getUniqueId("DB"));
		assertFalse(settings.add("DB", params("access", "x"), false), "an existing name is not overwritten");
		assertFalse(settings.rename("DB", "DB (1)"), "renaming onto a taken name fails");

		new PreferenceSource(store).saveSettings(settings);
		final ConnectionSettings loaded = new PreferenceSource(store).loadSettings();
		// The reloaded settings lack "Session", and "DB" still has file "a" because the second add
		// was refused.
		assertNull(loaded.get("Session"));
		assertEquals("a", loaded.get("DB").get("file"));
		// Saving leaves the flagged connection in the settings object itself.
		assertTrue(settings.getIds().contains("Session"), "the running session keeps it");
	}
}
