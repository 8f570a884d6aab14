package com.zalnono.shared.database.exception;

/**
 * Raised when a call needs a connection that is closed.
 */
public class ConnectionClosedException extends ConnectionException {

	private static final long serialVersionUID = 4417520395762146073L;

	public ConnectionClosedException(String message) {
		super(message);
	}
}
