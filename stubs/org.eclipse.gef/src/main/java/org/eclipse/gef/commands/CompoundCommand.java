/*
 * Stand-in for GEF's CompoundCommand, written for this project: commands run in order and undone
 * in reverse; it can execute when it holds commands and all of them can.
 */
package org.eclipse.gef.commands;

import java.util.ArrayList;
import java.util.List;

public class CompoundCommand extends Command {

	private final List commands = new ArrayList();

	public CompoundCommand() {
	}

	public CompoundCommand(String label) {
		super(label);
	}

	public void add(Command command) {
		if (command != null) {
			commands.add(command);
		}
	}

	public List getCommands() {
		return commands;
	}

	public Object[] getChildren() {
		return commands.toArray();
	}

	public boolean isEmpty() {
		return commands.isEmpty();
	}

	public int size() {
		return commands.size();
	}

	@Override
	public boolean canExecute() {
		if (commands.isEmpty()) {
			return false;
		}
		for (Object c : commands) {
			if (!((Command) c).canExecute()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean canUndo() {
		for (Object c : commands) {
			if (!((Command) c).canUndo()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void execute() {
		for (Object c : commands) {
			((Command) c).execute();
		}
	}

	@Override
	public void undo() {
		for (int i = commands.size() - 1; i >= 0; i--) {
			((Command) commands.get(i)).undo();
		}
	}

	@Override
	public void redo() {
		for (Object c : commands) {
			((Command) c).redo();
		}
	}

	@Override
	public void dispose() {
		for (Object c : commands) {
			((Command) c).dispose();
		}
	}

	/**
	 * The own label, or else that of the first command that has one.
	 */
	@Override
	public String getLabel() {
		String label = super.getLabel();
		for (int i = 0; label == null && i < commands.size(); i++) {
			label = ((Command) commands.get(i)).getLabel();
		}
		return label;
	}
}
