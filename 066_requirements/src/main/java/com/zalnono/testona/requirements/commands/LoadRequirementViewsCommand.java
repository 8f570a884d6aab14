/*
 * Runs TagUtils.loadRequirementViews for one TestonaObject and IndieModule inside a
 * RecordingCommand, so the resulting model changes happen in the editing domain's write
 * transaction and can be undone as one step.
 */
package com.zalnono.testona.requirements.commands;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.utils.TagUtils;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class LoadRequirementViewsCommand extends RecordingCommand {
	/**
	 * Object and module are captured at construction and passed unchanged at execution.
	 */
	private final TestonaObject testonaObj;
	private final IndieModule indieModule; 
	
	public LoadRequirementViewsCommand(TransactionalEditingDomain domain, TestonaObject testonaObj, IndieModule indieModule) {
		super(domain);
		this.testonaObj = testonaObj;
		this.indieModule = indieModule;
	}

	@Override
	protected void doExecute() {
		TagUtils.loadRequirementViews(testonaObj, indieModule);
	}
}
