/*
 * Recorded EMF command that, for each registered dependency manager, deactivates every active rule
 * the manager reports as no longer valid for the Testona object; RuleChecker runs it before
 * RuleCheckerCommand.
 */
package com.zalnono.testona.dependency.manager;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.interfaces.IDependencyManager;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.dependency.interfaces.InvalidTreeItemException;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

class RuleValidationCommand extends RecordingCommand {
	
	private final TransactionalEditingDomain domain;
	private TestonaObject cteObj;

	RuleValidationCommand(TestonaObject testonaObject, TransactionalEditingDomain domain, String name) {
		super(domain, name);
		this.domain = domain;
		cteObj = testonaObject;
	}

	@Override
	protected void doExecute() {
		for(IDependencyManager mgr : DependencyManagerManager.getInstance().getGenerators()) {
			// Iterating a copy keeps the loop independent of the manager's active-rule collection,
			// which setActive may change.
			Collection<IDependencyRule> rules = new ArrayList<IDependencyRule>(mgr.getActiveRules(this.cteObj));

			for(IDependencyRule rule : rules) {
				if(!mgr.isRuleValid(rule.getName(), this.cteObj))
						try {
							mgr.setActive(rule.getName(), this.cteObj, domain, false);
						} catch (InvalidTreeItemException e) {
							// A failed deactivation is only logged, so the remaining rules are
							// still processed.
							Logger.error(e);
					}
			}
		}
	}

}
