package com.zalnono.shared.database.ui.preferences;

/**
 * Supplies default connection settings. Implementations decide where these come from.
 */
public interface IDefaultConnectionsLoader {

	/**
	 * Loads the default connection settings and returns it.
	 *
	 * @return The default connection settings.
	 */
	ConnectionSettings getDefaultConnectionSettings();

}
