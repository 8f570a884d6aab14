package com.zalnono.shared.qualitycenter.client;

/**
 * A failed HP ALM request. The message is a key of {@link QCErrorCode#QC_ERROR_CODE} where one is known (else the
 * server's own text); the error code is the HTTP status of the answer, or "1722" when no server could be reached at
 * the given address.
 */
public class QualityCenterException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String errorCode;

	public QualityCenterException(String message, String errorCode) {
		this(message, errorCode, null);
	}

	public QualityCenterException(String message, String errorCode, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
