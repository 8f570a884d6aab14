/*
 * Runs a command that opens the boundary analysis dialog for the active Testona editor, or shows
 * an error box when no such editor is active. The static dialog field holds the new dialog only
 * until its open call returns, and is then cleared.
 */
package com.zalnono.testona.boundaryanalysis;

import com.zalnono.testona.boundaryanalysis.gui.BoundaryAnalysisMainDialog;
import com.zalnono.testona.boundaryanalysis.gui.GuiConstantsAndStrings;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * When instanciated by the Plugin-Extension-Point, create and open the boundary analysis Dialog.
 */
public class ShowBoundaryAnalysisHandler extends AbstractHandler implements IHandler, GuiConstantsAndStrings {
    /** The actual Dialog */
    static BoundaryAnalysisMainDialog dlg = null;

    /** Constructor */
    public ShowBoundaryAnalysisHandler() {
        super();
    }

    /**
     * On calling this handler, generate a new Dialog and show it. Shows an error message if there
     * is no active Testona editor.
     */
    @Override
    public Object execute(ExecutionEvent cmdEvent) throws ExecutionException {
        MessageDialog noTestonaErrorDialog;
        IWorkbenchWindow window;
        ITestonaEditor actualCTEEditor;

        // The checked variant throws ExecutionException when there is no active workbench window,
        // so the shell used below is never taken from a null window.
        window = HandlerUtil.getActiveWorkbenchWindowChecked(cmdEvent);

        actualCTEEditor = EditorHelper.getActiveTestonaEditor();
        // A null editor means the analysis has no tree to work on, so the error box is shown and
        // no dialog is created.
        if (actualCTEEditor == null) {
            noTestonaErrorDialog = new MessageDialog(
                                                     window.getShell(),
                                                     "Error",
                                                     null,
                                                     "Can not start the boundary value analysis without getting an"
                                                             + " instance of the actual CTE (ITestonaEditor) with a valid CTE-tree.",
                                                     MessageDialog.ERROR,
                                                     new String[] { "OK" },
                                                     0);
            // JFace dialogs block on open by default, so the handler waits here until the single
            // OK button is pressed; the return code is ignored.
            noTestonaErrorDialog.open();
            noTestonaErrorDialog.close();
            noTestonaErrorDialog = null;
            return null;
        }

        dlg = new BoundaryAnalysisMainDialog(window.getShell(), actualCTEEditor);
        dlg.open();
        // Clearing the static reference after open returns means the next execution always builds
        // a fresh dialog.
        dlg = null;

        return null;
    }
}
