/*
 * Stand-in for GMF's AbstractTransactionalCommand (bundle org.eclipse.gmf.runtime.emf.commands.core), written for
 * this project: a GMF command whose doExecuteWithResult runs in a write transaction of its editing domain; undo and
 * redo replay the recorded model changes.
 */
package org.eclipse.gmf.runtime.emf.commands.core.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.workspace.AbstractEMFOperation;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;

public abstract class AbstractTransactionalCommand extends AbstractEMFOperation implements ICommand {

	private CommandResult commandResult;

	private final List affectedFiles;

	public AbstractTransactionalCommand(TransactionalEditingDomain domain, String label, List affectedFiles) {
		this(domain, label, null, affectedFiles);
	}

	public AbstractTransactionalCommand(TransactionalEditingDomain domain, String label, Map options,
			List affectedFiles) {
		super(domain, label, options);
		this.affectedFiles = affectedFiles == null ? Collections.EMPTY_LIST : affectedFiles;
	}

	public List getAffectedFiles() {
		return affectedFiles;
	}

	public CommandResult getCommandResult() {
		return commandResult;
	}

	protected void setResult(CommandResult result) {
		commandResult = result;
	}

	public ICommand compose(IUndoableOperation operation) {
		if (operation == null) {
			return this;
		}
		return new CompositeTransactionalCommand(getEditingDomain(), getLabel()).compose(this).compose(operation);
	}

	public ICommand reduce() {
		return this;
	}

	@Override
	protected IStatus doExecute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		CommandResult result = doExecuteWithResult(monitor, info);
		setResult(result);
		return result == null || result.getStatus() == null ? Status.OK_STATUS : result.getStatus();
	}

	@Override
	protected IStatus doUndo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		IStatus status = super.doUndo(monitor, info);
		setResult(new CommandResult(status));
		return status;
	}

	@Override
	protected IStatus doRedo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		IStatus status = super.doRedo(monitor, info);
		setResult(new CommandResult(status, commandResult == null ? null : commandResult.getReturnValue()));
		return status;
	}

	/**
	 * Changes the model; runs in a write transaction. A result of severity ERROR or CANCEL rolls the changes back.
	 */
	protected abstract CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException;

	/**
	 * @return the workspace file of the object's resource, where it is one
	 */
	public static List getWorkspaceFiles(EObject eObject) {
		return getWorkspaceFiles(Collections.singletonList(eObject));
	}

	/**
	 * @return the workspace files of the objects' resources, where they are ones
	 */
	public static List getWorkspaceFiles(List eObjects) {
		Set<IFile> files = new LinkedHashSet<>();
		for (Object o : eObjects) {
			Resource resource = o instanceof EObject ? ((EObject) o).eResource() : null;
			URI uri = resource == null ? null : resource.getURI();
			if (uri != null && uri.isPlatformResource()) {
				try {
					files.add(ResourcesPlugin.getWorkspace().getRoot()
							.getFile(new Path(uri.toPlatformString(true))));
				} catch (IllegalStateException | LinkageError e) {
					// no workspace runs
				}
			}
		}
		return new ArrayList<>(files);
	}
}
