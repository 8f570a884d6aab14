/*
 * Keeps one shared instance that records every ConnectionManager passed to init. For each new
 * manager it creates a listener and registers it with ConnectionManager.INSTANCE. Whenever a
 * connection is added, that listener attaches a new LoginEventListener to the database's event
 * controller.
 */
package com.zalnono.shared.database.ui.dialog.login;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.IConnectionManagerListener;
import com.zalnono.shared.database.manager.IConnectorFactory;

import java.util.HashMap;
import java.util.Map;

//******************************************************************************
//**  LoginDialogService
//******************************************************************************
/**
 *   Singleton class to register connection manager listener.
 *
 ******************************************************************************/

public class LoginDialogService {

	public static final LoginDialogService INSTANCE = new LoginDialogService();

	/**
	 * Used to spot repeated init calls. A manager that is already a key is ignored.
	 */
	private Map<ConnectionManager, IConnectionManagerListener> listeners = new HashMap<ConnectionManager, IConnectionManagerListener>();

	private LoginDialogService() {
	}

	/**
	 * Calling init again with the same manager adds no second listener.
	 */
	public void init(final ConnectionManager connMgr) {
		if (!listeners.containsKey(connMgr)) {
			addConnectionManagerListener(connMgr);
		}
	}

	private void addConnectionManagerListener(final ConnectionManager connMgr) {
		IConnectionManagerListener listener = new IConnectionManagerListener() {
			@Override
			public void onConnectionAdded(IConnectorFactory connector, IDatabaseAdapter database) {
				database.getEventCtrl().addListener(new LoginEventListener(connector, database));
			}

			@Override
			public void onConnectionRemoved(IConnectorFactory connector, IDatabaseAdapter database) {
			}
		};
		listeners.put(connMgr, listener);
		ConnectionManager.INSTANCE.addListener(listener);
	}
}
