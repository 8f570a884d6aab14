/*
 * Part of the stand-in for GMF's global actions (bundle org.eclipse.gmf.runtime.common.ui.action), written for this
 * project: the undo and redo ids, as the workbench names them.
 */
package org.eclipse.gmf.runtime.common.ui.action.actions.global;

import org.eclipse.ui.actions.ActionFactory;

final class GlobalActionIds {

	static final String UNDO = ActionFactory.UNDO.getId();

	static final String REDO = ActionFactory.REDO.getId();

	private GlobalActionIds() {
		super();
	}
}
