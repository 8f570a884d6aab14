package com.zalnono.shared.database.exception;

/**
 * Raised when the backend holds no item with the requested id.
 */
public class ItemNotFoundException extends ConnectionException {

	private static final long serialVersionUID = 7391628544023867205L;

	public ItemNotFoundException(String message) {
		super(message);
	}
}
