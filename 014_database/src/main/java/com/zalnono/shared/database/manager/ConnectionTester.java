/*
 * Tests whether a parameter set can connect. It builds a throwaway adapter directly from the
 * connector, bypassing the manager's registry, then connects and disconnects once in run. Setup
 * failures store the exception message as the status, and a non-null status makes run return at
 * once. After run, a null status means the connection succeeded.
 */
package com.zalnono.shared.database.manager;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.Messages;
import com.zalnono.shared.database.events.IDbEventListener;

import java.util.Map;

public class ConnectionTester implements Runnable {

	private IDatabaseAdapter database;
	private IConnectorFactory connector;
	private IDbEventListener dbEventListener;

	private String statusMsg;

	public ConnectionTester(ConnectionManager connMgr, Map<String, String> paramValues) {
		try {
			connector = connMgr.getConnector(paramValues);
		} catch (ExtensionException e) {
			statusMsg = e.getMessage();
			return;
		}
		try {
			this.database = connector.getNewDatabase(paramValues);
		} catch (ExtensionException e) {
			statusMsg = e.getMessage();
		}
	}

	public IConnectorFactory getConnector() {
		return connector;
	}

	public IDatabaseAdapter getDatabase() {
		return database;
	}

	public void setListener(IDbEventListener dbEventListener) {
		// Swaps the listener on the adapter's event controller so that at most one tester listener
		// is registered; with no adapter, the listener is only remembered.
		if(this.dbEventListener != null && database != null) database.getEventCtrl().removeListener(this.dbEventListener);
		this.dbEventListener = dbEventListener;
		if(this.dbEventListener != null && database != null) database.getEventCtrl().addListener(this.dbEventListener);
	}

	public String getStatus() {
		return statusMsg;
	}

	@Override
	public void run() {
		if(statusMsg != null) return;
		database.connect();
		boolean isConnected = database.isConnected();
		database.disconnect();
		// The listener is detached after the test, so events from any later use of the adapter no
		// longer reach it.
		if(dbEventListener != null) database.getEventCtrl().removeListener(dbEventListener);
		if(!isConnected) statusMsg = Messages.ConnectionTesterFailMessage;
	}

}
