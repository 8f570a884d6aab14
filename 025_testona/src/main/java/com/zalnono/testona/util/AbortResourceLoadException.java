package com.zalnono.testona.util;

public class AbortResourceLoadException extends RuntimeException {

	private static final long serialVersionUID = -5621491416138595586L;

	/**
	 * Constructs an AbortResourceLoadException without a detail message.
	 */
	public AbortResourceLoadException() {
		super();
	}

	/**
	 * Constructs an AbortResourceLoadException with a detail message.
	 * @param s the detail message
	 */
	public AbortResourceLoadException(String s) {
		super(s);
	}

	/**
	 * Constructs an AbortResourceLoadException with an underlying cause.
	 * @param t the throwable underlying this exception
	 */
	public AbortResourceLoadException(Throwable t) {
		// The cause's toString() becomes the message, or null when no cause is given; the cause
		// stays available through getCause().
		super(t == null ? null : t.toString(), t);
	}
}
