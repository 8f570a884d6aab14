/*
 * Stand-in for GMF's IActionWithProgress (bundle org.eclipse.gmf.runtime.common.ui), written for this project: an
 * action that runs with a progress monitor and refreshes its enablement.
 */
package org.eclipse.gmf.runtime.common.ui.action;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IActionWithProgress {

	void run(IProgressMonitor progressMonitor);

	/**
	 * Brings the action's enablement (and label) in line with the current selection.
	 */
	void refresh();

	boolean isRunnable();
}
