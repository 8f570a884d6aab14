/*
 * Describes a saved favorite by database, name, parameters and type, and resolves it to its item.
 */
package com.zalnono.shared.database;

import com.zalnono.shared.database.exception.ConnectionException;

import java.util.Map;

public interface IFavoriteAdapter {
	IDatabaseAdapter getDatabase();
	String getName();
	Map<String, String> getParams();
	Class<?> getType();
	IDatabaseItemAdapter getDatabaseItem() throws ConnectionException;
}
