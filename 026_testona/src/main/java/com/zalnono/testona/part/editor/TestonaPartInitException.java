package com.zalnono.testona.part.editor;

import java.io.PrintStream;
import java.io.PrintWriter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.PartInitException;

/**
 * PartInitException whose printed stack trace is only the status message, so a failed part
 * initialization shows a short message instead of a trace.
 */
class TestonaPartInitException extends PartInitException {
	private static final long serialVersionUID = 1L;

	public TestonaPartInitException(IStatus status) {
		super(status);
	}

	/**
	 * Prints only the status message instead of a stack trace.
	 */
	@Override
	public void printStackTrace(PrintStream output) {
		// Written without a trailing line break.
		output.print(getDetailMessage());
	}

	/**
	 * Prints only the status message instead of a stack trace.
	 */
	@Override
	public void printStackTrace(PrintWriter output) {
		output.write(getDetailMessage());
	}

	private String getDetailMessage() {
		return getStatus().getMessage();
	}
}
