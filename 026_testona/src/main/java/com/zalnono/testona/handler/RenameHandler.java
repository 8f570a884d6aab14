package com.zalnono.testona.handler;

import com.zalnono.testona.part.editor.ITestonaEditor;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This is the RenameHandler class for the rename functionality of test items.
 * It emulates the press of the F2 key by posting key events to the display.
 **/
public class RenameHandler extends AbstractHandler implements IHandler {

	/**
	 * The constructor.
	 */
	public RenameHandler() {
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		IEditorPart editor = HandlerUtil.getActiveEditor(event);
		if (editor instanceof ITestonaEditor) {
			// Acts only for a non-empty structured selection in a Testona editor; anything else
			// does nothing.
			if ((!selection.isEmpty()) && (selection instanceof IStructuredSelection)) {
				postRenameEvent();
			}
		}
		return null;
	}

	/**
	 * Posts an F2 key down followed by a key up event.
	 */
	public static void postRenameEvent() {
		// The rename is started by posting a synthetic F2 press, so whichever control has focus
		// handles it as its own rename key.
		Event e = new Event();
		e.type = SWT.KeyDown;
		e.keyCode = SWT.F2;
		Display.getDefault().post(e);
		try {
			// Short pause between press and release; an interruption is ignored and the release is
			// still posted with the same event object.
			Thread.sleep(10L);
		} catch (InterruptedException e1) {
		}
		e.type = SWT.KeyUp;
		Display.getDefault().post(e);
	}

}
