/*
 * Checks that DatabaseJob instances run one at a time: the first StepJob blocks on a latch, the
 * second is scheduled while it blocks and must not start until the first is released. The shared
 * log records each job's start and end, so the final order shows they did not overlap.
 */
package com.zalnono.shared.database.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.junit.jupiter.api.Test;

/**
 * Database jobs (e.g. connect, disconnect, load) run one at a time.
 */
class DatabaseJobTest {

	static class StepJob extends DatabaseJob {
		final List<String> log;
		final CountDownLatch started = new CountDownLatch(1);
		final CountDownLatch release;

		StepJob(String name, List<String> log, CountDownLatch release) {
			super(name);
			this.log = log;
			this.release = release;
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			log.add("start " + getName());
			started.countDown();
			try {
				// Holds the job until the test releases it, or for at most 10 s so a broken test
				// cannot hang.
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the job framework can still see the interruption.
				Thread.currentThread().interrupt();
			}
			log.add("end " + getName());
			return Status.OK_STATUS;
		}
	}

	@Test
	void databaseJobsRunOneAfterAnother() throws InterruptedException {
		// Jobs append from worker threads while the test thread reads the log, hence a thread-safe
		// list.
		List<String> log = new CopyOnWriteArrayList<String>();
		CountDownLatch release = new CountDownLatch(1);
		StepJob first = new StepJob("first", log, release);
		// A zero-count latch lets the second job finish at once when it runs.
		StepJob second = new StepJob("second", log, new CountDownLatch(0));

		first.schedule();
		assertTrue(first.started.await(10, TimeUnit.SECONDS));
		second.schedule();
		// A 300 ms window: if the second job ran beside the first, its started latch would drop
		// within it.
		assertEquals(false, second.started.await(300, TimeUnit.MILLISECONDS), "ran beside the first job");
		release.countDown();
		second.join();

		assertEquals(List.of("start first", "end first", "start second", "end second"), log);
	}

}
