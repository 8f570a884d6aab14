package com.zalnono.testona.dependency.manager;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.handlers.UnValidateHandler;
import com.zalnono.testona.dependency.ruleviolations.RuleviolationsPackage;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Precommit listener that adds rule validation and rule checking to every transaction on the
 * editor's domain. While deactivated, an UnValidateHandler listens in its place.
 */
public class RuleChecker implements ResourceSetListener {
	
	private ITestonaEditor cteDiagramEditor;
	private boolean registered;
	private UnValidateHandler offHandler;
	
	protected RuleChecker(final ITestonaEditor editor) {
		this.cteDiagramEditor = editor;
	}
	
	/**
	 * Activates the dependency validator.
	 */
	protected void activate() {
		if (cteDiagramEditor != null) {

			// Removing the off handler first keeps the two handlers from both reacting to the same
			// change.
			if(offHandler != null)
				cteDiagramEditor.getEditingDomain().removeResourceSetListener(offHandler);
			cteDiagramEditor.getEditingDomain().addResourceSetListener(this);
			registered = true;
		}

		// Runs both commands once right away, so the current model is checked without waiting for
		// the next change.
		try {
			final Command c = transactionAboutToCommit(null);
			ModelHelper.executeEMFCommand(cteDiagramEditor.getEditingDomain(), c);
			DiagramHelper.refreshPropertiesView(false);
		} catch (RollbackException e) {
			Logger.error(e);
		}
	}
	

	/**
	 * Deactivates the dependency validator.
	 */
	protected void deactivate(){
		if (cteDiagramEditor != null) {
			cteDiagramEditor.getEditingDomain().removeResourceSetListener(this);
		}
		// Created once and reused, so repeated deactivation adds the same handler instance.
		if(offHandler == null)
			offHandler = new UnValidateHandler(cteDiagramEditor);
		cteDiagramEditor.getEditingDomain().addResourceSetListener(offHandler);
		registered = false;
		DiagramHelper.refreshPropertiesView(false);
	}
	
	/**
	 * Removes the validator and its off handler from the editor's domain, for a checker that is
	 * replaced.
	 */
	protected void remove() {
		if (cteDiagramEditor != null) {
			cteDiagramEditor.getEditingDomain().removeResourceSetListener(this);
			if(offHandler != null)
				cteDiagramEditor.getEditingDomain().removeResourceSetListener(offHandler);
		}
		registered = false;
	}
	
	/**
	 * @return true if the <code>RuleChecker</code> is registered to EMF
	 */
	protected boolean isRegistered() {
		return registered;
	}
	
	@Override
	public NotificationFilter getFilter() {
		return filter;
	}
	
	@Override
	public boolean isAggregatePrecommitListener() {
		return false;
	}
	
	@Override
	public boolean isPostcommitOnly() {
		return false;
	}
	
	@Override
	public boolean isPrecommitOnly() {
		return true;
	}

	@Override
	public void resourceSetChanged(final ResourceSetChangeEvent _event) {
		// nothing to do, this listener works precommit only
	}

	@Override
	public Command transactionAboutToCommit(final ResourceSetChangeEvent _event) throws RollbackException {
		final TransactionalEditingDomain domain = cteDiagramEditor.getEditingDomain();
		final TestonaObject testonaObject = cteDiagramEditor.getTestonaObject();
		
		//first step - this cheap command first finds out which rules are invalid and deactivates them
		final Command ruleValidationCommand = new RuleValidationCommand(testonaObject, domain, "Validating Rules");
		
		//second step - this more time consuming command checks the elements for violated rules. It is 
		//executed afterwards
		final Command ruleCheckerCommand = new RuleCheckerCommand(testonaObject, domain, "Rule Checking");
		
		// Validation runs first, so rules it deactivates are already inactive when the checking
		// command collects the active rules.
		return ruleValidationCommand.chain(ruleCheckerCommand);
	}
	
	// ignores rule violation tags and reference elements of test sequences
	private static NotificationFilter filter = NotificationFilter.createNotifierTypeFilter(RuleviolationsPackage.Literals.RULE_VIOLATIONS)
			.negated().and(new NotificationFilter.Custom() {
		@Override
		public boolean matches(Notification notification) {
			Object notifier = notification.getNotifier();
			if (notifier instanceof TestSequenceElement && ((TestSequenceElement) notifier).isReferenceElement()) {
				return false;
			}
			return true;
		}
	});
}
