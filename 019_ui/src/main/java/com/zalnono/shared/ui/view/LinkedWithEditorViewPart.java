/*
 * Tracks the active editor on the view's page and tells subclasses when it changes to an editor
 * they care about, or away from one. Once activatePartListener has run, every part event on the
 * page reruns the same check against the page's current active editor, so events about views also
 * cause a check. The last reported editor is kept for the comparison and for getActiveEditor.
 */
package com.zalnono.shared.ui.view;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.part.ViewPart;

/**
 * Helper class for View Parts that provide an option to have the content follow the selected item in the active Editor.
 */
public abstract class LinkedWithEditorViewPart extends ViewPart {

    private final PartListener partListener = new PartListener();
    private boolean isLinkingEnabled;
    private IEditorPart activeEditor;

    // methods

    public void activatePartListener() {
        // Nothing is reported until this registers the listener; getSite() must already return a
        // site.
        getSite().getPage().addPartListener(partListener);
    }

    @Override
    public void dispose() {
        // Detaches the listener so the page stops calling into a disposed view.
        getSite().getPage().removePartListener(partListener);
        super.dispose();
    }

    public void enableLinkage(boolean enable) {
        this.isLinkingEnabled = enable;
    }

    public boolean isLinkingEnabled() {
        return isLinkingEnabled;
    }

    private void notifyActivePartChanged(IWorkbenchPage page) {
        IEditorPart editorPart = null;
        if (page != null) {
            editorPart = page.getActiveEditor();
        }
        // An unchanged editor, including null followed by null, triggers no callback.
        if (activeEditor == editorPart) {
            return;
        }
        // Example: editor A (of interest) is reported; switching to B (not of interest) reports
        // null and stores null; moving on to C, also not of interest, reports null again because C
        // differs from the stored null.
        if ((editorPart != null) && isEditorOfInterest(editorPart)) {
            // The callback runs before activeEditor is updated, so getActiveEditor called inside
            // it still returns the previous editor.
            onActiveEditorChanged(editorPart);
            activeEditor = editorPart;
        } else {
            onActiveEditorChanged(null);
            activeEditor = null;
        }
    }

    public IEditorPart getActiveEditor() {
        return activeEditor;
    }

    /**
     * Returns whether the editor is of interest for the current viewpart
     *
     * @param editorPart
     * @return
     */
    protected abstract boolean isEditorOfInterest(IEditorPart editorPart);

    /**
     * Performes an update according to the editor
     *
     * @param selectedEditor
     */
    protected abstract void onActiveEditorChanged(IEditorPart selectedEditor);

    private class PartListener implements IPartListener2 {

        public PartListener() {
            super();
        }

        @Override
        public void partActivated(IWorkbenchPartReference partRef) {
            notifyActivePartChanged(partRef.getPage());
        }

        @Override
        public void partBroughtToTop(IWorkbenchPartReference partRef) {
            notifyActivePartChanged(partRef.getPage());
        }

        @Override
        public void partClosed(IWorkbenchPartReference partRef) {
            notifyActivePartChanged(partRef.getPage());
        }

        @Override
        public void partDeactivated(IWorkbenchPartReference partRef) {
            notifyActivePartChanged(partRef.getPage());
        }

        @Override
        public void partOpened(IWorkbenchPartReference partRef) {
            notifyActivePartChanged(partRef.getPage());
        }

        @Override
        public void partHidden(IWorkbenchPartReference partRef) {
            notifyActivePartChanged(partRef.getPage());
        }

        @Override
        public void partVisible(IWorkbenchPartReference partRef) {
            notifyActivePartChanged(partRef.getPage());
        }

        @Override
        public void partInputChanged(IWorkbenchPartReference partRef) {
            notifyActivePartChanged(partRef.getPage());
        }
    }

}
