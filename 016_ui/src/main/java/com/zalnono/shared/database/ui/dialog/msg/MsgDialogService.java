/*
 * Singleton that, once init registers it as a listener on a DbMsgService, forwards each message to
 * one shared DbMessageDialog. onMsg may run on any thread, so it posts the work to the UI thread
 * with asyncExec.
 */
package com.zalnono.shared.database.ui.dialog.msg;

import com.zalnono.shared.database.msg.DbMsgService;
import com.zalnono.shared.database.msg.IDbMsgListener;

import org.eclipse.swt.widgets.Display;

public class MsgDialogService implements IDbMsgListener {
	public static final MsgDialogService INSTANCE = new MsgDialogService();

	private final DbMessageDialog dialog;

	private MsgDialogService() {
		dialog = new DbMessageDialog(null);
	}

	public void init(final DbMsgService msgService) {
		msgService.addListener(this);
	}

	@Override
	public void onMsg(final String msg, final int type) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				addMsg(msg, type);
			}
		});
	}

	private void addMsg(final String msg, final int type) {
		// Opening first creates the widgets that addMessage needs; the dialog does not block here.
		dialog.open();
		dialog.addMessage(msg, type);
	}
}
