/*
 * Stand-in for part of EMF Transaction's internals: the changes of a transaction or a recording command, kept as EMF
 * change descriptions in the order they were made. Written for this program.
 */
package org.eclipse.emf.transaction.impl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.change.ChangeDescription;

/**
 * An ordered list of change descriptions and nested records. {@link #undo()} applies them in reverse order and
 * reverses each, so that a following {@link #redo()} applies them again, and so on.
 */
public final class ChangeRecord {

	private final List<Object> parts;

	ChangeRecord() {
		this.parts = new ArrayList<Object>();
	}

	private ChangeRecord(List<Object> parts) {
		this.parts = parts;
	}

	void add(ChangeDescription change) {
		if (!change.getObjectChanges().isEmpty() || !change.getResourceChanges().isEmpty()
				|| !change.getObjectsToAttach().isEmpty() || !change.getObjectsToDetach().isEmpty()) {
			parts.add(change);
		}
	}

	void add(ChangeRecord record) {
		if (!record.isEmpty()) {
			parts.add(record);
		}
	}

	/**
	 * @return a record of the parts recorded so far
	 */
	ChangeRecord copy() {
		return new ChangeRecord(new ArrayList<Object>(parts));
	}

	public boolean isEmpty() {
		return parts.isEmpty();
	}

	public void undo() {
		for (int i = parts.size() - 1; i >= 0; i--) {
			Object part = parts.get(i);
			if (part instanceof ChangeRecord) {
				((ChangeRecord) part).undo();
			} else {
				((ChangeDescription) part).applyAndReverse();
			}
		}
	}

	public void redo() {
		for (Object part : parts) {
			if (part instanceof ChangeRecord) {
				((ChangeRecord) part).redo();
			} else {
				((ChangeDescription) part).applyAndReverse();
			}
		}
	}
}
