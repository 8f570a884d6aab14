package com.zalnono.shared.database.exception;

/**
 * Raised when an argument passed to the backend is null or not valid for it.
 */
public class InvalidArgumentException extends ConnectionException {

	private static final long serialVersionUID = -1259483176219460311L;

	public InvalidArgumentException(String message) {
		super(message);
	}
}
