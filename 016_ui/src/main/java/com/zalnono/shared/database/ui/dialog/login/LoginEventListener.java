/*
 * Reacts to database events by asking the user for login parameters. onEvent stores the event and
 * runs run() through syncExec, so the calling thread waits until the dialog has closed. run fills
 * a LoginDialog with the connector's Param list, the database's current values and the shared
 * preference source. After OK it writes the values back to the database and adds STATE_RETRY to
 * the event. After cancel it adds state 32 instead.
 */
package com.zalnono.shared.database.ui.dialog.login;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.events.IDbEvent;
import com.zalnono.shared.database.events.IDbEventListener;
import com.zalnono.shared.database.manager.IConnectorFactory;
import com.zalnono.shared.database.ui.messages.Messages;
import com.zalnono.shared.database.ui.preferences.FormBuilder;
import com.zalnono.shared.database.ui.preferences.PreferenceSourceProvider;

import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

//******************************************************************************
//**  LoginEventListener
//******************************************************************************
/**
 *   DbEvent listener to get the login parameters used by a connector
 *   and a database.
 *
 ******************************************************************************/

public class LoginEventListener implements IDbEventListener, Runnable {

	private final IConnectorFactory connector;
	private final IDatabaseAdapter database;
	/**
	 * Written by onEvent just before syncExec and read by run on the GUI thread.
	 */
	private IDbEvent event;

	private int filter;

	private Map<String, String> paramValues;

	public LoginEventListener(IConnectorFactory connector, IDatabaseAdapter database) {
		this.connector = connector;
		this.database = database;
		// The starting filter value, which setFilter can replace.
		this.filter = 9;
	}

	@Override
	public void setFilter(int filter) {
		this.filter = filter;
	}

	@Override
	public int getFilter() {
		return filter;
	}

	@Override
	public void onEvent(IDbEvent event) {
		this.event = event;
		// syncExec blocks until run returns, so the event's state has been updated by the time
		// onEvent returns.
		Display.getDefault().syncExec(this);
	}

	/**
	 * @see Runnable#run()
	 */
	@Override
	public void run() {
		int formOptions;
		String message;
		// MISSING_PARAMS uses FLAG_REQUIRED and a fixed message; every other type shows the event's
		// own message with NONE.
		if (event.getType() == IDbEvent.MISSING_PARAMS) {
			formOptions = FormBuilder.FLAG_REQUIRED;
			message = Messages.loginEventListenerMissingParamMessage;
		} else {
			formOptions = FormBuilder.NONE;
			message = event.getMsg();
		}
		LoginDialog dialog = new LoginDialog(
				Display.getDefault().getActiveShell(), message, formOptions,
				connector.getParams(), database.getParams(), PreferenceSourceProvider.INSTANCE.getPreferenceSource());
		if (dialog.open() == Window.CANCEL) {
			// On cancel the database's params and paramValues are left unchanged.
			event.addState(32);
			return;
		}

		// The dialog serialized its form in close(), so these are the values the user confirmed.
		database.setParams(dialog.getParamValues());
		paramValues = dialog.getParamValues();
		event.addState(IDbEvent.STATE_RETRY);
	}

	/**
	 * Returns null until a dialog has been confirmed with OK.
	 */
	public Map<String, String> getParamValues() {
		return paramValues;
	}
}
