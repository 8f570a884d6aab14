/*
 * Checked exception carrying the message for an option whose arguments fail validation.
 */
package com.zalnono.testona.commandline.utilities;

public class ValidationException extends Exception {

	private static final long serialVersionUID = 53896100970857787L;

	public ValidationException(final String message) {
		super(message);
	}
}
