/*
 * Follows the Testona editors of one workbench window and keeps this listener registered with the
 * resource listener of the variants manager that belongs to the last activated or opened editor.
 * Editors from other windows are ignored. Each switch calls onVariantsManagerChanged with the new
 * manager, or with null when that editor closes.
 */
package com.zalnono.testona.variants.util;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.IEditorListener;

import org.eclipse.ui.IWorkbenchWindow;

public abstract class ActiveVariantListener implements IVariantListener, IEditorListener {

	private final IWorkbenchWindow window;
	private VariantsManager activeManager;

	protected ActiveVariantListener(IWorkbenchWindow window) {
		this.window = window;
	}

	public void editorDeactivated(ITestonaEditor editor) {		
	}

	public void editorActivated(ITestonaEditor editor) {
		if (!checkWindow(editor)) {
			return;
		}
		// Re-activating the same editor does nothing, so the listener is not registered twice.
		if (activeManager == null || this.activeManager.getEditor() != editor) {
			activateEditor(editor);
		}
	}

	public void editorOpened(ITestonaEditor editor) {
		if (!checkWindow(editor)) {
			return;
		}
		if (activeManager == null || this.activeManager.getEditor() != editor) {
			activateEditor(editor);
		}
	}

	public void editorClosed(ITestonaEditor editor) {
		if (!checkWindow(editor)) {
			return;
		}
		if (activeManager != null && this.activeManager.getEditor() == editor) {
			deactivateEditor();
		}
		
	}

	private IWorkbenchWindow getWindow() {
		return this.window;
	}

	private boolean checkWindow(ITestonaEditor editor) {
		if (editor.getSite().getWorkbenchWindow() == getWindow()) {
			return true;
		}
		return false;
	}

	private void deactivateEditor() {
		if (activeManager != null) {
			this.activeManager.getResourceListener().removeListener(this);
			this.activeManager = null;
			onVariantsManagerChanged(activeManager);
		}
	}

	private void activateEditor(ITestonaEditor editor) {
		// Deregisters from the old manager first, so at most one manager holds this listener.
		deactivateEditor();
		this.activeManager = VariantsManagersManager.getInstance().getManager(
				editor);
		this.activeManager.getResourceListener().addListener(this);
		onVariantsManagerChanged(activeManager);
	}

	/**
	 * Picks up an editor that was already active before this listener was created; does nothing
	 * when the window has no active manager or that manager is already tracked.
	 */
	public void init() {
		VariantsManager manager = VariantsManagersManager.getInstance()
				.getActiveManagerInWindow(getWindow());
		if (manager != this.activeManager && manager != null) {
			activateEditor(manager.getEditor());
		}
	}

	public abstract void onVariantsManagerChanged(VariantsManager newVariantManager);

}
