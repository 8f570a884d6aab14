/*
 * Shows modal error, warning and information message boxes from any thread. On the UI thread the
 * box opens directly and the call blocks until it is closed. From other threads the box is queued
 * with asyncExec and the call returns at once.
 */
package com.zalnono.shared.ui.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ErrorDialogUtils {

	public static void error(String message) {
		showMessageBox("Error", message, SWT.ICON_ERROR);
	}
	public static void warn(String message) {
		showMessageBox("Warning", message, SWT.ICON_WARNING);
	}
	public static void info(String message) {
		showMessageBox("Information", message, SWT.ICON_INFORMATION);
	}

	// TODO further consolitdation
	private static void showMessageBox(String text, final String message, int icon) {
		if (PlatformUI.getWorkbench().getDisplay().getThread() == Thread.currentThread()) {
			showMessageBoxSync(text, message, icon);
		} else {
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
				
				@Override
				public void run() {
					showMessageBoxSync(text, message, icon);
				}
			});
		}
	}
	
	private static void showMessageBoxSync(String text, String message, int icon) {
		assert PlatformUI.getWorkbench().getDisplay().getThread() == Thread.currentThread();
		IWorkbenchWindow workbenchWnd = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		Shell shell;
		if (workbenchWnd == null) {
			// Without an active workbench window, a temporary shell parents the box and is
			// disposed after the box closes.
			shell = new Shell();
		} else {
			shell = workbenchWnd.getShell();
		}
		MessageBox mb = new MessageBox(shell, SWT.OK | icon);
		mb.setText(text);
		// This hint is appended to every message shown through this class.
		mb.setMessage(message + "\n\nSee log file for more details.");
		mb.open();
		if (workbenchWnd == null) {
			shell.dispose();
		}
	}

}
