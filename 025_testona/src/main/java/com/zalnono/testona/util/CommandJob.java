/*
 * Runs one EMF command on a transactional editing domain as an Eclipse job named after the
 * command's label, handing execution to ModelHelper.executeEMFCommand and keeping the job's
 * progress monitor for later reads.
 */
package com.zalnono.testona.util;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Job that runs an EMF command on a transactional editing domain.
 */
public class CommandJob extends Job {
	
	private final Command cmd;
	private final TransactionalEditingDomain domain;
	/**
	 * Null until run starts; from then on it is the monitor Eclipse passed to that run.
	 */
	private IProgressMonitor monitor;
	
	CommandJob(TransactionalEditingDomain domain, Command cmd) {
		super(cmd.getLabel());
		this.domain = domain;
		this.cmd = cmd;
	}
	
	@Override
	protected IStatus run(IProgressMonitor monitor) {
		this.monitor = monitor;
		ModelHelper.executeEMFCommand(domain, cmd);
		monitor.done();
		return Status.OK_STATUS;
	}
	
	IProgressMonitor getMonitor() {
		return monitor;
	}
}
