/*
 * Central registry that hands out one database adapter per matching parameter set, creating it
 * through the connector named by the idConnector parameter. It also resolves tables and entries
 * from parameter maps or URIs. URIs are turned into parameter maps by that connector's IdBuilder
 * and back again; the table and object parameters name the table and the entry. New adapters are
 * registered, get an idle disconnect timer when their timeout is positive, and are then announced
 * to listeners.
 */
package com.zalnono.shared.database.manager;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ConnectionManager {

	/**
	 * Shared instance built with ConnectorManager.loadConnectorManager. The public constructors
	 * still allow separate managers, each with its own database list.
	 */
	public static final ConnectionManager INSTANCE = new ConnectionManager();

	private static final String NULL_MSG = "Invalid null argument.";

	private final CloseDbTimerFactory closeDbTimerFactory;
	private final ConnectorManager connectorManager;

	/**
	 * Adapters created by getDatabase, searched in insertion order. removeDatabase drops an
	 * adapter from this list without disconnecting it.
	 */
	private final Collection<IDatabaseAdapter> databases;

	private final List<IConnectionManagerListener> listeners;

	public ConnectionManager() {
		this(ConnectorManager.loadConnectorManager());
	}

	public ConnectionManager(ConnectorManager connectorManager) {
		this.connectorManager = connectorManager;
		this.closeDbTimerFactory = new CloseDbTimerFactory();
		this.databases = new LinkedList<IDatabaseAdapter>();
		this.listeners = new LinkedList<IConnectionManagerListener>();
	}

	public ConnectorManager getConnectorManager() {
		return connectorManager;
	}

	public void addListener(IConnectionManagerListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IConnectionManagerListener listener) {
		listeners.remove(listener);
	}

	/**
	 * A null argument counts as removed and returns true; otherwise the result says whether the
	 * adapter was in the list.
	 */
	public boolean removeDatabase(IDatabaseAdapter database) {
		if(database == null) {
			return true;
		}
		return databases.remove(database);
	}

	private void fireConnectionAdded(IConnectorFactory connector, IDatabaseAdapter database) {
		for (IConnectionManagerListener listener : listeners) {
			listener.onConnectionAdded(connector, database);
		}
	}

	public IDatabaseAdapter getDatabase(Map<String, String> paramValues) throws ExtensionException {
		return getDatabase(paramValues, 0);
	}

	/**
	 * equalness is passed unchanged to IdBuilder.equals to decide which stored adapter matches;
	 * the one-argument and URI overloads use 0.
	 */
	public IDatabaseAdapter getDatabase(Map<String, String> paramValues, int equalness)
			throws ExtensionException {
		IConnectorFactory connector = getConnector(paramValues);
		// A reused adapter gets the current parameters, after IdBuilder.getCleanParams, replacing
		// its stored ones, so later lookups compare against the newest values.
		IDatabaseAdapter database = findDatabase(paramValues, connector.getIdBuilder(), equalness);
		if (database != null) {
			database.setParams(IdBuilder.getCleanParams(paramValues));
			return database;
		}

		// The connector's timeout is the default, and a non-empty timeout parameter overrides it.
		// For example, "30" gives 30 seconds, while "abc" prints the stack trace and keeps the
		// default.
		int timeout = connector.getTimeout();
		String timeoutString = paramValues.get("timeout");
		if(timeoutString != null && !timeoutString.isEmpty()) {
			try {
				timeout = Integer.parseInt(timeoutString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// The new adapter receives the raw parameter map, unlike the reuse path above.
		database = connector.getNewDatabase(paramValues);
		// Registered before listeners are told, so a listener that calls getDatabases already sees
		// it.
		addDatabase(database, timeout);
		fireConnectionAdded(connector, database);
		return database;
	}

	public IDatabaseAdapter getDatabase(String databaseURI) throws ExtensionException {
		Map<String, String> paramValues = getParams(databaseURI);
		return getDatabase(paramValues, 0);
	}

	/**
	 * Search an existing database adapter, based on parameters and a specific equalness of the parameter values.
	 * 
	 * @param paramValues the parameters to find the database
	 * @param equalType the equalness of the parameter values
	 * @return a {@link IDatabaseAdapter} or null, if not found
	 */
	private IDatabaseAdapter findDatabase(Map<String, String> paramValues, int equalType)
			throws ExtensionException {
		return findDatabase(paramValues, getConnector(paramValues).getIdBuilder(), equalType);
	}

	/**
	 * Search an existing database adapter, based on parameters and a specific equalness of the parameter values.
	 * 
	 * @param paramValues the parameters to find the database
	 * @param builder the id builder of the specific database adapter
	 * @param equalType the equalness of the parameter values
	 * @return a {@link IDatabaseAdapter} or null, if not found
	 */
	private IDatabaseAdapter findDatabase(Map<String, String> paramValues, IdBuilder builder,
			int equalType) {
		// The first match in insertion order wins, so when several adapters match, the oldest is
		// returned.
		for (IDatabaseAdapter database : databases) {
			if(builder.equals(paramValues, database.getParams(), equalType)) {
				return database;
			}
		}
		return null;
	}

	private void addDatabase(IDatabaseAdapter database, int timeout) {
		databases.add(database);
		// A timeout of zero or less, including the connector's -1 fallback, means the adapter is
		// never closed automatically.
		if(timeout > 0) closeDbTimerFactory.startNewTimer(database, timeout);
	}

	public ITableAdapter getTable(String tableEntryUri) throws ExtensionException, ConnectionException {
		return getTable(getParams(tableEntryUri));
	}

	public ITableAdapter getTable(Map<String, String> paramValues) throws ExtensionException, ConnectionException {
		return getDatabaseItem(paramValues, ITableAdapter.class);
	}

	@SuppressWarnings("unchecked")
	public <T extends IDatabaseItemAdapter> T getDatabaseItem(Map<String, String> paramValues, Class<T> type) throws ExtensionException, ConnectionException {
		// The database is found or created first, so resolving an item can itself create and
		// register a new adapter.
		IDatabaseAdapter database = getDatabase(paramValues, 0);
		// tableID takes priority over table. Its result is cast unchecked to T, so a mismatching
		// item type only surfaces as a ClassCastException where the caller uses the result.
		if(paramValues.containsKey("tableID")) {
			return (T) database.getDatabaseItemByUniqueIdentifier(paramValues.get("tableID"));
		}else {
			String modulePath = paramValues.get("table");
			if(modulePath == null) {
				throw new ExtensionException("Missing table path parameter.");
			}
			// Only the path lookup receives the requested type.
			return database.getDatabaseItemByPath(modulePath, type);
		}
	}

	public ITableEntryAdapter getTableEntry(String tableEntryUri) throws ExtensionException, ConnectionException {
		return getTableEntry(getParams(tableEntryUri));
	}

	public ITableEntryAdapter getTableEntry(String tableUri, String id) throws ExtensionException, ConnectionException {
		return getTableEntry(getParams(tableUri, id));
	}

	/**
	 * Returns null when no object parameter is given, when the table is null, or when no entry's
	 * ID equals the object parameter. The object check runs before the table lookup, so a missing
	 * object creates no database.
	 */
	public ITableEntryAdapter getTableEntry(Map<String, String> params) throws ExtensionException, ConnectionException {
		String entryId = params.get("object");
		if(entryId == null) {
			return null;
		}
		ITableAdapter table = getTable(params);
		if(table == null) {
			return null;
		}
		// Linear scan over all entries; the first entry whose ID equals the object parameter wins.
		for (ITableEntryAdapter tableEntry : table.getAllEntries()) {
			if(entryId.equals(tableEntry.getID())) {
				return tableEntry;
			}
		}
		return null;
	}

	/**
	 * idConnector selects the connector; a missing or unknown id throws ExtensionException.
	 */
	public IConnectorFactory getConnector(Map<String, String> paramValues) throws ExtensionException {
		return getConnector(paramValues.get("idConnector"));
	}

	public IConnectorFactory getConnector(String connectorId) throws ExtensionException {
		if(connectorId == null) {
			throw new ExtensionException("Missing connector Id.");
		}
		IConnectorFactory connFactory = connectorManager.getConnector(connectorId);
		if(connFactory == null) {
			throw new ExtensionException("Missing connector with Id: " + connectorId);
		}
		return connFactory;
	}

	/**
	 * Walks from entry to table to database and reads idConnector from the database parameters. A
	 * null at any step throws, with a message naming that step.
	 */
	public IConnectorFactory getConnector(ITableEntryAdapter tableEntry) throws ExtensionException {
		if(tableEntry == null) {
			throw new ExtensionException("Missing table entry.");
		}
		return getConnector(tableEntry.getTable());
	}

	public IConnectorFactory getConnector(ITableAdapter table) throws ExtensionException {
		if(table == null) {
			throw new ExtensionException("Missing table.");
		}
		return getConnector(table.getDatabase());
	}

	public IConnectorFactory getConnector(IDatabaseAdapter database) throws ExtensionException {
		if(database == null) {
			throw new ExtensionException("Missing database.");
		}
		return getConnector(database.getParams().get("idConnector"));
	}

	public IdBuilder getIdBuilder(Map<String, String> params) throws ExtensionException {
		return getConnector(params).getIdBuilder();
	}

	public IdBuilder getIdBuilder(String connectorId) throws ExtensionException {
		return getConnector(connectorId).getIdBuilder();
	}

	/**
	 * The connector id is read from the URI first, because the IdBuilder that parses the rest
	 * belongs to that connector.
	 */
	public Map<String, String> getParams(String databaseURI) throws ExtensionException {
		String connectorId = IdBuilder.getConnectorId(databaseURI);
		return getIdBuilder(connectorId).getParams(databaseURI);
	}

	/**
	 * The map returned by getParams must be mutable, since the entry id is put into it as object.
	 */
	public Map<String, String> getParams(String tableUri, String id) throws ExtensionException{
		Map<String, String> paramValues = getParams(tableUri);
		paramValues.put("object", id);
		return paramValues;
	}

	public ConnectionTester getNewConnectionTester(Map<String, String> paramValues) {
		return new ConnectionTester(this, paramValues);
	}

	public String getURI(ITableEntryAdapter tableEntry) throws ExtensionException {
		if(tableEntry == null) {
			throw new ExtensionException(NULL_MSG);
		}
		return getURI(tableEntry.getTable(), tableEntry);
	}

	public String getURI(ITableAdapter table) throws ExtensionException {
		return getURI(table.getDatabase(), table, null);
	}

	public String getDatabaseURI(String uri) throws ExtensionException {
		return getDatabaseURI(getParams(uri));
	}

	/**
	 * Works on a copy, so the caller's map keeps its table and object keys. Dropping both leaves
	 * only database-level parameters for the URI.
	 */
	public String getDatabaseURI(Map<String, String> params) throws ExtensionException {
		Map<String, String> paramValues = new HashMap<String, String>(params);
		paramValues.remove("object");
		paramValues.remove("table");
		return getURI(paramValues);
	}

	/**
	 * Edits the freshly parsed map directly. Removing only object keeps table, so the result is
	 * the table URI.
	 */
	public String getTableURI(String uri) throws ExtensionException {
		Map<String, String> paramValues = getParams(uri);
		paramValues.remove("object");
		return getURI(paramValues);
	}

	public String getURI(IDatabaseAdapter database) throws ExtensionException {
		return getURI(database, null, null);
	}

	private String getURI(ITableAdapter table, ITableEntryAdapter entry) throws ExtensionException {
		if(table == null) {
			throw new ExtensionException(NULL_MSG);
		}
		return getURI(table.getDatabase(), table, entry);
	}

	@Deprecated
	public String getURI(IDatabaseAdapter database, ITableAdapter table, ITableEntryAdapter entry)
			throws ExtensionException {
		// Builds parameters from the adapter plus the optional table and entry, then has the
		// connector's IdBuilder render them as an id string.
		Map<String, String> params = getParams(database, table, entry);
		return getIdBuilder(params).getId(params);
	}

	public Map<String, String> getParams(IDatabaseAdapter database) throws ExtensionException {
		return getParams(database, null, null);
	}

	/**
	 * Requires a non-null entry with a non-null table, because both are dereferenced before any
	 * check.
	 */
	public Map<String, String> getParams(ITableEntryAdapter tableEntry) throws ExtensionException {
		return getParams(tableEntry.getTable().getDatabase(), tableEntry.getTable(), tableEntry);
	}

	/**
	 * Starts from the database parameters after getCleanParams and adds table and object ids only
	 * for non-null arguments. For example, a database plus a table yields its parameters with
	 * table set and no object added.
	 */
	private Map<String, String> getParams(IDatabaseAdapter database, ITableAdapter table, ITableEntryAdapter entry) throws ExtensionException {
		if(database == null) {
			throw new ExtensionException(NULL_MSG);
		}
		Map<String, String> params = IdBuilder.getCleanParams(database.getParams());
		if(table != null) params.put("table", table.getID());
		if(entry != null) params.put("object", entry.getID());
		return params;
	}

	public String getURI(Map<String, String> params) throws ExtensionException {
		return getIdBuilder(params).getId(params);
	}

	public Collection<IDatabaseAdapter> getDatabases() {
		// Read-only view backed by the live list, so it reflects later additions and removals.
		return Collections.unmodifiableCollection(databases);
	}

	/**
	 * Disconnects every registered adapter but leaves each in the list, so getDatabase can still
	 * return them later.
	 */
	public void closeAllDatabases() {
		for (IDatabaseAdapter database : databases) {
			database.disconnect();
		}
	}

	@Deprecated
	public Map<String, String> getConnectionParametersFromURI(String databaseURI) throws ExtensionException {
		return getParams(databaseURI);
	}

	@Deprecated
	public IDatabaseAdapter getDatabasebyURI(String databaseURI) throws ExtensionException {
		return getDatabase(databaseURI);
	}

	@Deprecated
	public IDatabaseAdapter getDatabaseItemAdapter(String databaseLocation) {
		// Compares each adapter's rendered URI with the given string. Adapters whose URI cannot be
		// built are skipped, and null is returned when nothing matches.
		for (IDatabaseAdapter database : databases) {
			try {
				if(getURI(database).equals(databaseLocation)) {
					return database;
				}
			}catch (ExtensionException e) {
				//ignore
			}
		}
		return null;
	}
}
