/*
 * Eclipse command handler that opens the URL of a selected IURLProvider element through the shared
 * UrlOpener. execute hands the event's selection to openURL. isEnabled checks the active page's
 * selection with isOpenURLAllowed, which requires exactly one provider with a non-empty URL.
 */
package com.zalnono.shared.utils.url.contextmenu;

import com.zalnono.meran.utils.urlprovider.IURLProvider;
import com.zalnono.meran.utils.urlprovider.UrlOpener;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenUrlHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
	openURL(HandlerUtil.getCurrentSelection(event));
	return null;
    }

    /**
     * Only the first element is used, and non-structured selections or non-provider first elements
     * are ignored silently. Any exception from getURL or openUrl is printed rather than thrown to
     * the caller.
     */
    static public void openURL(ISelection selection) {
	if (selection instanceof IStructuredSelection) {
	    IStructuredSelection strucSel = (IStructuredSelection) selection;
	    if (strucSel.getFirstElement() instanceof IURLProvider) {
		try {
		    UrlOpener.INSTANCE.openUrl(
			    ((IURLProvider<?>) strucSel.getFirstElement()).getURL());
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}
    }

    @Override
    public boolean isEnabled() {
	ISelection selection = getSelection();
	return isOpenURLAllowed(selection);
    }

    static public boolean isOpenURLAllowed(ISelection selection) {
	boolean result = false;
	if (selection != null && !selection.isEmpty() && selection instanceof IStructuredSelection) {
	    IStructuredSelection strucSel = (IStructuredSelection) selection;
	    // Multi-element selections are rejected even when every element is a provider, unlike the
	    // copy handler, which accepts them.
	    if (strucSel.size() == 1 && strucSel.getFirstElement() instanceof IURLProvider) {
		IURLProvider<?> obj = (IURLProvider<?>) strucSel.getFirstElement();
		try {
		    String url = obj.getURL();
		    // A provider returning null or an empty string keeps the command disabled.
		    result = url != null && url.length() > 0;
	 
		} catch (Exception e) {
		    e.printStackTrace();
		    result =  false;
		}

	    }
	}
	return result;
    }

    private ISelection getSelection() {
	// With no active workbench window there is no selection; otherwise a page must be active.
	IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	if (window == null) {
	    return null;
	}
	return window.getActivePage().getSelection();
    }
}
