/*
 * Runs TagUtils.removeRequirementViews for one TestonaObject and IndieModule inside a
 * RecordingCommand, so the removal happens in the editing domain's write transaction and is undone
 * as one step.
 */
package com.zalnono.testona.requirements.commands;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.utils.TagUtils;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class RemoveRequirementViewsCommand extends RecordingCommand {
	private final TestonaObject testonaObj;
	private final IndieModule indieModule; 
	
	public RemoveRequirementViewsCommand(TransactionalEditingDomain domain, TestonaObject testonaObj, IndieModule indieModule) {
		super(domain);
		this.testonaObj = testonaObj;
		this.indieModule = indieModule;
	}

	@Override
	protected void doExecute() {
		TagUtils.removeRequirementViews(testonaObj, indieModule);
	}
}
