package com.zalnono.testona.export.requirements.coverage.exporter;

/**
 * Thrown when a coverage export cannot be done: an incomplete configuration, an output file that
 * cannot be made or written.
 */
public class ExportException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExportException(String message) {
		super(message);
	}

	public ExportException(String message, Throwable cause) {
		super(message, cause);
	}
}
