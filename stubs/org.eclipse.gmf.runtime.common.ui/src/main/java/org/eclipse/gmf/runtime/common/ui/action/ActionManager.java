/*
 * Stand-in for GMF's ActionManager (bundle org.eclipse.gmf.runtime.common.ui), written for this project: runs
 * actions with progress, on the operation history.
 */
package org.eclipse.gmf.runtime.common.ui.action;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.NullProgressMonitor;

public class ActionManager {

	private static final ActionManager DEFAULT = new ActionManager(OperationHistoryFactory.getOperationHistory());

	private final IOperationHistory history;

	public ActionManager(IOperationHistory history) {
		this.history = history;
	}

	public static ActionManager getDefault() {
		return DEFAULT;
	}

	public IOperationHistory getOperationHistory() {
		return history;
	}

	public void run(IActionWithProgress action) {
		if (action.isRunnable()) {
			action.run(new NullProgressMonitor());
		}
	}
}
