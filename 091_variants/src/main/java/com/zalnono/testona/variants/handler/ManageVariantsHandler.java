package com.zalnono.testona.variants.handler;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.variants.gui.dialog.VariantDialog;
import com.zalnono.testona.variants.util.VariantsManagersManager;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Keeps one VariantDialog per editor input URI and reuses it, so running the command again reopens
 * the same dialog instead of creating another.
 */
public class ManageVariantsHandler extends AbstractHandler {

	/**
	 * Dialogs that allow management of variants, one per editor input.
	 */
	private Map<URI, VariantDialog> dialogs = new HashMap<URI, VariantDialog>();

	/**
	 * A <code>DialogClosingPartListener</code> is added to listen if an Editor
	 * part closes. Used to close the dialog of the closed editor.
	 */
	private boolean closeListenerAdded = false;

	public ManageVariantsHandler() {
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Shows the <code>VariantDialog</code> of the active editor.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ITestonaEditor testonaEditor = VariantsManagersManager.getInstance()
				.getActiveEditor();
		if (testonaEditor != null) {
			IWorkbenchWindow window = (HandlerUtil
					.getActiveWorkbenchWindowChecked(event));
			// The part listener is added once, to the active page of the window in which the
			// command first runs.
			if (!closeListenerAdded) {
				// Add a Part-listener to close dialog
				window.getActivePage()
						.addPartListener(new DialogClosingPartListener());
				closeListenerAdded = true;
			}

			// The editor input is assumed to be a URIEditorInput; any other input type throws a
			// ClassCastException here.
			URIEditorInput input = (URIEditorInput) (testonaEditor
					.getEditorInput());
			VariantDialog dialog = dialogs.get(input.getURI());
			if (dialog == null) {
				String cteFile = testonaEditor.getTestonaObject().eResource()
						.getURI().toFileString();
				// Only the part after the last backslash is kept, e.g. "C:\a\b.cte" gives "Manage
				// Variants (b.cte)". A path without a backslash is kept whole, because lastIndexOf
				// returns -1.
				String windowTitle = "Manage Variants ("
						+ cteFile.substring(cteFile.lastIndexOf('\\') + 1) + ")";

				dialog = new VariantDialog(window.getShell(), windowTitle);
				dialogs.put(input.getURI(), dialog);
			}

			// Show Dialog
			dialog.open();
		}
		return null;
	}

	/**
	 * A private PartListener for this class. Closes the dialog of an editor
	 * when that editor is closed.
	 *
	 */
	private class DialogClosingPartListener implements IPartListener {

		@Override
		public void partActivated(IWorkbenchPart part) {
			// unneeded
		}

		@Override
		public void partBroughtToTop(IWorkbenchPart part) {
			// unneeded
		}

		@Override
		public void partClosed(IWorkbenchPart part) {
			if (part instanceof ITestonaEditor) {
				URI uri = ((URIEditorInput) ((ITestonaEditor) part)
						.getEditorInput()).getURI();
				// Closing an editor closes its dialog and drops the map entry, so a later run for
				// the same URI builds a new dialog.
				VariantDialog dialog = dialogs.get(uri);
				if (dialog != null) {
					dialog.close();
					dialogs.remove(uri);
				}
			}
		}

		@Override
		public void partDeactivated(IWorkbenchPart part) {
			// unneeded
		}

		@Override
		public void partOpened(IWorkbenchPart part) {
			// unneeded
		}
	}

}
