/*
 * Exposes one local editor to RMI clients through the ITestonaEditor remote interface. Every
 * overridden method builds an anonymous Dispatcher whose doRun does the editor work and returns a
 * value, then casts the result of dispatcher.run() to the interface's return type; void methods
 * return null from doRun. Model objects are not passed out directly: getTestonaObject turns the
 * editor's TestonaObject into a remote element through TestonaRemoteFactory. The wrapped editor is
 * fixed at construction and never replaced.
 */
package com.zalnono.testona.server.remoteimpls;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.export.util.ConfigurationUtil;
import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.ITestonaObject;
import com.zalnono.testona.server.remoteimpls.factory.TestonaRemoteFactory;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.util.FileTypes;
import com.zalnono.testona.util.ITestonaFileType;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.commands.ArrangeCommand;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;

public final class TestonaEditorImpl extends UnicastRemoteObject implements ITestonaEditor {

	private static final long serialVersionUID = -1827799866390903920L;

	/**
	 * Transient keeps the local editor out of any serialized form of this object; the constructor
	 * guarantees it is non-null.
	 */
	private transient com.zalnono.testona.part.editor.ITestonaEditor editor;

	public TestonaEditorImpl(com.zalnono.testona.part.editor.ITestonaEditor editor)
			throws RemoteException {
		// The no-argument UnicastRemoteObject constructor exports this object on an anonymous
		// port, so it can take remote calls as soon as it is built.
		super();
		if (editor == null) {
			throw new NullPointerException("Editor cannot be null");
		}
		this.editor = editor;
	}

	@Override
	public ITestonaObject getTestonaObject() throws RemoteException {
		Dispatcher dispatcher = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				TestonaObject cteObj = getEditor().getTestonaObject();
				return TestonaRemoteFactory.createRemoteModelElement(cteObj);
			}
		};
		return (ITestonaObject) dispatcher.run();
	}

	@Override
	public String getTitle() throws RemoteException {
		Dispatcher dispatcher = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				return getEditor().getTitle();
			}
		};
		return (String) dispatcher.run();
	}

	@Override
	public String getFileName() throws RemoteException {
		Dispatcher dispatcher = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				return EditorHelper.getFileName(getEditor());
			}
		};
		return (String) dispatcher.run();
	}

	@Override
	public String getFullFileName() throws RemoteException {
		Dispatcher dispatcher = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				return EditorHelper.getFullFileName(getEditor());
			}
		};
		return (String) dispatcher.run();
	}

	@Override
	public int getSubtreeNodeId() throws RemoteException {
		Dispatcher dispatcher = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				return getEditor().getTestonaDiagram().getSubtreeNodeID();
			}
		};
		// doRun autoboxes the int node id; the cast to Integer unboxes it for the int return.
		return (Integer) dispatcher.run();
	}

	@Override
	public boolean close() throws RemoteException {
		Dispatcher dispatcher = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				return EditorHelper.closeEditor(getEditor());
			}
		};
		return (Boolean) dispatcher.run();
	}

	@Override
	public boolean save() throws RemoteException {
		Dispatcher dispatcher = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				return EditorHelper.saveEditor(getEditor());
			}
		};
		return (Boolean) dispatcher.run();
	}

	@Override
	public boolean saveCopyAs(final String localPath, final boolean overwrite, final String fileType) throws RemoteException {
		Dispatcher dispatcher = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				// The format name from the client is resolved to a file type, and only that type's
				// class is passed on to saveCopyAs.
				final ITestonaFileType modelFileType = FileTypes.getFileType(fileType);
				return EditorHelper.saveCopyAs(getEditor(), localPath, overwrite, modelFileType.getClass());
			}
		};
		return (Boolean) dispatcher.run();
	}

	@Override
	public void setFocus() throws RemoteException {
		Dispatcher dispatcher = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				EditorHelper.setFocus(getEditor());
				return null;
			}
		};
		dispatcher.run();
	}

	/**
	 * Gets the URL of the editor.
	 * @return the editor URL
	 */
	@Override
	public String getEditorUrl() throws RemoteException {
		Dispatcher dispatcher = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				return ConfigurationUtil.getEditorUrl(getEditor());
			}
		};
		return (String) dispatcher.run();
	}

	@Override
	public List<String> getTestonaFormats() throws RemoteException {
		Dispatcher dispatcher = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				return FileTypes.getFileTypes();
			}
		};
		// Unchecked cast: the value of FileTypes.getFileTypes() from doRun is taken to be a list
		// of strings.
		return (List<String>) dispatcher.run();
	}

	/**
	 * Returns the local editor object as is; it is not one of the overridden remote methods.
	 */
	public com.zalnono.testona.part.editor.ITestonaEditor getEditor() {
		return editor;
	}

	@Override
	public void arrangeAll() throws RemoteException {
		Dispatcher dispatcher = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				// The arrange step is wrapped in a transactional command on the editor's editing
				// domain, so the layout change runs inside an EMF transaction; the empty list
				// declares no affected files.
				AbstractTransactionalCommand command = new AbstractTransactionalCommand(editor.getEditingDomain(), "Arrange All", Collections.emptyList()) {
					@Override
					protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
							throws ExecutionException {
						ArrangeCommand arrangeCommand = DiagramHelper.createArrangeCommand(editor);
						// Runs the arrange command directly inside the outer command, with its own
						// null progress monitor.
						arrangeCommand.execute(new NullProgressMonitor(), info);
						return CommandResult.newOKCommandResult();
					}
				};
				// Executing through the operation history, rather than calling command.execute,
				// records the command in that history; no adaptable info is passed.
				OperationHistoryFactory.getOperationHistory().execute(command, new NullProgressMonitor(), null);
				return null;
			}
		};
		dispatcher.run();
	}
}
