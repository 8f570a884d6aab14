/*
 * Opens a test generation dialog for the active test editor and keeps one dialog per editor input
 * URI, so requesting generation again for the same model reopens the cached dialog. A part
 * listener, registered at most once per workbench page, closes the cached dialog for a URI and
 * removes it from the map when a test editor closes. When no test editor is active, execute does
 * nothing.
 */
package com.zalnono.testona.testgenerator.handlers;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.TestonaEditor;
import com.zalnono.testona.testgenerator.ui.TestGeneratorDialog;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class TestGeneratorHandler extends AbstractHandler {

	/**
	 * Keyed by editor input URI; entries are added in execute and removed in partClosed.
	 */
	private Map<URI, TestGeneratorDialog> dialogs = new HashMap<URI, TestGeneratorDialog>();

	/**
	 * Reacts only to partClosed; the other callbacks are empty.
	 */
	private class DialogClosingPartListener implements IPartListener {

		@Override
		public void partActivated(IWorkbenchPart part) {
			// do not handle
		}

		@Override
		public void partBroughtToTop(IWorkbenchPart part) {
			// do not handle
		}

		@Override
		public void partClosed(IWorkbenchPart part) {
			if (part instanceof ITestonaEditor) {
				// Uses the same URIEditorInput cast as execute, so the key matches the one the
				// dialog was stored under.
				URI uri = ((URIEditorInput) ((ITestonaEditor)part).getEditorInput()).getURI();
				TestGeneratorDialog dialog = dialogs.get(uri);
				if (dialog != null) {
					dialog.close();
					dialogs.remove(uri);
				}

			}
		}

		@Override
		public void partDeactivated(IWorkbenchPart part) {
			// do not handle
		}

		@Override
		public void partOpened(IWorkbenchPart part) {
			// do not handle
		}

	}

	/**
	 * Set.add returns false for a page already present, which prevents registering a second part
	 * listener on it.
	 */
	private Set<IWorkbenchPage> pagesWithCloseListener = new HashSet<IWorkbenchPage>();

	public TestGeneratorHandler() {
		// nothing to do
	}
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ITestonaEditor testonaEditor = EditorHelper.getActiveTestonaEditor();
		if (testonaEditor != null) {
			IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
			// The part listener is registered once on each page the generator is run from.
			if (pagesWithCloseListener.add(window.getActivePage())) {
				window.getActivePage().addPartListener(new DialogClosingPartListener());
			}
			URIEditorInput input = (URIEditorInput) testonaEditor.getEditorInput();

			TestGeneratorDialog dialog = dialogs.get(input.getURI());

			if (dialog == null) {
				String cteFile = ((TestonaEditor) testonaEditor).getTestonaObject().eResource().getURI().toFileString();
				// Keeps the text after the last path separator, so "C:\t\a.cte" gives "a.cte".
				String windowTitle = "Testcase generation (" + cteFile.substring(cteFile.lastIndexOf(File.separatorChar) + 1) + ")";
				// The dialog receives the editor and its model, and is created only on the first
				// request for this URI.
				dialog = new TestGeneratorDialog(window.getShell(), testonaEditor, testonaEditor.getTestonaObject(), windowTitle);
				dialogs.put(input.getURI(), dialog);
			}
			// Called for both new and cached dialogs, so a reused dialog is opened again.
			dialog.open();
		}
		return null;
	}

	
}
