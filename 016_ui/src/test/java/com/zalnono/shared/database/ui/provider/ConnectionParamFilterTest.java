/*
 * Gives four saved connections to the content provider as its input, builds the filter from that
 * provider and the parameters of a request, and asks select about each name. The request has an
 * empty user: "Server" is ruled out by its user "alice", "Other port" by its port and "Access" by
 * its connector. "Host only" has no port or user at all and is let through.
 */
package com.zalnono.shared.database.ui.provider;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.database.ui.preferences.ConnectionSettings;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The login dialog offers the saved connections that agree with the parameters the source
 * asks with; a parameter a saved connection lacks does not rule it out.
 */
class ConnectionParamFilterTest {

	/**
	 * Turns alternating keys and values into a map.
	 */
	private static Map<String, String> params(String... keyValues) {
		final Map<String, String> params = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return params;
	}

	@Test
	void savedConnectionsThatAgreeWithTheRequestAreOffered() {
		final ConnectionSettings settings = new ConnectionSettings();
		settings.add("Server", params("idConnector", "doors", "host", "reqserver", "port", "36677", "user", "alice"), false);
		settings.add("Other port", params("idConnector", "doors", "host", "reqserver", "port", "1"), false);
		settings.add("Host only", params("idConnector", "doors", "host", "reqserver"), false);
		settings.add("Access", params("idConnector", "access", "file", "specs.accdb"), false);
		final ConnectorContentProvider contentProvider = new ConnectorContentProvider();
		// The settings become the provider's input; the filter gets the provider and the requested
		// parameters.
		contentProvider.inputChanged(null, null, settings);

		final ConnectionParamFilter filter = new ConnectionParamFilter(contentProvider,
				params("idConnector", "doors", "host", "reqserver", "port", "36677", "user", ""));

		// select takes the connection name as the element; no viewer or parent element is needed,
		// so both are null.
		assertFalse(filter.select(null, null, "Server"), "another user name rules it out");
		assertFalse(filter.select(null, null, "Other port"));
		assertFalse(filter.select(null, null, "Access"));
		assertTrue(filter.select(null, null, "Host only"));
	}
}
