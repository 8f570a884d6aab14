/*
 * Checked exception that InterfaceModelBuilder.load declares for models that cannot be loaded;
 * each constructor passes its message, cause and suppression and stack trace flags straight to
 * Exception.
 */
package com.zalnono.testona.imports.idmm.transformation.idmm;

public class InterfaceModelLoadException extends Exception {

	private static final long serialVersionUID = 1L;

	public InterfaceModelLoadException() {
		super();
	}

	public InterfaceModelLoadException(String message) {
		super(message);
	}

	public InterfaceModelLoadException(Throwable cause) {
		super(cause);
	}

	public InterfaceModelLoadException(String message, Throwable cause) {
		super(message, cause);
	}

	public InterfaceModelLoadException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
