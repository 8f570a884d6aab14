package com.zalnono.shared.ui.command;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.State;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.RegistryToggleState;

/**
 *  This class solves the problem to get the new status of a toggle command in the handler implementation.
 *
 */
public abstract class AbstractToggleCommandHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Command command = event.getCommand();
		// Toggle the registered state before calling the subclass, so getToggleState inside
		// handleExecute already returns the new value, not the one shown before the click.
		HandlerUtil.toggleCommandState(command);
		handleExecute(event);
		return null;
	}

	/**
	 * Use {@link #getToggleState(Command)} to get the new toggle state.
	 */
	protected abstract void handleExecute(ExecutionEvent event);

	/**
	 * Get the toggle state of the command.
	 * @param command toggle command
	 * @throws IllegalArgumentException when command has not a parameter state of type org.eclipse.ui.commands.toggleState.
	 */
	public static boolean getToggleState(Command command) {
		return (Boolean)getState(command).getValue();
	}

	/**
	 * Get the state of the command.
	 * @param command command
	 * @throws IllegalArgumentException when command has not a parameter state of type org.eclipse.ui.commands.toggleState.
	 */
	public static State getState(Command command) {
		// Only the state registered under RegistryToggleState.STATE_ID is looked up; any other
		// states on the command are ignored.
		State state = command.getState(RegistryToggleState.STATE_ID);
		if (state == null) {
			throw new IllegalArgumentException("Passed command " + command + " does not have state " + RegistryToggleState.STATE_ID);
		}
		return state;
	}
}
