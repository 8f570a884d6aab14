/*
 * Eclipse command handler that copies the URLs of selected IURLProvider elements to the clipboard
 * as plain text, one per line. execute passes the event's current selection to copyURLToClipboard.
 * isEnabled instead checks the active page's selection with isCopyURLAlowed, which succeeds once
 * any element yields a non-empty URL. Both static helpers take a selection directly and keep no
 * state.
 */
package com.zalnono.shared.utils.url.contextmenu;

import com.zalnono.meran.utils.urlprovider.IURLProvider;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class CopyUrlHandler implements IHandler {

    @Override
    public void addHandlerListener(IHandlerListener handlerListener) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
	ISelection sel = HandlerUtil.getCurrentSelection(event);
	if (sel instanceof IStructuredSelection) {
	    copyURLToClipboard(sel);
	}
	return null;
    }

    /**
     * The cast requires a structured selection. Non-provider elements are skipped, and a provider
     * whose getURL throws is logged and left out. So providers returning a and b give "a", then a
     * line separator, then "b".
     */
    public static void copyURLToClipboard(ISelection selection) {
	IStructuredSelection strucSel = (IStructuredSelection) selection;

	String textData = "";
	for (Object o : strucSel.toList()) {
	    if (o instanceof IURLProvider) {
		try {
		    textData += ((IURLProvider<?>) o).getURL() + System.lineSeparator();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}

	// When no URL was collected, the clipboard is left untouched.
	if (textData.length() > 0) {
	    // remove last linebreak
	    textData = textData.substring(0, textData.length() - System.lineSeparator().length());
	    // The clipboard uses the current thread's display. The finally block releases its native
	    // resources even if setContents throws.
	    Clipboard cb = new Clipboard(Display.getCurrent());
	    try {
		cb.setContents(new Object[] { textData }, new Transfer[] { TextTransfer.getInstance() });
	    } finally {
		cb.dispose();
	    }
	}
    }

    public static boolean isCopyURLAlowed(ISelection selection) {
	boolean result = false;
	if (selection != null && !selection.isEmpty() && selection instanceof IStructuredSelection) {
	    IStructuredSelection strucSel = (IStructuredSelection) selection;

	    for (Object o : strucSel.toList()) {
		// result is overwritten for each element, so the loop stops at the first provider with a
		// non-empty URL; if none qualifies, the last value is false.
		result = o instanceof IURLProvider;
		if (result) {
		    try {
			String value = ((IURLProvider<?>) o).getURL();
			result = value != null && value.length() > 0;
		    } catch (Exception e) {
			e.printStackTrace();
			result = false;
		    }
		    if (result) {
			break;
		    }
		}
	    }

	}
	return result;
    }

    @Override
    public boolean isEnabled() {
	ISelection selection = getSelection();
	return isCopyURLAlowed(selection);
    }

    private ISelection getSelection() {
	// Enablement reads the active page's selection, not the event; with no active window there is
	// no selection, otherwise a page must be active.
	IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	if (window == null) {
	    return null;
	}
	return window.getActivePage().getSelection();
    }

    @Override
    public boolean isHandled() {
	return true;
    }

    @Override
    public void removeHandlerListener(IHandlerListener handlerListener) {

    }
}
