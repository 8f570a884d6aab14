/*
 * Runs the subclass's doRun() on the workbench UI thread, blocking until it finishes, and returns
 * its result. Any exception is rethrown as a RemoteException carrying only the original message.
 */
package com.zalnono.testona.server.util;

import java.rmi.RemoteException;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public abstract class Dispatcher {
	public Object run() throws RemoteException {
		final Exception[] ex = new Exception[1];
		final Object[] result = new Object[1];
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					result[0] = doRun();
				} catch (Exception e) {
					ex[0] = e;
				}
			}
		};
		Display display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec(r);
		if (ex[0] != null) {
			throw new RemoteException(ex[0].getMessage());
		}
		return result[0];
	}

	protected abstract Object doRun() throws Exception;

}
