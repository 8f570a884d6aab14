/*
 * Runs a model-changing operation on the workbench UI thread inside a recorded EMF transaction and
 * turns any failure into a RemoteException for remote callers. execute() blocks on syncExec. On
 * the UI thread it calls validate(), which finds the open editor showing the item's model and
 * stores it in the editor field. It then runs the subclass's doExecute() inside a RecordingCommand
 * on that editor's editing domain.
 */
package com.zalnono.testona.server.util;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.rmi.RemoteException;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public abstract class CommandDispatcher {
	private ITestonaEditor editor;
	private EObject item;
	private String commandName;

	public CommandDispatcher(String commandName, EObject item)
			throws RemoteException {
		this.commandName = commandName;
		this.item = item;
	}

	public Object execute() throws RemoteException {
		// One-element arrays let the anonymous runnable hand back an exception and result, since
		// it can only capture final locals.
		final Exception[] ex = new Exception[1];
		final Object[] result = new Object[1];
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					validate(item);
				} catch (RemoteException e) {
					ex[0] = e;
					// Returning here skips building the command, so doExecute() never runs for an
					// item that failed validation.
					return;
				}
				TransactionalEditingDomain domain = editor.getEditingDomain();
				RecordingCommand command = new RecordingCommand(domain,
						commandName) {
					@Override
					protected void doExecute() {
						try {
							// Exceptions are stored rather than thrown so they reach the calling
							// thread, which rethrows them after syncExec.
							result[0] = CommandDispatcher.this.doExecute();
						} catch (Exception e) {
							ex[0] = e;
						}
					}
				};
				ModelHelper.executeEMFCommand(domain, command);
			}
		};
		Display display = PlatformUI.getWorkbench().getDisplay();
		// syncExec blocks until the runnable finishes, so ex and result are filled before they are
		// read below.
		display.syncExec(r);
		if (ex[0] != null) {
			throw new RemoteException(ex[0].getMessage());
		}
		return result[0];
	}

	protected abstract Object doExecute() throws Exception;

	/**
	 * Precondition for execute(): the item's root container must be a TestonaObject shown in an
	 * open editor.
	 */
	protected void validate(EObject item) throws RemoteException {
		TestonaObject cteObj = null;

		EObject root = EcoreUtil.getRootContainer(item);

		if (root instanceof TestonaObject) {
			cteObj = (TestonaObject) root;
		}

		if (cteObj == null) {
			throw new RemoteException("The model element is not part of a model.");
		}

		for (ITestonaEditor e : EditorHelper.getAllOpenTestonaEditors()) {
			if (e.getTestonaObject().equals(cteObj)) {
				editor = e;
				break;
			}
		}

		if (editor == null) {
			throw new RemoteException("The model is not opened in an editor.");
		}
	}

}
