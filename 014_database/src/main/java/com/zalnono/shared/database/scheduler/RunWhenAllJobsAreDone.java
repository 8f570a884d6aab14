package com.zalnono.shared.database.scheduler;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;

/**
 * IJobChangeListener that runs a Runnable once the first job has been scheduled
 * and no job of its family is left; it then removes itself from the job manager.
 * @see IJobChangeListener
 * @see Job
 */
public class RunWhenAllJobsAreDone implements IJobChangeListener {
	private final Runnable runnable;
	private final Job firstJob;
	private boolean started;
	/**
	 * @param firstJob
	 * 			The first Job to be executed
	 * @param runnable
	 * 			Runnable to execute
	 */
	public RunWhenAllJobsAreDone(Job firstJob, Runnable runnable) {
		this.firstJob = firstJob;
		this.runnable = runnable;
	}
	public void done(IJobChangeEvent event) {
		// Done events that arrive before firstJob is scheduled are ignored.
		if(!started) return;
		// firstJob itself is used as the family, so matching depends on that job's belongsTo.
		Job[] jobs = Job.getJobManager().find(firstJob);
		if(jobs.length==0) {//no job with the family of firstJob is left
			// The runnable runs on the thread delivering the event. If it throws, the listener is
			// not removed.
			runnable.run();
			Job.getJobManager().removeJobChangeListener(this);//clean up
		}
	}
	public void scheduled(IJobChangeEvent event) {
		if(event.getJob()==firstJob) {
			started = true;
		}
	}
	public void sleeping(IJobChangeEvent event) {
		
	}	
	public void running(IJobChangeEvent event) {
		
	}
	public void awake(IJobChangeEvent event) {
		
	}
	public void aboutToRun(IJobChangeEvent event) {
		
	}
}
