/*
 * Opens the page setup dialog for the active Testona editor and saves the result. It loads the
 * current settings through PagePrintSettingsPreferenceHelper, shows them in a
 * PagePrintSettingsDialog and writes them back only if the dialog is confirmed.
 */
package com.zalnono.testona.printing.actions;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings;
import com.zalnono.testona.printing.pagesettings.PagePrintSettingsDialog;
import com.zalnono.testona.printing.pagesettings.PagePrintSettingsPreferenceHelper;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;

/**
 * Opens a dialog for specifying the page options used for the print.
 */
public class PageSetupAction extends AbstractHandler {

	/**
	 * Opens a dialog for specifying the page options used for the print.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {

		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		// Without an active Testona editor, nothing is opened and nothing is stored.
		if (editor != null) {
			PagePrintSettings options = PagePrintSettingsPreferenceHelper
					.getPagePrintSettings(editor);

			PagePrintSettingsDialog dialog = new PagePrintSettingsDialog(
					PlatformUI.getWorkbench().getDisplay().getActiveShell(),
					options);
			// On cancel, the stored preferences stay as they were.
			if (dialog.open() == Window.OK)
				PagePrintSettingsPreferenceHelper.storePageSetup(dialog
						.getPrintOptions());
		}
		return null;
	}
}
