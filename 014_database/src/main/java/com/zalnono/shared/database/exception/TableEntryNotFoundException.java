/*
 * Connection error for a table entry that cannot be found. Its four constructors pass the message
 * and the cause straight to the superclass.
 */
package com.zalnono.shared.database.exception;

public class TableEntryNotFoundException extends ConnectionException {
	
	private static final long serialVersionUID = 6205260741709826700L;

	public TableEntryNotFoundException() {
		super();
	}

    public TableEntryNotFoundException(String message) {
        super(message);
    }

    public TableEntryNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public TableEntryNotFoundException(Throwable cause) {
        super(cause);
    }
}
