/*
 * Connection error for a table that is not loaded. Its four constructors pass the message and the
 * cause straight to the superclass.
 */
package com.zalnono.shared.database.exception;

public class TableNotLoadedException extends ConnectionException {
	
	private static final long serialVersionUID = -7747192260324748619L;

	public TableNotLoadedException() {
		super();
	}

    public TableNotLoadedException(String message) {
        super(message);
    }

    public TableNotLoadedException(String message, Throwable cause) {
        super(message, cause);
    }

    public TableNotLoadedException(Throwable cause) {
        super(cause);
    }
}
