/*
 * Checks CloseDbTimerFactory against a proxied IDatabaseAdapter that answers only getEventCtrl and
 * disconnect: the timer disconnects an idle database after the given timeout, and an ALIVE event
 * on the adapter's controller restarts the countdown. The latch records the disconnect so the test
 * can wait for it with time limits.
 */
package com.zalnono.shared.database.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.events.DbEvent;
import com.zalnono.shared.database.events.DbEventControler;
import com.zalnono.shared.database.events.IDbEvent;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Idle connections are closed after the connector timeout; activity (ALIVE) restarts the count.
 */
class CloseDbTimerFactoryTest {

	@Test
	void idleDatabaseIsDisconnectedAndAliveRestartsTheCountdown() throws InterruptedException {
		DbEventControler eventCtrl = new DbEventControler();
		CountDownLatch disconnected = new CountDownLatch(1);
		// Any other call throws, so the test fails if the timer uses the adapter for anything
		// beyond its event controller and disconnect.
		IDatabaseAdapter database = (IDatabaseAdapter) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { IDatabaseAdapter.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getEventCtrl":
						return eventCtrl;
					case "disconnect":
						disconnected.countDown();
						return true;
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});

		long start = System.nanoTime();
		// Timeout of 2; the timing assertions below treat it as seconds.
		new CloseDbTimerFactory().startNewTimer(database, 2);
		Thread.sleep(1000);
		// ALIVE at about 1 s restarts the countdown, moving the close from about 2 s to about 3 s
		// after start.
		eventCtrl.fireEvent(new DbEvent(IDbEvent.ALIVE, ""));
		eventCtrl.fireEvent(new DbEvent(IDbEvent.CONNECTION_ESTABLISHED, ""));

		// Waits until about 2 s, past the original deadline; had ALIVE not restarted the
		// countdown, the latch would already be down here.
		assertEquals(false, disconnected.await(1000, TimeUnit.MILLISECONDS), "closed before the restarted timeout");
		assertTrue(disconnected.await(5, TimeUnit.SECONDS), "never closed");
		// One second of sleep plus a restarted 2 s countdown gives about 3 s; 2900 ms leaves 100
		// ms of slack for timer scheduling.
		assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(2900));
	}
}
