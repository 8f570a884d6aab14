/*
 * Presents Tosca as a connection in the shared database framework, keeping its parameters and
 * handing the connection check to a ToscaCommunicator. init must run first, because it creates the
 * communicator and event controller that setParams, connect and getEventCtrl use. connect asks for
 * a missing username through events, then runs the test, and isConnected reports the last result.
 * The item, table, link and editing methods return empty lists, null, false or 0, so the database
 * exposes no items.
 */
package com.zalnono.connector.tosca.impl;

import com.zalnono.connector.tosca.connection.ToscaCommunicator;
import com.zalnono.shared.database.ADatabaseItemAdapter;
import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.IFavoriteAdapter;
import com.zalnono.shared.database.ILinkAdapter;
import com.zalnono.shared.database.ILinkTableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.events.DbEvent;
import com.zalnono.shared.database.events.DbEventControler;
import com.zalnono.shared.database.events.IDbEvent;
import com.zalnono.shared.database.events.IDbEventControler;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.msg.DbMsgService;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ToscaDatabase extends ADatabaseItemAdapter implements IDatabaseAdapter {

	public final static String ID_USERNAME = "username";
	public final static String ID_PASSWORD = "password";
	public final static String ID_WORKSPACE = "toscaWorkSpace";
	public final static String ID_PROJECTPATH = "projectPath";
	public final static String ID_FILEPATH = "filePath";

	private DbEventControler eventCtrl;
	private String id;
	private ToscaCommunicator communicator;
	/**
	 * Map given to setParams and returned as-is by getParams; its keys are the ID_ constants
	 * above.
	 */
	private Map<String, String> params;
	
	public ToscaDatabase() {
		super("Tosca", "tosca", null);
	}
	
	/**
	 * Keeps the map and pushes its values to the communicator. A key missing from the map yields
	 * null, which the communicator stores as "". init must have run first, since the communicator
	 * is created there.
	 */
	public void setParams(Map<String, String> paramInput) {
		this.params = paramInput;
		communicator.setConnectionParameters(
				params.get(ID_WORKSPACE),
				params.get(ID_USERNAME),
				params.get(ID_PASSWORD),
				params.get(ID_PROJECTPATH),
				params.get(ID_FILEPATH));
	}

	/**
	 * Creates a new communicator and event controller, so calling it again drops any parameters
	 * passed to the previous communicator.
	 */
	@Override
	public void init(DbMsgService consumer) {
		communicator = new ToscaCommunicator();
		eventCtrl = new DbEventControler();
	}
	
	public ToscaCommunicator getCommunicator() {
		return communicator;
	}
	
	@Override
	public String getUniqueID() {
		// Resolved once through ConnectionManager. On ExtensionException the id becomes "", which
		// is not null, so later calls return "" without asking again.
		if (id == null) {
			try {
				this.id = ConnectionManager.INSTANCE.getURI(this);
			} catch (ExtensionException e) {
				e.printStackTrace();
				id = "";
			}
		}
		return this.id;
	}

	/**
	 * Last result of connect or disconnect; starts false.
	 */
	boolean isConnected = false;

	@Override
	public List<? extends IDatabaseItemAdapter> getChildren() throws ConnectionException {
		return Collections.emptyList();
	}

	@Override
	public void forceReloadIfLoaded() throws ConnectionException {}

	@Override
	public IDatabaseItemAdapter getParent() {
		return null;
	}

	@Override
	public IDatabaseAdapter getDatabase() {
		return null;
	}

	@Override
	public String getPath() {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public String getURL() throws ConnectionException {
		return null;
	}

	@Override
	public boolean canDelete() throws ConnectionException {
		return false;
	}

	@Override
	public boolean deleteDatabaseItem(IDatabaseItemAdapter children) throws ConnectionException {
		return false;
	}

	@Override
	public boolean canOpenMode(IEditableAdapter.OpenMode mode) throws ConnectionException {
		return false;
	}

	@Override
	public boolean openMode(IEditableAdapter.OpenMode mode) throws ConnectionException {
		return false;
	}

	@Override
	public boolean close() throws ConnectionException {
		return false;
	}

	@Override
	public boolean connect() {
		// The settings do not keep user and password: a missing user is asked for through the login
		// dialog (event type MISSING_PARAMS), which hands the values back through setParams, as for DOORS and Trello.
		while (communicator.getUsername().isEmpty()) {
			// Fired again on each pass while the username stays empty. The loop leaves with false
			// as soon as a handler does not set STATE_RETRY. A handler that sets STATE_RETRY
			// without supplying a username makes the event fire once more.
			IDbEvent event = new DbEvent(IDbEvent.MISSING_PARAMS, "Missing Username");
			eventCtrl.fireEvent(event);
			if (!event.hasState(IDbEvent.STATE_RETRY)) {
				isConnected = false;
				return isConnected;
			}
		}
		// Reached only with a non-empty username; the outcome of the Tosca test import becomes the
		// connected state.
		isConnected = communicator.testConnection();
		return isConnected;
	}

	@Override
	public boolean disconnect() {
		// Only clears the flag; no call is made to Tosca.
		isConnected = false;
		return isConnected;
	}

	@Override
	public Map<String, String> getParams() {
		return this.params;
	}

	@Override
	public String getDatabaseType() {
		// Returns the uniqueID field inherited from the base adapter, not the value cached by
		// getUniqueID.
		return uniqueID;
	}

	@Override
	public <T extends IDatabaseItemAdapter> T getDatabaseItemByPath(String itemPath, Class<T> type) throws ConnectionException {
		return null;
	}

	@Override
	public IDatabaseItemAdapter getDatabaseItemByUniqueIdentifier(String uniqueID) throws ConnectionException {
		return null;
	}

	@Override
	public ITableAdapter copyTable(ITableAdapter srcModule, String tgtTablePath) throws ConnectionException {
		return null;
	}

	@Override
	public List<IContainerAdapter> getRootElements() {
		// Along with getChildren, this empty list leaves the database with no reachable items.
		return Collections.emptyList();
	}

	@Override
	public boolean isFileSystem() {
		return false;
	}

	@Override
	public boolean supportsVersion() {
		return false;
	}

	@Override
	public List<String> getSupportedFileExtensions() {
		return Collections.emptyList();
	}

	@Override
	public ILinkAdapter createLink(ITableEntryAdapter sourceEntry, ITableEntryAdapter targetEntry, ILinkTableAdapter linkTable) throws ConnectionException {
		return null;
	}

	@Override
	public boolean deleteLink(ILinkAdapter linkEntry) throws ConnectionException {
		return false;
	}

	@Override
	public boolean isConnected() {
		return isConnected;
	}

	@Override
	public IDbEventControler getEventCtrl() {
		return eventCtrl;
	}

	@Override
	public ITableAdapter createTable(IContainerAdapter parent, String name) throws ConnectionException {
		return null;
	}

	@Override
	public boolean canCreateTableAdapater(IContainerAdapter parent) {
		return false;
	}

	@Override
	public boolean stealLock(ITableAdapter table) throws ConnectionException {
		return false;
	}

	@Override
	public List<? extends IFavoriteAdapter> getFavorites() throws ConnectionException {
		return Collections.emptyList();
	}

	@Override
	public long getCurrentRights(long currentRights, Object type) {
		// Grants no rights: 0 is returned whatever currentRights and type are.
		return 0;
	}
}
