package com.zalnono.shared.database.manager;

import com.zalnono.shared.database.IDatabaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * Factory for IDatabaseAdapter. Have some static information like name.
 * Provides information's about connector parameters and some methods like IDatabaseAdapter has, but
 * without any connector specific information like connection.
 */
public interface IConnectorFactory {
	/**
	 * Return id of connector.
	 * @return
	 * 	id of connector
	 */
	String getId();

	/**
	 * Return a label for connector.
	 * @return
	 * 	label 
	 */
	String getName();

	/**
	 * Return connector parameters.
	 * @return
	 * 	parameter list
	 */
	List<Param> getParams();

	/**
	 * Return a new IdBuilder instance for this connector.
	 * @return 
	 * 	IdBuilder
	 */
	IdBuilder getIdBuilder();

	/**
	 * Return a timeout for connector test connection.
	 * @return
	 *	timeout value
	 */
	int getTimeout();

	/**
	 * Return a new IDatabaseAdapter instance for this connector. Test connection with
	 * connection parameters to get a valid connection.
	 * @param paramValues
	 * 	map with parameter ids and their values
	 * @return
	 * 	IDatabaseAdapter instance
	 * @throws ExtensionException
	 * 	on error while test connection (ex: invalid parameter, access denied)
	 */
	IDatabaseAdapter getNewDatabase(Map<String, String> paramValues) throws ExtensionException;
}
