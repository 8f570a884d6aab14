/*
 * Stand-in for GMF's PartListenerAdapter (bundle org.eclipse.gmf.runtime.common.ui), written for this project: a
 * part listener whose methods do nothing.
 */
package org.eclipse.gmf.runtime.common.ui.util;

import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

public class PartListenerAdapter implements IPartListener {

	public PartListenerAdapter() {
		super();
	}

	public void partActivated(IWorkbenchPart part) {
	}

	public void partBroughtToTop(IWorkbenchPart part) {
	}

	public void partClosed(IWorkbenchPart part) {
	}

	public void partDeactivated(IWorkbenchPart part) {
	}

	public void partOpened(IWorkbenchPart part) {
	}
}
