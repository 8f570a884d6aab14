/*
 * Stand-in for GEF's UnexecutableCommand, written for this project: the command that can never run.
 */
package org.eclipse.gef.commands;

public class UnexecutableCommand extends Command {

	public static final UnexecutableCommand INSTANCE = new UnexecutableCommand();

	@Override
	public boolean canExecute() {
		return false;
	}

	@Override
	public boolean canUndo() {
		return false;
	}
}
