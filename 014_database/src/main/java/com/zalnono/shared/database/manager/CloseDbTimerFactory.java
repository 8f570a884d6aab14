/*
 * Disconnects a database after a period with no ALIVE events. Each timer schedules its disconnect
 * on one shared scheduler thread and listens on the database's event controller. Every ALIVE event
 * cancels the pending run and schedules a fresh one, so the countdown restarts from the full
 * timeout. The timer stays registered after firing, so a later ALIVE event schedules another
 * disconnect.
 */
package com.zalnono.shared.database.manager;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.events.IDbEvent;
import com.zalnono.shared.database.events.IDbEventListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CloseDbTimerFactory {

	private final ScheduledExecutorService exeService;

	public CloseDbTimerFactory() {
		exeService = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread thread = Executors.defaultThreadFactory().newThread(r);
			// Daemon thread, so a pending disconnect does not keep the JVM running.
			thread.setDaemon(true);
			return thread;
		});
	}

	public void startNewTimer(IDatabaseAdapter database, int timeout) {
		CloseDbTimer timer = new CloseDbTimer(database, timeout);
		// Started before registering, so future is already set when the first ALIVE event arrives.
		timer.start();
		database.getEventCtrl().addListener(timer);
	}

	public class CloseDbTimer implements IDbEventListener, Runnable {

		private final int timeout;
		private final IDatabaseAdapter database;

		private ScheduledFuture<?> future;

		private CloseDbTimer(IDatabaseAdapter database, int timeout) {
			this.database = database;
			this.timeout = timeout;
		}

		private void start() {
			future = exeService.schedule(this, timeout, TimeUnit.SECONDS);
		}

		@Override
		public int getFilter() {
			return IDbEvent.ALIVE;
		}

		@Override
		public void onEvent(IDbEvent event) {
			future.cancel(false);
			start();
		}

		@Override
		public void run() {
			database.disconnect();
		}

	}

}
