package com.zalnono.shared.database.scheduler;

import org.eclipse.core.runtime.jobs.Job;

/**
 * A background job that is sheduled immediatly and without delay.
 * It is possible to directly call scheduleAndJoin().
 */
public abstract class DatabaseJob extends Job {

	public DatabaseJob(String name) {
		super(name);
		
		// Every DatabaseJob gets the same rule instance, so the job manager orders them as that
		// rule's conflict check allows.
		this.setRule(Mutex.INSTANCE);
	}

	/**
	 * Any DatabaseJob counts as a family, so find(someDatabaseJob) returns every DatabaseJob.
	 */
	public boolean belongsTo(Object family) {
		return family instanceof DatabaseJob;
	}

	/**
	 * Schedule this job and join the current thread until job is done.
	 */
	public void scheduleAndJoin() {
		schedule();
		boolean interrupted = false;
		while (true) {
			try {
				// An interrupt does not end the wait; the interrupt flag is restored once the
				// job is done.
				join();
				break;
			}
			catch (InterruptedException consumerReturned){
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}
}
