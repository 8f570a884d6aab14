/*
 * Menu command handler that brings the Testona markers view to the front through the active
 * workbench page. When the view is a TestonaMarkersView, it is told to refresh so it shows current
 * findings.
 */
package com.zalnono.testona.inspector.handler;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.inspector.TestonaMarkersView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Opens the markers view and refreshes it.
 *
 */
public class AddMarker extends AbstractHandler {


	private static final String VIEW_ID = "com.zalnono.testona.TestonaMarker";

	@Override	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The handler does nothing when there is no workbench, active window or active page, so it
		// can run without a UI context.
		if (PlatformUI.getWorkbench() == null || PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null || PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() == null) {
			return null;
		}
        
		try {
			// VIEW_ACTIVATE opens the view if needed and gives it focus, and no secondary id is
			// used, so the single instance of the view is reused.
			IViewPart view = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(VIEW_ID, null, IWorkbenchPage.VIEW_ACTIVATE);
			if (view instanceof TestonaMarkersView) {
				TestonaMarkersView markerView = (TestonaMarkersView) view;
				markerView.refresh();				
			}
				
		} catch (PartInitException e) {
			// A view that fails to open is only logged, and the handler still returns null.
			Logger.error(e);
		}
		
		return null;		
	}
}
