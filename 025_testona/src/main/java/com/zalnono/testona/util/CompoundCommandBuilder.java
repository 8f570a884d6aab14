package com.zalnono.testona.util;

import java.util.List;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.InternalTransaction;
import org.eclipse.emf.transaction.impl.InternalTransactionalEditingDomain;
import org.eclipse.emf.workspace.EMFCommandOperation;
import org.eclipse.emf.workspace.ResourceUndoContext;
import org.eclipse.emf.workspace.impl.WorkspaceCommandStackImpl;

/**
 * Merges commands of the same class that arrive in quick succession into one
 * AppendableCompoundCommand, so that one undo entry covers the whole burst.
 */
public class CompoundCommandBuilder {

	private final int exeDelay;
	private final int stackDelay;
	private long lastStackTime;
	private long lastExecuteTime;

	/**
	 * Both delays are in milliseconds and are compared with System.currentTimeMillis(). With
	 * exeDelay 500 and stackDelay 3000, a command 400 ms after the last one is appended, but 3000
	 * ms after the compound began a new one starts.
	 */
	public CompoundCommandBuilder(int exeDelay, int stackDelay) {
		this.exeDelay = exeDelay; // Delay between two executings
		this.stackDelay = stackDelay; // Delay between two stackings on compound command
		lastStackTime = 0;
		lastExecuteTime = 0;
	}

	public void execute(Command command, TransactionalEditingDomain domain, Resource resource) {
		long currentTime = System.currentTimeMillis();

		// Get a compound command where the passed command can be appended to
		CompoundCommand compoundCommand = getCompoundCommand(command, currentTime, domain, resource);
		
		if (compoundCommand == null) {
			// Wrap the command in a new appendable compound command.
			compoundCommand = createCompoundCommand(command);
			executeCommand(domain, compoundCommand);
			// Marks when the current compound began; appends never reset it, so stackDelay caps
			// the compound's total age.
			lastStackTime = currentTime;
		} 
		else {
			// Stack and execute the passed command on the already existing compound command
			appendAndExecuteCommand(domain, compoundCommand, command);
		}

		// Set on both paths, so exeDelay measures the gap since the last command of any kind.
		lastExecuteTime = currentTime;
	}

	public void executeCommand(TransactionalEditingDomain domain, Command command) {
		 ModelHelper.executeEMFCommand(domain, command);
	}
	
	public void appendAndExecuteCommand(TransactionalEditingDomain domain, CompoundCommand compoundCommand, Command command) {
		
		InternalTransaction trans = null;

		try {
			// Assumes the domain is an InternalTransactionalEditingDomain; any other
			// implementation throws ClassCastException here.
			InternalTransactionalEditingDomain internalDomain = (InternalTransactionalEditingDomain) domain;
			trans = internalDomain.startTransaction(false, null);
						
			// Runs inside the write transaction started above (false means not read-only) and
			// bypasses the command stack, so the command joins the existing undo entry instead of
			// adding one.
			compoundCommand.appendAndExecute(command);
			
			trans.commit();
			
			
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (RuntimeException e) {
			// Close the transaction so the domain is not left locked.
			if (trans != null && trans.isActive()) {
				trans.rollback();
			}
			throw e;
		} catch (RollbackException e) {
			// Close the transaction after the rollback.
			trans.abort(e.getStatus());
		}
	}
	
		
	/**
	 * Creates a compound command wrapping the given command for undo purposes
	 * @param command the wrapped command
	 */
	public CompoundCommand createCompoundCommand(Command command) {
		CompoundCommand compoundCommand = new AppendableCompoundCommand(command.getLabel());
		compoundCommand.append(command);
		
		return compoundCommand;
	}
	
	/**
	 * Check if a compound command which a current command could be appended to, exists. 
	 * @return the appendable compound command, or null if there is none
	 */
	private CompoundCommand getCompoundCommand(Command command, long currentTime, TransactionalEditingDomain domain, Resource resource) {

		// Both timestamps start at 0, so the first call always starts a new compound.
		if(currentTime > (lastExecuteTime + exeDelay)) {
			// There was no earlier execution made, in the delay time
			return null;
		}
			
		if(currentTime > (lastStackTime + stackDelay)) {
			// There was no earlier stacking possible, in the delay time
			return null;
		}

		Command topCommand = getTopCommand(domain, resource);
		
		if (!(topCommand instanceof AppendableCompoundCommand)) {
			return null;
		}
		CompoundCommand compoundCmd = (AppendableCompoundCommand) topCommand;
		
		List<Command> cmdList = compoundCmd.getCommandList();
		if (cmdList.isEmpty()) {
			return null;
		}

		// Only the first command's exact runtime class is compared; a subclass does not match.
		if (!cmdList.get(0).getClass().equals(command.getClass())) {
			return null;
		}
		
		//Appendable CompoundCommand exists 
		return compoundCmd;
	}

	/**
	 * Retrieves the current top undo command, or null if a redo operation is available.
	 */
	public Command getTopCommand(TransactionalEditingDomain domain, Resource resource) {
		CommandStack commandStack = domain.getCommandStack();

		if (!(commandStack instanceof WorkspaceCommandStackImpl)) {
			return null;
		}

		WorkspaceCommandStackImpl workCommandStack = (WorkspaceCommandStackImpl) commandStack;
		IOperationHistory opHistory = workCommandStack.getOperationHistory();

		// Determine the operation history.
		IUndoContext undoContext = new ResourceUndoContext(domain, resource);
		
		// With a redo pending, the top undo entry is no longer the latest command, so nothing is
		// appended to it.
		if (opHistory.getRedoOperation(undoContext) != null) {
			return null;
		}
		
		// Get the operation to undo.
		IUndoableOperation undoOp = opHistory.getUndoOperation(undoContext);
		if (undoOp instanceof EMFCommandOperation) {
			EMFCommandOperation emfOp = (EMFCommandOperation) undoOp;
			return emfOp.getCommand();
		} else {
			return null;
		}
	}

	/**
	 * Exists only to be handled as an appendable compound command.
	 */
	public static class AppendableCompoundCommand extends CompoundCommand {
		public AppendableCompoundCommand(String label) {
			super(label);
		}
	}
}
