package com.zalnono.shared.database.scheduler;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * Scheduling rule shared by all DatabaseJobs: it conflicts only with itself, so the job manager
 * runs the jobs that hold it one at a time.
 */
public class Mutex implements ISchedulingRule {

	public static final Mutex INSTANCE = new Mutex();

	private Mutex() {
	}

	@Override
	public boolean contains(ISchedulingRule rule) {
		return rule == this;
	}

	@Override
	public boolean isConflicting(ISchedulingRule rule) {
		return rule == this;
	}

}
