/*
 * Opens the parameter view on the active workbench page unless a view with the same identifier is
 * already there. The command's execute and the static openView follow one path, and the result of
 * the last check stays in a static flag shared by every instance.
 */
package com.zalnono.testona.variants.handler;

import com.zalnono.shared.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Opens the parameter view if it is not already open.
 *
 */
public class ManageParameterViewHandler extends AbstractHandler {

	private final static String VIEW_ID = "com.zalnono.testona.variants.gui.ParameterView";
	private static boolean open = false;

	public ManageParameterViewHandler() {
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		openView();
		return null;
	}

	public static void openView() {
		try {
			// Reset on each call, so a view closed since an earlier check is opened again.
			open = false;
			for (IViewReference ref : PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage()
					.getViewReferences()) {
				if (ref.getId().equals(VIEW_ID)) {
					open = true;
				}
			}
			if (!open) {
				PlatformUI
						.getWorkbench()
						.getActiveWorkbenchWindow()
						.getActivePage()
						.showView(
								"com.zalnono.testona.variants.gui.ParameterView");
			}
		} catch (PartInitException e) {
			Logger.error(e);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
	}

}
