/*
 * Connection error that carries only a message, for the table-locked-by-me condition.
 */
package com.zalnono.shared.database.exception;

public class TableIsLockedByMeException extends ConnectionException {
	
	private static final long serialVersionUID = -2540467954496213413L;

	public TableIsLockedByMeException(String message) {
		super(message);
	}
}
