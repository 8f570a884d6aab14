/*
 * Process-wide singleton, with a private constructor, that fans each log message out to registered
 * listeners in registration order. ERROR and INFO are the defined types, but putMsg passes any int
 * through unchecked.
 */
package com.zalnono.shared.database.log;

import java.util.LinkedList;
import java.util.List;

public class DbLogService {

	public static final int ERROR = 0;
	public static final int INFO = 1;

	public static final DbLogService INSTANCE = new DbLogService();

	final List<IDbLogListener> listeners;
	private DbLogService() {
		listeners = new LinkedList<>();
	}

	public void addListener(IDbLogListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IDbLogListener listener) {
		listeners.remove(listener);
	}

	public void putMsg(String msg, int type) {
		for (IDbLogListener listener : listeners) {
			listener.onMsg(msg, type);
		}
	}
}
