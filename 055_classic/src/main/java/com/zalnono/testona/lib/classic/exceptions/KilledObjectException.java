package com.zalnono.testona.lib.classic.exceptions;

/**
 * This exception occurs if the user tries to modify a
 * killed/removed object.
 */
public class KilledObjectException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so methods may list it in throws without forcing callers to catch it.
	 */
	public KilledObjectException( String msg ){
		super( msg );
	}
}
