/*
 * Runs TagUtils.loadRequirements for one TestonaObject and IndieModule as a recorded EMF command,
 * so the loaded requirements enter the model in one undoable transaction.
 */
package com.zalnono.testona.requirements.commands;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.util.ModelHelper;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class LoadRequirementsCommand extends RecordingCommand {
	private final TestonaObject testonaObj;
	private final IndieModule indieModule; 
	
	public LoadRequirementsCommand(TransactionalEditingDomain domain, TestonaObject testonaObj, IndieModule indieModule) {
		super(domain);
		this.testonaObj = testonaObj;
		this.indieModule = indieModule;
	}

	@Override
	protected void doExecute() {
		// The monitor passed on is whatever ModelHelper returns when the command executes, not
		// when it is constructed.
		TagUtils.loadRequirements(testonaObj, indieModule, ModelHelper.getCurrentMonitor());
	}
}
