package com.zalnono.testona.testgenerator.priority2.handlers;

import com.zalnono.testona.edit.commands.ShowWeightsCommand;
import com.zalnono.testona.edit.commands.ShowWeightsForAllProjectsCommand;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.gef.commands.Command;

/**
 * The handler of the diagram's weight commands: shows or removes the cost, occurrence or error
 * weights of the classes, in the active diagram ({@link ShowWeightsCommand}) or, for the ids
 * ending in ToAll or ToAllAndGotoCommand and the removeAll ids, in all open diagrams
 * ({@link ShowWeightsForAllProjectsCommand}). Both commands take the command id to tell which.
 */
public class ShowWeightsHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		String commandId = event.getCommand().getId();
		Command command = commandId.contains("ToAll") || commandId.contains(".removeAll")
				? new ShowWeightsForAllProjectsCommand(commandId) : new ShowWeightsCommand(commandId);
		command.execute();
		return null;
	}
}
