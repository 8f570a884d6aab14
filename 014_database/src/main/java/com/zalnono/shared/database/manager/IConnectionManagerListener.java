package com.zalnono.shared.database.manager;

import com.zalnono.shared.database.IDatabaseAdapter;

/**
 * Interface that a listener must implement if he wants to handle the connection manager events.
 */
public interface IConnectionManagerListener {
	/**
	 * This method is called when a database was added to the connection manager.
	 * @param connectorFactory the connector for this database.
	 * @param databaseAdapter the database.
	 */
	void onConnectionAdded(IConnectorFactory connectorFactory, IDatabaseAdapter databaseAdapter);

	/**
	 * This method is called when a database was removed from the connection manager.
	 * @param connectorFactory the connector for this database.
	 * @param databaseAdapter the database.
	 */
	void onConnectionRemoved(IConnectorFactory connectorFactory, IDatabaseAdapter databaseAdapter);
}
