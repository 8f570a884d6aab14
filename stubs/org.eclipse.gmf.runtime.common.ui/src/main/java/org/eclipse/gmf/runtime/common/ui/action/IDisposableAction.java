/*
 * Stand-in for GMF's IDisposableAction (bundle org.eclipse.gmf.runtime.common.ui), written for this project: an
 * action with a life cycle.
 */
package org.eclipse.gmf.runtime.common.ui.action;

import org.eclipse.jface.action.IAction;

public interface IDisposableAction extends IAction {

	void init();

	void dispose();

	boolean isDisposed();
}
