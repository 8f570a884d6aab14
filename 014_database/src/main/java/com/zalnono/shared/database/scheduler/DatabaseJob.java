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
		try {
			// An interrupt is swallowed, so this can return before the job is done, and the
			// interrupt flag stays cleared.
			join();
		}
		catch (InterruptedException consumerReturned){
			// ignore 
		}
	}
}
