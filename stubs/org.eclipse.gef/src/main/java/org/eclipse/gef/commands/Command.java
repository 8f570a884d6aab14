/*
 * Stand-in for GEF's Command, written for this project: an undoable change with a label. By
 * default it can execute and undo, does nothing, and redoes by executing again.
 */
package org.eclipse.gef.commands;

public abstract class Command {

	private String label;

	public Command() {
	}

	public Command(String label) {
		this.label = label;
	}

	public boolean canExecute() {
		return true;
	}

	public boolean canUndo() {
		return true;
	}

	public void execute() {
	}

	public void undo() {
	}

	public void redo() {
		execute();
	}

	public void dispose() {
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * This command followed by the given one, as one command; further chained commands join it.
	 */
	public Command chain(Command command) {
		if (command == null) {
			return this;
		}
		CompoundCommand chained = new CompoundCommand() {

			@Override
			public Command chain(Command next) {
				add(next);
				return this;
			}
		};
		chained.setLabel(getLabel());
		chained.add(this);
		chained.add(command);
		return chained;
	}
}
