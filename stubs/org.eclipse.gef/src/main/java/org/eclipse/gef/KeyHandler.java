/*
 * Stand-in for GEF's KeyHandler, written for this project: runs the enabled action put for a
 * pressed key (looked up by character and key code, then by key code alone), else asks its parent.
 */
package org.eclipse.gef;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.events.KeyEvent;

public class KeyHandler {

	private final Map<KeyStroke, IAction> actions = new HashMap<>();

	private KeyHandler parent;

	public KeyHandler setParent(KeyHandler parent) {
		this.parent = parent;
		return this;
	}

	public void put(KeyStroke keystroke, IAction action) {
		actions.put(keystroke, action);
	}

	public void remove(KeyStroke keystroke) {
		actions.remove(keystroke);
	}

	public boolean keyPressed(KeyEvent event) {
		IAction action = actions.get(KeyStroke.getPressed(event.character, event.keyCode, event.stateMask));
		if (action == null) {
			action = actions.get(KeyStroke.getPressed(event.keyCode, event.stateMask));
		}
		if (action != null && action.isEnabled()) {
			action.run();
			return true;
		}
		return parent != null && parent.keyPressed(event);
	}
}
