/*
 * Stand-in for GEF's CommandStack, written for this project: executes commands and keeps them for
 * undo and redo (up to an undo limit, none by default), tracks the save location for isDirty, and
 * tells its listeners before and after each change.
 */
package org.eclipse.gef.commands;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EventObject;
import java.util.List;

public class CommandStack {

	public static final int PRE_EXECUTE = 1;

	public static final int PRE_UNDO = 2;

	public static final int PRE_REDO = 4;

	public static final int POST_EXECUTE = 8;

	public static final int POST_UNDO = 16;

	public static final int POST_REDO = 32;

	public static final int PRE_MASK = PRE_EXECUTE | PRE_UNDO | PRE_REDO;

	public static final int POST_MASK = POST_EXECUTE | POST_UNDO | POST_REDO;

	private final Deque<Command> undoable = new ArrayDeque<>();

	private final Deque<Command> redoable = new ArrayDeque<>();

	private int undoLimit;

	/** The undo depth at the last save; -1 when that state cannot be reached any more. */
	private int saveLocation;

	private final List<CommandStackListener> listeners = new ArrayList<>();

	private final List<CommandStackEventListener> eventListeners = new ArrayList<>();

	public void execute(Command command) {
		if (command == null || !command.canExecute()) {
			return;
		}
		flushRedo();
		notifyListeners(command, PRE_EXECUTE);
		try {
			command.execute();
			if (undoLimit > 0) {
				while (undoable.size() >= undoLimit) {
					undoable.removeLast().dispose();
					// Lowers the save location on every trim, even past -1; GEF's stack stops
					// lowering it at -1. Either way, a negative value never equals the stack size,
					// so isDirty still reads true.
					saveLocation--;
				}
			}
			undoable.push(command);
			notifyListeners();
		} finally {
			notifyListeners(command, POST_EXECUTE);
		}
	}

	private void flushRedo() {
		if (redoable.isEmpty()) {
			return;
		}
		if (saveLocation > undoable.size()) {
			saveLocation = -1;
		}
		while (!redoable.isEmpty()) {
			redoable.pop().dispose();
		}
	}

	public boolean canUndo() {
		return !undoable.isEmpty() && undoable.peek().canUndo();
	}

	public boolean canRedo() {
		return !redoable.isEmpty();
	}

	public Command getUndoCommand() {
		return undoable.peek();
	}

	public Command getRedoCommand() {
		return redoable.peek();
	}

	public void undo() {
		if (!canUndo()) {
			return;
		}
		Command command = undoable.pop();
		notifyListeners(command, PRE_UNDO);
		try {
			command.undo();
			redoable.push(command);
			notifyListeners();
		} finally {
			notifyListeners(command, POST_UNDO);
		}
	}

	public void redo() {
		if (!canRedo()) {
			return;
		}
		Command command = redoable.pop();
		notifyListeners(command, PRE_REDO);
		try {
			command.redo();
			undoable.push(command);
			notifyListeners();
		} finally {
			notifyListeners(command, POST_REDO);
		}
	}

	public void flush() {
		flushRedo();
		while (!undoable.isEmpty()) {
			undoable.pop().dispose();
		}
		saveLocation = 0;
		notifyListeners();
	}

	public void dispose() {
		// Calls flush, which also resets the save location to 0 and notifies the command stack
		// listeners; GEF's dispose only disposes the undo and redo commands.
		flush();
	}

	public Object[] getCommands() {
		List<Command> all = new ArrayList<>();
		undoable.descendingIterator().forEachRemaining(all::add);
		all.addAll(redoable);
		return all.toArray();
	}

	public int getUndoLimit() {
		return undoLimit;
	}

	public void setUndoLimit(int limit) {
		undoLimit = limit;
	}

	public boolean isDirty() {
		return undoable.size() != saveLocation;
	}

	public void markSaveLocation() {
		saveLocation = undoable.size();
		notifyListeners();
	}

	public void addCommandStackListener(CommandStackListener listener) {
		listeners.add(listener);
	}

	public void removeCommandStackListener(CommandStackListener listener) {
		listeners.remove(listener);
	}

	public void addCommandStackEventListener(CommandStackEventListener listener) {
		eventListeners.add(listener);
	}

	public void removeCommandStackEventListener(CommandStackEventListener listener) {
		eventListeners.remove(listener);
	}

	protected void notifyListeners() {
		EventObject event = new EventObject(this);
		for (CommandStackListener l : new ArrayList<>(listeners)) {
			l.commandStackChanged(event);
		}
	}

	protected void notifyListeners(Command command, int state) {
		CommandStackEvent event = new CommandStackEvent(this, command, state);
		for (CommandStackEventListener l : new ArrayList<>(eventListeners)) {
			l.stackChanged(event);
		}
	}
}
