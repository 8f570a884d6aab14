/*
 * Keeps the workbench window title as "<editor title> - <app name>", or just the app name when no
 * editor is active, by updating it whenever an editor is activated, brought to top or closed.
 * Parts that are not editors are ignored.
 */
package com.zalnono.testona.application;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

/**
 * WindowTitleProvider for application name in title
 * 
 */
public class TestonaApplicationWindowTitleProvider implements IPartListener {

	private static final String SEPARATOR = " - ";

	private String appname = "";
	/**
	 * Title of the editor currently shown; it is empty when no editor remains open.
	 */
	private String resourceName = "";

	public TestonaApplicationWindowTitleProvider(String appName) {
		appname = appName;
	}

	@Override
	public void partActivated(IWorkbenchPart part) {
		if (part instanceof IEditorPart) {
			resourceName = part.getTitle();
			update(part.getSite().getPage());
		}
	}

	@Override
	public void partBroughtToTop(IWorkbenchPart part) {
		if (part instanceof IEditorPart) {

			resourceName = part.getTitle();
			update(part.getSite().getPage());
		}
	}

	@Override
	public void partClosed(IWorkbenchPart part) {
		if (part instanceof IEditorPart) {
			// The closed editor's title is replaced by whichever editor the page now has active,
			// if any.
			IEditorPart newActiveEditorPart = part.getSite().getPage().getActiveEditor();
			if (newActiveEditorPart != null) {
				resourceName = newActiveEditorPart.getTitle();
			} else {
				resourceName = "";
			}

			update(part.getSite().getPage());
		}

	}

	@Override
	public void partDeactivated(IWorkbenchPart part) {
	}

	@Override
	public void partOpened(IWorkbenchPart part) {
	}

	private void update(final IWorkbenchPage page) {
		// The title is set on the display thread, reading resourceName at run time, so quick
		// successive events end with the latest name.
		page.getWorkbenchWindow().getShell().getDisplay().asyncExec(new Runnable() {

			@Override
			public void run() {
				// With resourceName "model.cte" and appname "App" the title becomes "model.cte -
				// App"; an empty resourceName gives just "App".
				String title = (!resourceName.isEmpty()) ? resourceName + SEPARATOR : resourceName;
				title += appname;

				// The window or its shell may be gone by the time the queued runnable runs.
				if (page.getWorkbenchWindow() != null && page.getWorkbenchWindow().getShell() != null) {
					page.getWorkbenchWindow().getShell().setText(title);
				}

			}

		});

	}
}
