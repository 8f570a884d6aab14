/*
 * Attaches the default-class listeners once the workbench is up. Because earlyStartup runs off the
 * UI thread, the work is posted to the display thread. There it registers a part listener on the
 * active page and attaches the shared resource set listener to every Testona editor that is
 * already open.
 */
package com.zalnono.testona.defaultclasses;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class DefaultClassStartup implements IStartup
{

	public void earlyStartup()
	{
		IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getDisplay().asyncExec(new Runner());
	}

	
	private static class Runner implements Runnable
	{
		@Override
		public void run()
		{
			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();

			// Without an active window there is no page to register on, so editors opened later
			// are not tracked.
			if (window != null)
			{
				PlatformUI.getWorkbench().getActiveWorkbenchWindow()
						.getActivePage()
						.addPartListener(new DefaultClassPartListener());
			}
			// Editors already open fired no partOpened event, so they get the listener here.
			for(ITestonaEditor editor : EditorHelper.getAllOpenTestonaEditors())
			{
				editor.getEditingDomain().addResourceSetListener(DefaultClassPartListener.getResourceSetListener());
			}
		}
	}

}
