package com.zalnono.testona.lib.classic.exceptions;

/**
 * This exception will occur if the user misused the API and called a function
 * with illegal arguments.
 */
public class APIMisuseException extends IllegalArgumentException {
	private static final long serialVersionUID = 1L;

	/**
	 * 
	 * @param msg
	 *            The error description string.
	 */
	public APIMisuseException(String msg) {
		// Unchecked, as it extends IllegalArgumentException, so callers need not declare it.
		super(msg);
	}
}
