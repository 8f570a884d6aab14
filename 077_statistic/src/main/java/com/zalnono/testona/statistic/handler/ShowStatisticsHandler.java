package com.zalnono.testona.statistic.handler;

import com.zalnono.testona.statistic.ui.TestonaStatisticsDiaglog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class ShowStatisticsHandler extends AbstractHandler {
	// Dialog is null, when not open, save instance otherwise
	static TestonaStatisticsDiaglog dlg = null;

	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchWindow window = HandlerUtil
				.getActiveWorkbenchWindowChecked(event);

		// open() blocks until the dialog is closed, because JFace dialogs block on open by
		// default. So dlg is non-null only while a dialog is showing, and each call after that
		// builds a new one.
		if (dlg == null) {
			dlg = new TestonaStatisticsDiaglog(window.getShell());
			dlg.open();

			// reset, so the next call creates a new dialog
			dlg = null;
		} else {
			dlg.open();
		}

		return null;
	}
}
