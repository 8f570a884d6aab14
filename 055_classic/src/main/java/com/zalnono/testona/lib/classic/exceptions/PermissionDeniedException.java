package com.zalnono.testona.lib.classic.exceptions;

/**
 * Exception occurs if the user tries to modify something which can't be
 * modified yet.
 */
public class PermissionDeniedException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so callers need no throws clause for it.
	 */
	public PermissionDeniedException(String msg ) {
		super(msg);
	}
}
