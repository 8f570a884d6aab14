/*
 * Runs a task once a timeout in milliseconds has passed since the last reset, using one background
 * thread per countdown. reset() starts a countdown or moves the live one's deadline; fire() runs
 * the task at once; flush() runs it only while a countdown is alive.
 */
package com.zalnono.testona.utils;

public class ResetableTimer {
	private final Runnable runnable;
	private final int timeout;
	private TimeoutThread thread;


	public ResetableTimer(Runnable runnable, int timeout) {
		this.runnable = runnable;
		this.timeout = timeout;
		this.thread = null;
	}


	public void reset() {
		if (thread==null || thread.isDead()) {
			 thread = new TimeoutThread();
		} else {
			thread.reset();
		}
	}

	public void fire() {
		if (thread==null || !thread.fire()) {
			runnable.run();
		}
	}

	public void flush() {
		if (thread!=null) {
			thread.fire();
		}
	}

	private class TimeoutThread extends Thread {
		private long resetTime;


		public TimeoutThread() {
			reset();
			start();
		}

		@Override
		public synchronized void run() {
			try {
				// resetTime is reread on each pass, so a reset during the wait pushes the deadline
				// back by the full timeout.
				for (long waitTime; (waitTime=(timeout-(System.currentTimeMillis()-resetTime))) > 0; ) {
					// wait releases this thread's monitor, so the synchronized reset and fire can
					// run meanwhile; with no notify, the loop rechecks when each wait ends, e.g.
					// timeout 500 and a reset 300 ms in gives 300 ms more.
					wait(waitTime);
				}
			} catch (InterruptedException ignored) {}
			runnable.run();
		}

		private synchronized boolean fire() {
			if (isAlive()) {
				resetTime = System.currentTimeMillis();
				runnable.run();
				return true;
			}

			return false;
		}

		private synchronized void reset() {
			resetTime = System.currentTimeMillis();
		}

		private synchronized boolean isDead() {
			return !isAlive();
		}
	}
}
