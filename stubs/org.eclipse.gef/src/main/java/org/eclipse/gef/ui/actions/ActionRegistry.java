/*
 * Stand-in for GEF's ui.actions.ActionRegistry, written for this project: an editor's actions by id.
 */
package org.eclipse.gef.ui.actions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.actions.ActionFactory;

public class ActionRegistry {

	private final Map<String, IAction> actions = new HashMap<>();

	public void registerAction(IAction action) {
		actions.put(action.getId(), action);
	}

	public IAction getAction(Object id) {
		return actions.get(id);
	}

	/**
	 * Disposes the actions that can be disposed.
	 */
	public void dispose() {
		for (IAction action : new ArrayList<>(actions.values())) {
			if (action instanceof ActionFactory.IWorkbenchAction) {
				((ActionFactory.IWorkbenchAction) action).dispose();
			}
		}
		actions.clear();
	}
}
