package com.zalnono.shared.database.exception;

/**
 * Checked base exception of the database API: raised when a database call fails, e.g. because
 * the connection could not be established or the backend refused the request.
 */
public class ConnectionException extends Exception {

	private static final long serialVersionUID = -3146258371839208551L;

	public ConnectionException() {
		super();
	}

	public ConnectionException(String message) {
		super(message);
	}

	public ConnectionException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConnectionException(Throwable cause) {
		super(cause);
	}
}
