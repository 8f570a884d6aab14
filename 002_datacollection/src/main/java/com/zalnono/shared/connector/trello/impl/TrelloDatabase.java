/*
 * Presents a Trello account as a read-only database in the shared adapter model, whose children
 * are the user's boards. The boards are fetched once through TrelloCommunicator and cached until
 * forceReloadIfLoaded clears them. init must run before setParams or any fetch, because it creates
 * the communicator and the event controller that the communicator fires into. Write, link, lock
 * and favorite operations return false, null or an empty list.
 */
package com.zalnono.shared.connector.trello.impl;

import com.zalnono.shared.connector.trello.connection.TrelloCommunicator;
import com.zalnono.shared.database.ADatabaseItemAdapter;
import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IFavoriteAdapter;
import com.zalnono.shared.database.ILinkAdapter;
import com.zalnono.shared.database.ILinkTableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.events.DbEventControler;
import com.zalnono.shared.database.events.IDbEventControler;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.msg.DbMsgService;

import datacollection.Board;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TrelloDatabase extends ADatabaseItemAdapter implements
		IDatabaseAdapter {

	/**
	 * setParams reads the same literal keys.
	 */
	public static final String ID_USER = "userid";
	public static final String ID_EMAIL = "email";
	private Map<String, String> params;
	/**
	 * Cached boards; null means they have not been loaded yet.
	 */
	private List<IDatabaseItemAdapter> children;
	private TrelloCommunicator communicator;
	private DbEventControler eventCtrl;
	/**
	 * Set by setActualTable. getDatabaseItemByUniqueIdentifier returns it directly when the IDs
	 * match.
	 */
	private ITableAdapter actualTable;

	public TrelloDatabase() {
		super("Trello", "trello", null);
	}

	/**
	 * The map is stored as given. Credentials, trimmed of whitespace, reach the communicator only
	 * when both keys are present; a map missing either key leaves the earlier credentials in
	 * place. The communicator is null until init runs.
	 */
	@Override
	public void setParams(Map<String, String> paramInput) {
		this.params = paramInput;
		if (params.get("userid") != null && params.get("email") != null) {
			communicator.setConnectionParameter(params.get("userid").trim(),
					params.get("email").trim());
		}
	}

	@Override
	public void init(DbMsgService msgService) {
		communicator = new TrelloCommunicator(this, msgService);
		eventCtrl = new DbEventControler();
	}

	/**
	 * The first call fetches the boards and wires each one to this database and the communicator;
	 * later calls return the cached list as a read-only view. If connect fails, an empty list is
	 * cached until forceReloadIfLoaded runs.
	 */
	@Override
	public List<? extends IDatabaseItemAdapter> getChildren()
			throws ConnectionException {
		if (children != null) {
			return Collections.unmodifiableList(children);
		}
		children = communicator.getBoards();
		initBoards(children);
		return Collections.unmodifiableList(children);
	}



	/**
	 * Casts to List<Board>, so every element returned by getBoards must be a Board.
	 */
	private void initBoards(List<? extends IDatabaseItemAdapter> iDatabaseItems) {
		List<Board> boards = (List<Board>) iDatabaseItems;
		for (Board b : boards) {
			b.setDatabase(this);
			b.setCommunicator(communicator);
		}
	}

	/**
	 * Only drops the cache; the next getChildren fetches again.
	 */
	@Override
	public void forceReloadIfLoaded() throws ConnectionException {
		children = null;
	}

	@Override
	public String getURL() throws ConnectionException {
		return "";
	}

	@Override
	public String getDatabaseType() {
		return uniqueID;
	}

	@Override
	public <T extends IDatabaseItemAdapter> T getDatabaseItemByPath(
			String itemPath, Class<T> type) throws ConnectionException {
		return null;
	}

	@Override
	public void setActualTable(ITableAdapter otherlist)
			throws ConnectionException {
		this.actualTable = otherlist;
	}

	/**
	 * Skips the network when the ID belongs to the current table. Otherwise a list is fetched by
	 * that ID, which gives null if connect fails.
	 */
	@Override
	public IDatabaseItemAdapter getDatabaseItemByUniqueIdentifier(
			String uniqueID) throws ConnectionException {
		if (actualTable != null && actualTable.getID().equals(uniqueID)) {
			return actualTable;
		} else {
			return communicator.getList(uniqueID);
		}
	}

	/**
	 * The database itself is the only root container.
	 */
	@Override
	public List<IContainerAdapter> getRootElements() {
		ArrayList<IContainerAdapter> retList = new ArrayList<IContainerAdapter>();
		retList.add(this);
		return retList;
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * A ConnectionException is turned into false.
	 */
	@Override
	public boolean connect() {
		try {
			return communicator.connect();
		} catch (ConnectionException e) {
			return false;
		}
	}

	@Override
	public boolean disconnect() {
		return true;

	}

	@Override
	public boolean isConnected() {
		return communicator.isConnected();
	}

	@Override
	public IDbEventControler getEventCtrl() {
		return eventCtrl;
	}

	@Override
	public boolean canDelete() throws ConnectionException {
		return false;
	}

	@Override
	public boolean deleteDatabaseItem(IDatabaseItemAdapter children)
			throws ConnectionException {
		return false;
	}

	@Override
	public ITableAdapter createTable(IContainerAdapter parent, String name)
			throws ConnectionException {
		return null;
	}

	@Override
	public ITableAdapter copyTable(ITableAdapter srcModule, String tgtTablePath)
			throws ConnectionException {
		return null;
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
	public boolean canCreateTableAdapater(IContainerAdapter parent) {
		return false;
	}

	@Override
	public boolean stealLock(ITableAdapter table) throws ConnectionException {
		return false;
	}

	@Override
	public List<? extends IFavoriteAdapter> getFavorites()
			throws ConnectionException {
		return new ArrayList<IFavoriteAdapter>();
	}

	/**
	 * Returns no rights, whatever the input.
	 */
	@Override
	public long getCurrentRights(long currentRights, Object type) {
		return 0;
	}

}
