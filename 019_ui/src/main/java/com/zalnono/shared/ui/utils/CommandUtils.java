/*
 * Looks up a workbench command by id and runs it through the workbench command and handler
 * services, reporting the outcome as a boolean instead of throwing.
 */
package com.zalnono.shared.ui.utils;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

public class CommandUtils {

	private CommandUtils() {
		// not instantiable
	}

    /**
     * Returns false when either service or the command is missing, or when execution throws one of
     * the four checked exceptions, which are printed. True means executeWithChecks returned
     * normally.
     */
    public static boolean executeCommand(String cmdId) {        

        ICommandService cmdService = PlatformUI.getWorkbench().getService(ICommandService.class);
        if (cmdService == null) {
        	return false;
        }
        Command openTableCmd = cmdService.getCommand(cmdId);
        if (openTableCmd == null) {
        	return false;
        }
        
        IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
        if (handlerService == null) {
        	return false;
        }
        // The event is built from an empty SWT Event, so the handler receives no widget or
        // position details of a trigger.
        ExecutionEvent executionEvent = handlerService.createExecutionEvent(openTableCmd, new Event());
        try {
        	
            openTableCmd.executeWithChecks(executionEvent);
            return true;
            
        } catch (ExecutionException | NotDefinedException | NotEnabledException | NotHandledException e) {
            e.printStackTrace();
            return false;
        }
    }
    
}
