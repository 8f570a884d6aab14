/*
 * Removes a given collection of IndieRequirements from one GlobalSuperType via
 * TagUtils.removeRequirements, recorded as an EMF command so the change can be undone.
 */
package com.zalnono.testona.requirements.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.utils.TagUtils;

import java.util.Collection;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class RemoveRequirementsCommand extends RecordingCommand {
	final GlobalSuperType gst;
	final Collection<IndieRequirement> indieRequirements;

	/**
	 * There is no single-requirement constructor here; callers pass a collection, which is stored
	 * as given.
	 */
	public RemoveRequirementsCommand(TransactionalEditingDomain domain, GlobalSuperType gst, Collection<IndieRequirement> indieRequirements) {
		super(domain);
		this.gst = gst;
		this.indieRequirements = indieRequirements;
	}

	@Override
	protected void doExecute() {
		TagUtils.removeRequirements(gst, indieRequirements);
	}
}
