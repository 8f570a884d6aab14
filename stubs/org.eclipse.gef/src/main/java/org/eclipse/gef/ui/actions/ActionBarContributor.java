/*
 * Stand-in for GEF's ui.actions.ActionBarContributor, written for this project: the contributor of
 * a graphical editor. Its actions are kept by id; for each declared global action key, the active
 * editor's action of that id (from the editor's ActionRegistry) becomes the global action handler.
 */
package org.eclipse.gef.ui.actions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.part.EditorActionBarContributor;

public abstract class ActionBarContributor extends EditorActionBarContributor {

	private final ActionRegistry registry = new ActionRegistry();

	private final List<RetargetAction> retargetActions = new ArrayList<>();

	private final List<String> globalActionKeys = new ArrayList<>();

	@Override
	public void init(IActionBars bars) {
		buildActions();
		declareGlobalActionKeys();
		super.init(bars);
	}

	protected abstract void buildActions();

	protected abstract void declareGlobalActionKeys();

	protected void addAction(IAction action) {
		registry.registerAction(action);
	}

	protected IAction getAction(String id) {
		return registry.getAction(id);
	}

	protected void addRetargetAction(RetargetAction action) {
		addAction(action);
		retargetActions.add(action);
		getPage().addPartListener(action);
		addGlobalActionKey(action.getId());
	}

	protected void addGlobalActionKey(String key) {
		globalActionKeys.add(key);
	}

	@Override
	public void setActiveEditor(IEditorPart editor) {
		ActionRegistry editorActions = editor == null ? null : editor.getAdapter(ActionRegistry.class);
		IActionBars bars = getActionBars();
		for (String key : globalActionKeys) {
			bars.setGlobalActionHandler(key, editorActions == null ? null : editorActions.getAction(key));
		}
	}

	@Override
	public void dispose() {
		for (RetargetAction action : retargetActions) {
			getPage().removePartListener(action);
		}
		registry.dispose();
	}
}
