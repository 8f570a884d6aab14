/*
 * Keeps one shared resource set listener attached to the editing domain of every open Testona
 * editor. The listener is added when an editor part opens and removed when it closes. Other
 * workbench part events are ignored. The static getter lets startup code attach the same instance
 * to editors that were already open.
 */
package com.zalnono.testona.defaultclasses;

import com.zalnono.testona.part.editor.ITestonaEditor;

import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

public class DefaultClassPartListener implements IPartListener
{
	/**
	 * A single instance is shared by all editors, so the object removed on close is exactly the
	 * one added on open.
	 */
	static final ResourceSetListener RESOURCE_SET_LISTENER = new DefaultClassResourceSetListener();

	public static ResourceSetListener getResourceSetListener()
	{
		return RESOURCE_SET_LISTENER;
	}

	public void partActivated(IWorkbenchPart part)
	{
	}

	public void partBroughtToTop(IWorkbenchPart part)
	{
	}

	public void partClosed(IWorkbenchPart part)
	{
		if (part instanceof ITestonaEditor)
		{
			ITestonaEditor editor = (ITestonaEditor) part;
			TransactionalEditingDomain editingDomain = editor.getEditingDomain();
			// A closed editor without a domain has nothing to detach.
			if (editingDomain != null)
				editingDomain.removeResourceSetListener(RESOURCE_SET_LISTENER);
		}
	}

	public void partDeactivated(IWorkbenchPart part)
	{
	}

	public void partOpened(IWorkbenchPart part)
	{
		if (part instanceof ITestonaEditor)
		{
			ITestonaEditor editor = (ITestonaEditor) part;
			editor.getEditingDomain().addResourceSetListener(
					RESOURCE_SET_LISTENER);
		}
	}

}
