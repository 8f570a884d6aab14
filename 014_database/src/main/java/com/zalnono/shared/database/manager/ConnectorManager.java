package com.zalnono.shared.database.manager;

import com.zalnono.shared.utilities.PluginUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Provides access to registered connectors.
 */
public class ConnectorManager {
	
	/**
	 * creates a connector manager or an inherited class
	 */
        protected static ConnectorManager loadConnectorManager() {
	  // The first contributed class that can be instantiated wins and later elements are ignored.
	  // A CoreException moves on to the next element, and the base class is used if none succeeds.
	  IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(CONNMGR_EXTPOINTID);
	  for(IConfigurationElement configElelemt : config) {
		try {
			return (ConnectorManager)configElelemt.createExecutableExtension(CONNMGR_ATTR_CLASS);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	  }
	  return new ConnectorManager();
	}

	/** extension-point connectors */
	private static final String CONNECTORS_EXTPOINTID = "com.zalnono.shared.database.databases";

	/** IConnectorFactory - attribute id */
	public static final String ID = "idConnector";

	/** extension-point: ConnectorManager */
	private static final String CONNMGR_EXTPOINTID = "com.zalnono.shared.database.connectorManager";

	/** attribute: class */
	private static final String CONNMGR_ATTR_CLASS = "class";

	/** extension-point connector builder */
	private static final String CONNECTION_FACTORY_BUILDER_EXTPOINTID = "com.zalnono.shared.database.connectorfactorybuilder";

	/** attribute: class */
	private static final String CONNECTION_FACTORY_BUILDER_ATTR_CLASS = "class";
	
        /** connectors map by id */
	private final Map<String, IConnectorFactory> connectorsMap = new TreeMap<String, IConnectorFactory>();

	/** list of all registered connectors */
	private final List<IConnectorFactory> connectorsList = new ArrayList<IConnectorFactory>();

	/** read only connectors list */
	private List<IConnectorFactory> connectorsListReadOnly;

        
	
	/**
	 *  creates a connector manager
	 */
	public ConnectorManager() {
		// init() calls the overridable getConnectorsExtPointId() and doRegisterConnector() from
		// the constructor, so subclass overrides must not rely on the subclass's own instance
		// fields.
		init();
	}

	/**
	 * Initialize class (reloadable).
	 */
	private void init() {
		// Clearing both collections lets init() run again without duplicating entries.
		connectorsMap.clear();
		connectorsList.clear();

		// load extension-point connectors
		IConfigurationElement[] config = 
			Platform.getExtensionRegistry().
				getConfigurationElementsFor(getConnectorsExtPointId());
		// Extension-point connectors are registered before builder connectors. Because the first
		// registration of an id is kept, they win on duplicate ids.
		for(IConfigurationElement configElelemt : config) {
			registerConnector(new ConnectorFactory(configElelemt));
		}

		// load extension-point connector builders
		registerConnectorsFromGenericConnectorFactoryBuilders();

		// sort connectors by name and create readonly view
		Collections.sort(connectorsList, new Comparator<IConnectorFactory>() {
			@Override
			public int compare(IConnectorFactory conn1, IConnectorFactory conn2) {
				// Every connector must return a non-null name. Connectors with equal names keep
				// registration order, because Collections.sort is stable.
				return conn1.getName().compareTo(conn2.getName());
			}});
		// This is a read-only view of connectorsList, not a copy, so it shows any later change to
		// that list.
		connectorsListReadOnly = Collections.unmodifiableList(connectorsList);
	}

	/**
	 * Loads extension-point connector builder and registers connectors
	 * of them in this manager.
	 */
	private void registerConnectorsFromGenericConnectorFactoryBuilders() {
		List<IConnectorFactoryBuilder> impls = PluginUtils.getImplementations(
				CONNECTION_FACTORY_BUILDER_EXTPOINTID, 
				CONNECTION_FACTORY_BUILDER_ATTR_CLASS, 
				IConnectorFactoryBuilder.class);
		for(IConnectorFactoryBuilder impl : impls) {
			for(IConnectorFactory factory : impl.getConnectorFactories()) {
				registerConnector(factory);
			}
		}
	}

	/**
	 * Register a connector.
	 * @param connectorFactory
	 * 	IConnectorFactory to register
	 * @return 
	 * 	true=ok
	 */
	private boolean registerConnector(IConnectorFactory connectorFactory) {
		String connectorId = connectorFactory.getId();
		// Null or empty ids are dropped silently, and a repeated id keeps the first factory.
		if(connectorId==null || connectorId.isEmpty()) {
			return false;
		}
		if(connectorsMap.containsKey(connectorId)) {
			return false;
		}
		// The hook only sees non-empty ids that are not registered yet, and returning false drops
		// the factory.
		if(!doRegisterConnector(connectorId)) {
			return false;
		}

		connectorsMap.put(connectorId, connectorFactory);
		connectorsList.add(connectorFactory);
		return true;
	}

	/**
	 * Do more actions at register a connector. May reject the registration.
	 * @param connectorId
	 * 	id of connetor to register
	 * @return
	 * 	true=register
	 */
	protected boolean doRegisterConnector(String connectorId) {
		return true;
	}

	/**
	 * Return extension point name for connectors. Override this if you want your own plugin for
	 * your connectors.
	 * @return
	 * 	connectors extension point id
	 */
	protected String getConnectorsExtPointId() {
		return CONNECTORS_EXTPOINTID;
	}
	
	/**
	 * Return all registered connectors.
	 * @return
	 * 	list of connectors
	 */
	public List<IConnectorFactory> getConnectors() {
		return connectorsListReadOnly;
	}

	/**
	 * Return a registered connector or null if connector not exists.
	 * @param id
	 * 	connector id
	 * @return
	 * 	connector factory
	 */
	public IConnectorFactory getConnector(String id) {
		// The TreeMap uses natural ordering, so a null id throws NullPointerException here and in
		// hasConnector.
		return connectorsMap.get(id);
	}

	/**
	 * Check if connector is registered.
	 * @param id
	 * 	connector id
	 * @return
	 *  true if connector is registered
	 */
	public boolean hasConnector(String id) {
		if(getConnector(id)!=null) {
			return true;
		}
		return false;
	}

	/**
	 * Check if a connector id is internal.
	 * @param connectorId
	 *  connector id to check
	 * @return
	 * 	true = connector is internal
	 */
	public boolean isInternal(String connectorId) {
		// The base manager treats no connector id as internal.
		return false;
	}
	
}
