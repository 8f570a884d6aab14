/*
 * Stand-in for GMF's AbstractEditHelper (bundle org.eclipse.gmf.runtime.emf.type.core), written for this project:
 * the edit command of a request is the advice's before commands, the instead command (by request kind:
 * getCreateCommand, getCreateRelationshipCommand, getDestroyElementCommand, getDestroyReferenceCommand,
 * getSetCommand), and the advice's after commands.
 */
package org.eclipse.gmf.runtime.emf.type.core.edithelper;

import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.type.core.commands.CreateElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.commands.DestroyElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.commands.DestroyReferenceCommand;
import org.eclipse.gmf.runtime.emf.type.core.commands.SetValueCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyReferenceRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.SetRequest;

public abstract class AbstractEditHelper implements IEditHelper {

	public ICommand getEditCommand(IEditCommandRequest request) {
		IEditHelperAdvice[] advice = getEditHelperAdvice(request);
		CompositeCommand command = new CompositeCommand(request.getLabel());
		for (IEditHelperAdvice a : advice) {
			add(command, a.getBeforeEditCommand(request));
		}
		ICommand instead = getInsteadCommand(request);
		if (instead == null) {
			return null;
		}
		command.add(instead);
		for (IEditHelperAdvice a : advice) {
			add(command, a.getAfterEditCommand(request));
		}
		return command.reduce();
	}

	private static void add(CompositeCommand command, ICommand child) {
		if (child != null) {
			command.add(child);
		}
	}

	public boolean canEdit(IEditCommandRequest request) {
		ICommand command = getEditCommand(request);
		return command != null && command.canExecute();
	}

	/**
	 * Always an empty array in this stub, so getEditCommand adds no before or after commands and
	 * gives only the instead command. GMF's AbstractEditHelper instead takes the advice that the
	 * ElementTypeRegistry holds for the request.
	 */
	protected IEditHelperAdvice[] getEditHelperAdvice(IEditCommandRequest request) {
		return new IEditHelperAdvice[0];
	}

	protected ICommand getInsteadCommand(IEditCommandRequest request) {
		if (request instanceof CreateRelationshipRequest) {
			return getCreateRelationshipCommand((CreateRelationshipRequest) request);
		}
		if (request instanceof CreateElementRequest) {
			return getCreateCommand((CreateElementRequest) request);
		}
		if (request instanceof DestroyElementRequest) {
			return getDestroyElementCommand((DestroyElementRequest) request);
		}
		if (request instanceof DestroyReferenceRequest) {
			return getDestroyReferenceCommand((DestroyReferenceRequest) request);
		}
		if (request instanceof SetRequest) {
			return getSetCommand((SetRequest) request);
		}
		return null;
	}

	protected ICommand getCreateCommand(CreateElementRequest req) {
		return new CreateElementCommand(req);
	}

	protected ICommand getCreateRelationshipCommand(CreateRelationshipRequest req) {
		return null;
	}

	protected ICommand getDestroyElementCommand(DestroyElementRequest req) {
		return new DestroyElementCommand(req);
	}

	protected ICommand getDestroyReferenceCommand(DestroyReferenceRequest req) {
		return new DestroyReferenceCommand(req);
	}

	protected ICommand getSetCommand(SetRequest req) {
		return new SetValueCommand(req);
	}
}
