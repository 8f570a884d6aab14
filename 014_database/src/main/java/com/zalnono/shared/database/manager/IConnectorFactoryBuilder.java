package com.zalnono.shared.database.manager;

import java.util.List;

/**
 * Generic interface to add more than one IConnectorFactory via one extension point call.
 */
public interface IConnectorFactoryBuilder {
	/**
	 * Return instances of IConnectorFactory.
	 * @return
	 * 	connection factories
	 */
	List<IConnectorFactory> getConnectorFactories();
}
