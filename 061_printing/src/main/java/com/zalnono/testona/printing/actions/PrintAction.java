/*
 * Command handler that prints by passing the request to TestonaPrinterHelper.print.
 */
package com.zalnono.testona.printing.actions;

import com.zalnono.testona.printing.printer.TestonaPrinterHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Prints the active editor.
 */
public class PrintAction extends AbstractHandler {

	/**
	 * Prints the active editor.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {

		// The execution event is not used here; every printing choice is left to the helper.
		TestonaPrinterHelper.print();

		return null;
	}
}
