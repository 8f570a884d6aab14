/*
 * Stand-in for GEF's CommandStackListener, written for this project: told after a command stack
 * changed.
 */
package org.eclipse.gef.commands;

import java.util.EventObject;

public interface CommandStackListener {

	void commandStackChanged(EventObject event);
}
