/*
 * Opens the tag manager dialog for the active Testona editor, handing it the window's shell, the
 * editor and the editor's model object. When no such editor is active, nothing opens.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.dialogs.TagManagerDialog;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class TagManagerHandler extends AbstractHandler
{
    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException
    {
        final ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
        if (editor != null)
        {
            // The checked variant throws an ExecutionException when the event carries no active
            // window, rather than returning null.
            final IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
            new TagManagerDialog(window.getShell(), editor, editor.getTestonaObject()).open();
        }
        return null;
    }
}
