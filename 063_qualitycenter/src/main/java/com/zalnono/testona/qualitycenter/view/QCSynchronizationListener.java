/*
 * Hooks a local-to-remote synchronizer to a quality-center client: `preSynchronize` reads the
 * entries' policies to decide whether a connection is needed, asks the user to confirm saving a
 * dirty editor when a file upload is requested, and then logs in and connects.
 * `postSynchronizeSuccess` saves the editor, attaches its file to the target element and
 * disconnects. `postSynchronizeFailure` only disconnects. The flags and `editorPath` are written
 * in `preSynchronize` and read afterwards, so one instance must see `preSynchronize` before either
 * post callback.
 */
package com.zalnono.testona.qualitycenter.view;

import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.shared.qualitycenter.client.QualityCenterException;
import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.synchronizer.SynchronizationEntry;
import com.zalnono.synchronization.synchronizer.SynchronizationException;
import com.zalnono.synchronization.synchronizer.SynchronizationListener;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.io.IOException;
import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

public class QCSynchronizationListener implements SynchronizationListener {

	private final QCClient qcClient;
	/**
	 * Starts true and is not reassigned in this class, so the upload depends only on `uploadFile`
	 * and `saveConfirmed`.
	 */
	private boolean needsToUploadCTEFile = true;
	/**
	 * Also decides in `postSynchronizeSuccess` whether a disconnect is due.
	 */
	private boolean needsToConnectToQC;
	/**
	 * True only when the editor was clean or the user agreed to save; it gates the upload.
	 */
	private boolean saveConfirmed;

	/**
	 * Captured on the UI thread in `preSynchronize` and later passed to `addAttachment` as the
	 * file to upload.
	 */
	private String editorPath;
	// shall a file be uploaded when this listener is used for the default
	// synchronization
	private boolean uploadFile;
	private ITestonaEditor selectedEditor;
	/**
	 * Element whose id receives the attachment.
	 */
	private Element qcTarget;

	public QCSynchronizationListener(final ITestonaEditor selectedEditor, QCClient qcClient, Element qcTarget,
			boolean uploadFile) {
		this.qcClient = qcClient;
		this.selectedEditor = selectedEditor;
		this.qcTarget = qcTarget;
		this.uploadFile = uploadFile;
	}

	/**
	 * Determines depending on the collection of synchronization entries whether
	 * the tool needs to be connected to ALM or not. Returns as soon as an entry
	 * changing the remote side is found.
	 * 
	 * @param entries
	 *            the synchronization entries
	 */
	private void setFlags(Collection<SynchronizationEntry> entries) {
		// Reset first so a value from a previous run cannot carry over; an empty collection leaves
		// it false unless `uploadFile` is set.
		needsToConnectToQC = false;
		for (SynchronizationEntry entry : entries) {
			switch (entry.getSynchronizationPolicy()) {
			case REPLACE_REMOTE:
			case MERGE_REMOTE:
			case ADD_REMOTE:
			case REMOVE_REMOTE:
				needsToConnectToQC = true;
				// The first remote-changing entry ends the scan, e.g. entries [local-only,
				// `ADD_REMOTE`] stop at the second one with the flag true.
				return;
			default:
				needsToConnectToQC = false;
				break;
			}
		}
		// A requested upload needs a connection even when no entry changes the remote side.
		if (uploadFile) {
			needsToConnectToQC = true;
		}

		// Cleared so that only this run's save decision can enable the upload.
		saveConfirmed = false;
	}

