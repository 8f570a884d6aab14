/*
 * Runs a RemoveMarkTypesCommand on the handler's selected items through ModelHelper's EMF command
 * execution, using the active editor's editing domain.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.edit.commands.RemoveMarkTypesCommand;
import com.zalnono.testona.util.ModelHelper;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class RemoveMarkTypesHandler extends AbstractTestTreeHandler {

	@Override
	public Object execute() throws ExecutionException {
		TransactionalEditingDomain domain = editor.getEditingDomain();
		ModelHelper.executeEMFCommand(domain, new RemoveMarkTypesCommand(domain, selectedItems));
		return null;
	}

}
