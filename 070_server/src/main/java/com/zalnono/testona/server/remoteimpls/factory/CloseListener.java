package com.zalnono.testona.server.remoteimpls.factory;

import com.zalnono.testona.part.editor.ITestonaEditor;

import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Part listener of the workbench window that drops the remote counterparts of an editor from the
 * caches when the editor closes.
 */
class CloseListener implements IPartListener {

	@Override
	public void partClosed(IWorkbenchPart part) {
		if (part instanceof ITestonaEditor) {
			EditorCache.removeEditor((ITestonaEditor) part);
		}
	}

	@Override
	public void partActivated(IWorkbenchPart part) {
	}

	@Override
	public void partBroughtToTop(IWorkbenchPart part) {
	}

	@Override
	public void partDeactivated(IWorkbenchPart part) {
	}

	@Override
	public void partOpened(IWorkbenchPart part) {
	}
}