	@Override
	public void preSynchronize(Collection<SynchronizationEntry> entries, final IProgressMonitor monitor)
			throws SynchronizationException {
		try {
			setFlags(entries);
			// Nothing remote to do: no login and no dialog, though the finally block still ends
			// the monitor.
			if (!needsToConnectToQC) {
				return;
			}
			monitor.beginTask("Establishing connection to HP ALM", 3);

			if (uploadFile) {
				// One-element array that carries an exception out of the anonymous `Runnable`,
				// which cannot throw it and can only capture final locals.
				final SynchronizationException[] syncEx = new SynchronizationException[1];

				// `syncExec` runs the block on the UI thread and blocks until it finishes, which
				// the editor and the dialog require.
				PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

					@Override
					public void run() {
						editorPath = EditorHelper.getFullFileName(selectedEditor);
						if (selectedEditor.isDirty()) {
							monitor.subTask("Saving file...");
							saveConfirmed = confirmSave();
							if (!saveConfirmed) {
								syncEx[0] = new SynchronizationException("User canceled the operation. "
										+ "Aborting the synchronization. No file has been uploaded.");
							}
						} else {
							saveConfirmed = true;
						}

					}
				});

				// Rethrown on the calling thread so a cancel aborts the synchronization before any
				// login happens.
				if (syncEx[0] != null) {
					throw syncEx[0];
				}

			}
			monitor.beginTask("Establishing connection to HP ALM", 2);

			// Logs in only when there is no session, but always connects.
			if (!qcClient.isLoggedIn()) {

				monitor.subTask("Logging in...");
				qcClient.login();
				monitor.worked(1);
			}
			monitor.subTask("Connecting... ");
			qcClient.connect();
			monitor.worked(1);

		} catch (QualityCenterException ex) {
			// Wrapped so callers deal with a single exception type.
			throw new SynchronizationException(ex);
		} finally {
			monitor.done();
		}
	}

	private boolean confirmSave() {

		String message = "Save TESTONA file before uploading? (Choosing 'NO' will cancel the synchronization)";

		// `openQuestion` returns true for Yes; No cancels the synchronization through the
		// exception built in `preSynchronize`.
		return MessageDialog.openQuestion(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Save File?",
				message);

	}

	@Override
	public void postSynchronizeFailure(IProgressMonitor monitor) throws SynchronizationException {
		try {
			monitor.beginTask("Disconnecting", 1);
			monitor.subTask("Disconnecting...");
			qcClient.disconnect();
			monitor.worked(1);
		} catch (QualityCenterException e) {
			throw new SynchronizationException(e);
		} finally {
			monitor.done();
		}
	}

	@Override
	public void postSynchronizeSuccess(IProgressMonitor monitor) throws SynchronizationException {
		try {
			// An upload needs all three: it was requested, it was not disabled, and the save was
			// confirmed.
			if (uploadFile && needsToUploadCTEFile && saveConfirmed) {
				monitor.beginTask("Uploading TESTONA file", 6);
				monitor.subTask("Uploading TESTONA file");

				// The session may have ended during synchronization. Either branch adds 2 units,
				// the upload adds 3 and the disconnect 1, for a total of 6.
				if (!qcClient.isLoggedIn()) {
					monitor.subTask("Logging in...");
					qcClient.login();
					monitor.worked(1);
					monitor.subTask("Connecting ... ");
					qcClient.connect();
					monitor.worked(1);
				} else {
					monitor.worked(2);
				}
				final boolean[] editorSave = new boolean[1];
				PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

					@Override
					public void run() {
						// Passing false saves without prompting; the call returns false if saving
						// fails or is canceled.
						editorSave[0] = selectedEditor.getEditorSite().getPage().saveEditor(selectedEditor, false);

					}
				});

				if (!editorSave[0]) {
					throw new SynchronizationException("Editor could not be saved. No file has been uploaded.");
				}

				monitor.subTask("Uploading file...");

				qcClient.addAttachment(qcTarget.getId(), editorPath, "test-folder");
				monitor.worked(3);
			}

		} catch (QualityCenterException e) {
			throw new SynchronizationException(e);
		} catch (IOException e) {
			throw new SynchronizationException(e);
		} finally {
			// Nested so that `monitor.done` runs even when disconnecting throws; such an exception
			// replaces any exception thrown by the upload.
			try {
				// The connection opened in preSynchronize is closed on every outcome.
				if (needsToConnectToQC) {
					monitor.subTask("Disconnecting...");
					qcClient.disconnect();
					monitor.worked(1);
				}
			} catch (QualityCenterException e) {
				throw new SynchronizationException(e);
			} finally {
				monitor.done();
			}
		}

	}

}
