/*
 * Represents one Access database file as the root container of a database tree. init creates the
 * communicator and event controller. setParams then passes the path, user name and password to
 * that communicator, and connect, disconnect and isConnected delegate to it. Tables are the only
 * children: the first getChildren call builds them from the communicator's table names and caches
 * them, and lookups, creation and deletion all work on that cached list. Copying, linking, lock
 * stealing and favorites return fixed values.
 */
package com.zalnono.shared.connector.access.impl;

import com.zalnono.shared.connector.access.connection.AccessCommunicator;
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
import com.zalnono.shared.database.events.DbEventControler;
import com.zalnono.shared.database.events.IDbEventControler;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.msg.DbMsgService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AccessDatabase extends ADatabaseItemAdapter implements
		IDatabaseAdapter {

	/**
	 * Keys read from the params map; ID_PATH holds the file path used by getPath and getURL.
	 */
	public static final String ID_PATH = "file";
	public static final String ID_USERNAME = "username";
	public static final String ID_PASSWORD = "password";
	public static final String DB_ID = "access";
	/**
	 * Unique ID, computed on the first getUniqueID call and then reused.
	 */
	private String id;
	private AccessCommunicator communicator;
	private DbEventControler eventCtrl;
	/**
	 * Parameters as last given to setParams; getPath, getURL and getParams read them, so they need
	 * setParams to have run first.
	 */
	private Map<String, String> params;
	/**
	 * Cached table adapters; null until getChildren first loads them, after which createTable and
	 * deleteDatabaseItem change this same list.
	 */
	private List<IDatabaseItemAdapter> children;

	public AccessDatabase() {
		super("Access", "Access:", null);
	}

	@Override
	public void setParams(Map<String, String> params) {
		// Needs init to have run, because the communicator it uses is created there and is null
		// before that.
		this.params = params;
		communicator.setConnectionParameter(params.get(ID_PATH),
				params.get(ID_USERNAME), params.get(ID_PASSWORD));
	}

	@Override
	public IDatabaseItemAdapter getParent() {
		return null;
	}

	@Override
	public IDatabaseAdapter getDatabase() {
		return this;
	}

	@Override
	public String getPath() {
		return params.get(ID_PATH);
	}

	@Override
	public boolean canOpenMode(IEditableAdapter.OpenMode mode) throws ConnectionException {
		return true;
	}

	@Override
	public boolean openMode(IEditableAdapter.OpenMode mode) throws ConnectionException {
		return true;
	}

	@Override
	public boolean close() throws ConnectionException {
		return true;
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	@Override
	public String getUniqueID() {
		// Resolved once through the connection manager; on an ExtensionException the stack trace
		// is printed and an empty ID is cached, so later calls do not retry.
		if (id == null) {
			try {
				id = ConnectionManager.INSTANCE.getURI(this);
			} catch (ExtensionException e) {
				e.printStackTrace();
				id = "";
			}
		}
		return id;
	}

	@Override
	public boolean connect() {
		return communicator.connect();
	}

	@Override
	public boolean disconnect() {
		return communicator.disconnect();
	}

	@Override
	public boolean isConnected() {
		return communicator.isConnected();
	}

	@Override
	public String getDatabaseType() {
		return DB_ID;
	}

	@Override
	public IDatabaseItemAdapter getDatabaseItemByUniqueIdentifier(String uniqueID)
			throws ConnectionException {
		// Searches only the direct children, which are the tables, and loads them first if they
		// are not cached yet.
		for (IDatabaseItemAdapter item : getChildren()) {
			if (item.getUniqueID().equals(uniqueID)) {
				return item;
			}
		}
		return null;
	}

	@Override
	public ITableAdapter copyTable(ITableAdapter srcModule, String tgtTablePath)
			throws ConnectionException {
		return null;
	}

	@Override
	public List<IContainerAdapter> getRootElements() {
		ArrayList<IContainerAdapter> retList = new ArrayList<IContainerAdapter>();
		// The database itself is the only root element.
		retList.add(this);
		return retList;
	}

	@Override
	public boolean isFileSystem() {
		return false;
	}

	@Override
	public List<String> getSupportedFileExtensions() {
		return new ArrayList<String>();
	}

	@Override
	public ILinkAdapter createLink(ITableEntryAdapter sourceEntry,
			ITableEntryAdapter targetEntry, ILinkTableAdapter linkTable)
			throws ConnectionException {

		return null;
	}

	@Override
	public boolean deleteLink(ILinkAdapter linkEntry)
			throws ConnectionException {
		return false;
	}

	@Override
	public IDbEventControler getEventCtrl() {
		return eventCtrl;
	}

	@Override
	public List<? extends IDatabaseItemAdapter> getChildren()
			throws ConnectionException {
		// Later calls return this cached list, so tables listed by the communicator after the
		// first load are not picked up here.
		if (children != null) {
			return children;
		}
		children = new ArrayList<IDatabaseItemAdapter>();
		for (String tableName : communicator.getTableNames()) {
			// The table name is passed for both name arguments, and every table shares this
			// database's communicator.
			IDatabaseItemAdapter table = new AccessTable(tableName, tableName,
					this, communicator);
			children.add(table);
		}
		return children;
	}

	public AccessCommunicator getCommunicator() {
		return communicator;
	}

	@Override
	public ITableAdapter createTable(IContainerAdapter parent, String name) {
		// If the children are not loaded yet, the new table is not stored; it appears only if the
		// communicator lists it when getChildren first loads.
		AccessTable table = new AccessTable(name, name, parent, communicator);
		if (children != null) {
			children.add(table);
		}
		return table;
	}

	@Override
	public String getURL() throws ConnectionException {
		// For a file parameter of /data/db.accdb this returns file:/data/db.accdb, with the path
		// appended as given.
		return "file:" + params.get(ID_PATH);
	}

	@Override
	public boolean stealLock(ITableAdapter table) throws ConnectionException {
		return false;
	}

	@Override
	public void forceReloadIfLoaded() {
	}

	@Override
	public void init(DbMsgService msgService) {
		// Must run before setParams, connect or getChildren, all of which use the communicator
		// created here.
		communicator = new AccessCommunicator(this, msgService);
		eventCtrl = new DbEventControler();

	}

	@Override
	public <T extends IDatabaseItemAdapter> T getDatabaseItemByPath(
			String itemPath, Class<T> type) throws ConnectionException {
		for (IDatabaseItemAdapter child : getChildren()) {
			// The table name must equal itemPath exactly, and the child must be an instance of the
			// requested type.
			if (child.getName().equals(itemPath)
					&& type.isAssignableFrom(child.getClass())) {
				return type.cast(child);
			}
		}
		return null;
	}

	@Override
	public boolean canDelete() throws ConnectionException {
		return true;
	}

	@Override
	public boolean deleteDatabaseItem(IDatabaseItemAdapter children)
			throws ConnectionException {
		IDatabaseItemAdapter itemToDelete = null;
		// The loop does not stop at the first match, so when unique IDs repeat the last matching
		// item is the one removed.
		for (IDatabaseItemAdapter item : getChildren()) {
			if (item.getUniqueID().equals(children.getUniqueID())) {
				itemToDelete = item;
			}
		}
		if (itemToDelete != null) {
			// Removes the item only from the cached children list and returns whether that list
			// changed.
			return getChildren().remove(itemToDelete);
		}
		return false;
	}

	@Override
	public List<? extends IFavoriteAdapter> getFavorites()
			throws ConnectionException {

		return Collections.emptyList();
	}

	@Override
	public long getCurrentRights(long currentRights, Object type) {
		return 0;
	}

	@Override
	public boolean supportsVersion() {
		return false;
	}

	@Override
	public boolean canCreateTableAdapater(IContainerAdapter parent) {
		return false;
	}

}
