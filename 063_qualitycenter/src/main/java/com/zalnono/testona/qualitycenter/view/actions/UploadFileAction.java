/*
 * Uploads the file of the current participant's editor as an attachment to the QC sync target. The
 * UI entry point run() checks the stored QC password and asks to save a dirty editor, since
 * declining cancels. It then runs this same object in a ProgressMonitorDialog.
 * run(IProgressMonitor) looks up the participant again, logs in and connects if needed, uploads
 * and disconnects. Client failures are logged, a disconnect is attempted and an error dialog is
 * shown.
 */
package com.zalnono.testona.qualitycenter.view.actions;

import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.shared.qualitycenter.client.QualityCenterException;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.qualitycenter.Activator;
import com.zalnono.testona.qualitycenter.model.QCTestElementProvider;
import com.zalnono.testona.qualitycenter.util.SecureStorageUtil;
import com.zalnono.testona.qualitycenter.view.QCSynchronizationView;
import com.zalnono.testona.qualitycenter.view.TestonaQCSynchronizationParticipant;
import com.zalnono.testona.utils.EditorHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;

public class UploadFileAction extends Action implements IRunnableWithProgress {

	public UploadFileAction() {
		super("Upload File", Activator.getImageDescriptor("/icons/upload.png"));

	}

	@Override
	public void run() {
		final TestonaQCSynchronizationParticipant currentParticipant = QCSynchronizationView.getView().getCurrentParticipant();
		if (currentParticipant != null) {

			// Unlike the mapping action, the password is validated here even when the client
			// already holds one.
			boolean validateQCPassword = SecureStorageUtil.validateQCPassword(currentParticipant.getQcElementProvider().getQcClient());
			if (!validateQCPassword) {
				currentParticipant.getQcElementProvider().getQcClient().setDomain(null);
				currentParticipant.getQcElementProvider().getQcClient().setPassword(null);
				return;
			}

			try {
				final ITestonaEditor testonaEditor = currentParticipant.getTestonaTestElementProvider().getTestonaEditor();
				if (testonaEditor.isDirty()) {
					String message = "Save TESTONA file before uploading? "
							+ " (Choosing 'NO' will cancel the uploading)";
					boolean ask = MessageDialog.openQuestion(
							PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Save File?",
							message);
					if (ask) {
						// The save runs on the UI thread without a second prompt, so the file at
						// the editor's path holds the current editor contents before it is
						// uploaded.
						PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
							public void run() {
								testonaEditor.getEditorSite().getPage().saveEditor(testonaEditor, false);
							}
						});
					} else {
						return;
					}
				}
				ProgressMonitorDialog dialog = new ProgressMonitorDialog(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
				// fork=false runs the upload in the UI thread and cancelable=true enables the
				// Cancel button; this object supplies run(IProgressMonitor).
				dialog.run(false, true, this);
			} catch (InvocationTargetException e) {
				// Exceptions thrown by the runnable are only logged here, with no dialog.
				Logger.error(e);
			} catch (InterruptedException e) {
				Logger.error(e);
			}
		}
	}

	/**
	 * The participant and editor are fetched again rather than passed in, and a missing
	 * participant or editor is logged as fatal and ends the task quietly.
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		TestonaQCSynchronizationParticipant currentParticipant = QCSynchronizationView.getView().getCurrentParticipant();
		if (currentParticipant == null) {
			Logger.fatal("com.zalnono.testona.qualitycenter.view.actions." +
					"UploadFileAction.run(IProgressMonitor) -  TestonaQCSynchronizationParticipant is null");
			return;
		}
		ITestonaEditor testonaEditor = currentParticipant.getTestonaTestElementProvider().getTestonaEditor();
		if (testonaEditor == null) {
			Logger.fatal("com.zalnono.testona.qualitycenter.view.actions." +
					"UploadFileAction.run(IProgressMonitor) -  cteEditor is null");
			return;
		}
		QCTestElementProvider qcElementProvider = currentParticipant.getQcElementProvider();
		QCClient qcClient = qcElementProvider.getQcClient();

		String editorPath = EditorHelper.getFullFileName(testonaEditor);

		// Six units: 2 for login and connect, 1 for the connect before upload, 2 for the
		// attachment and 1 for the disconnect, so 2+1+2+1 = 6.
		int numberOfTask = 6;

		try {
			monitor.beginTask("Uploading TESTONA file", numberOfTask);
			monitor.subTask("Uploading TESTONA file");

			// An already logged-in client is credited both login units at once, so the monitor
			// still reaches 6.
			if (!qcClient.isLoggedIn()) {
				monitor.subTask("Logging in...");
				qcClient.login();
				monitor.worked(1);

				monitor.subTask("Connecting ... ");

				qcClient.connect();
				monitor.worked(1);
			} else {
				// increment status
				monitor.worked(2);
			}

			// Cancellation is checked only at this point; once the upload starts it runs to the
			// end.
			if (monitor.isCanceled()) {
				qcClient.disconnect();
				monitor.done();
				return;
			}

			monitor.subTask("Uploading file...");
			qcClient.connect();
			monitor.worked(1);
			// The attachment is added under the sync target's id, using the editor's full path and
			// the fixed "test-folder" argument.
			qcClient.addAttachment(qcElementProvider.getSyncTarget().getId(), editorPath, "test-folder");
			monitor.worked(2);
			monitor.subTask("Disconnecting...");
			qcClient.disconnect();
			monitor.worked(1);

		} catch (IOException e) {
			Logger.error(e);
			handleUploadFailure(qcClient, e);
		} catch (QualityCenterException e) {
			Logger.error(e);
			handleUploadFailure(qcClient, e);
		} finally {
			// done() runs on every path, including the cancel return, which has already called it.
			monitor.done();
		}

	}

	/**
	 * Errors from the disconnect are caught and logged, so the error dialog with the original
	 * exception's message is still shown.
	 */
	private void handleUploadFailure(QCClient qcClient, Exception e) {
		try {
			qcClient.disconnect();
		} catch (Exception disconnectException) {
			Logger.error(disconnectException);
		}
		MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Upload Failed",
				"The TESTONA file could not be uploaded: " + e.getMessage());
	}

}
