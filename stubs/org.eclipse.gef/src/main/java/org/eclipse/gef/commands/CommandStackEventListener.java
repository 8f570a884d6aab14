/*
 * Stand-in for GEF's CommandStackEventListener, written for this project: told before and after
 * each command a stack executes, undoes or redoes.
 */
package org.eclipse.gef.commands;

public interface CommandStackEventListener {

	void stackChanged(CommandStackEvent event);
}
