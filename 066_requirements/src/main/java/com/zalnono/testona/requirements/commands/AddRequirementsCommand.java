/*
 * Applies TagUtils.addRequirements to one or more GlobalSuperType objects as a single recorded EMF
 * command, so all targets change in one transaction and are undone together.
 */
package com.zalnono.testona.requirements.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.requirements.utils.TagUtils;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class AddRequirementsCommand extends RecordingCommand {

	final Collection<GlobalSuperType> gsts;
	final Collection<?> reqs;
	
	public AddRequirementsCommand(TransactionalEditingDomain domain, GlobalSuperType gst, Collection<?> reqs) {
		this(domain, Arrays.asList(gst), reqs);
	}
	
	public AddRequirementsCommand(TransactionalEditingDomain domain, Collection<GlobalSuperType> gsts, Collection<?> reqs) {
		super(domain);
		this.gsts = gsts;
		this.reqs = reqs;
	}

	@Override
	protected void doExecute() {
		// Each target receives the same reqs collection, in the iteration order of gsts.
		for (GlobalSuperType gst : gsts) {
			TagUtils.addRequirements(gst, reqs);
		}
	}
}
