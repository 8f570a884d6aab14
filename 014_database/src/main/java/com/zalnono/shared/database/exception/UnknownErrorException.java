package com.zalnono.shared.database.exception;

/**
 * Raised when the backend reports an error it does not explain further.
 */
public class UnknownErrorException extends ConnectionException {

	private static final long serialVersionUID = 2866043957191382217L;

	public UnknownErrorException(String message) {
		super(message);
	}
}
