package com.zalnono.testona.dependency.actions;

import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * The "Rule Checker" toggle in the Edit menu: switches the rule checker of the active editor's
 * file on or off. Its check mark follows the active editor's checker when the selection changes,
 * and {@link #updateRuleChecker(boolean)} sets it when the checker is switched elsewhere.
 */
public class ToggleRuleCheckerAction implements IWorkbenchWindowActionDelegate {

	private static IAction action;

	/**
	 * Shows the given checker state in the toggle.
	 */
	public static void updateRuleChecker(final boolean active) {
		if (action != null) {
			action.setChecked(active);
		}
	}

	@Override
	public void run(final IAction toggle) {
		action = toggle;
		final ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		if (editor == null) {
			toggle.setChecked(false);
		} else if (toggle.isChecked()) {
			DependencyManagerManager.getInstance().activateRuleChecker(editor);
		} else {
			DependencyManagerManager.getInstance().deactivateRuleChecker(editor.getTestonaObject());
		}
	}

	@Override
	public void selectionChanged(final IAction toggle, final ISelection selection) {
		action = toggle;
		final ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		toggle.setChecked(editor != null && DependencyManagerManager.getInstance().isRuleCheckerActive(editor));
	}

	@Override
	public void init(final IWorkbenchWindow window) {
	}

	@Override
	public void dispose() {
		action = null;
	}
}
