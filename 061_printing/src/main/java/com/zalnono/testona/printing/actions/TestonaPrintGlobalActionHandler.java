/*
 * Extends the GMF diagram global action handler so that the PRINT action goes to
 * TestonaPrinterHelper. Every other action id falls through to the superclass.
 */
package com.zalnono.testona.printing.actions;

import com.zalnono.testona.printing.printer.TestonaPrinterHelper;

import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.ui.action.global.GlobalActionId;
import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionContext;
import org.eclipse.gmf.runtime.diagram.ui.providers.DiagramGlobalActionHandler;

/**
 * A handler to handle the PRINT global action. We use a diagram-specific
 * printing.
 */
class TestonaPrintGlobalActionHandler extends DiagramGlobalActionHandler {

	@Override
	public ICommand getCommand(IGlobalActionContext cntxt) {

		ICommand command = null;
		String actionId = cntxt.getActionId();
		if (actionId.equals(GlobalActionId.PRINT)) {

			// Printing happens right here, while the command is being asked for, and command stays
			// null, so no command is returned for PRINT.
			TestonaPrinterHelper.print();
		} else {
			command = super.getCommand(cntxt);
		}

		return command;
	}

	@Override
	public boolean canHandle(IGlobalActionContext cntxt) {
		boolean result = false;
		String actionId = cntxt.getActionId();
		// PRINT is claimed in every context, whatever the selection or editor state.
		if (actionId.equals(GlobalActionId.PRINT)) {
			result = true;
		} else {
			result = super.canHandle(cntxt);
		}

		return result;
	}

}
