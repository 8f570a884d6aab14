/*
 * Stand-in for GMF's GlobalActionId (bundle org.eclipse.gmf.runtime.common.ui.action), written for this project:
 * the ids of the global actions (the workbench's action ids).
 */
package org.eclipse.gmf.runtime.common.ui.action.global;

import org.eclipse.ui.actions.ActionFactory;

public final class GlobalActionId {

	public static final String CUT = ActionFactory.CUT.getId();

	public static final String COPY = ActionFactory.COPY.getId();

	public static final String PASTE = ActionFactory.PASTE.getId();

	public static final String DELETE = ActionFactory.DELETE.getId();

	public static final String UNDO = ActionFactory.UNDO.getId();

	public static final String REDO = ActionFactory.REDO.getId();

	public static final String PRINT = ActionFactory.PRINT.getId();

	public static final String SAVE = ActionFactory.SAVE.getId();

	public static final String REVERT = ActionFactory.REVERT.getId();

	public static final String SELECT_ALL = ActionFactory.SELECT_ALL.getId();

	private GlobalActionId() {
		super();
	}
}
