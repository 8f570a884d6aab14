/*
 * Checks that DbEventControler hands each fired event only to listeners whose filter bitmask holds
 * the event type, and that a listener can mark the event it gets with STATE_RETRY so the code that
 * fired it can read the answer afterwards. Recorder serves both tests: it logs every type it
 * receives and answers each one with a retry.
 */
package com.zalnono.shared.database.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Event delivery by filter bitmask and the state handshake (retry) between a connector and the
 * listener that answers its event.
 */
class DbEventControlerTest {

	/**
	 * A listener whose retry answer doubles as proof of delivery: an event carries STATE_RETRY
	 * only if it reached a Recorder.
	 */
	static class Recorder implements IDbEventListener {
		final List<Integer> types = new ArrayList<Integer>();
		int filter;

		Recorder(int filter) {
			this.filter = filter;
		}

		@Override
		public int getFilter() {
			return filter;
		}

		@Override
		public void setFilter(int filter) {
			this.filter = filter;
		}

		@Override
		public void onEvent(IDbEvent event) {
			types.add(event.getType());
			// Set on every delivered event, which the second test relies on to tell delivered from
			// undelivered events.
			event.addState(IDbEvent.STATE_RETRY);
		}
	}

	@Test
	void listenersReceiveOnlyTheTypesOfTheirFilter() {
		DbEventControler ctrl = new DbEventControler();
		Recorder aliveOrClosed = new Recorder(IDbEvent.ALIVE | IDbEvent.CONNECTION_CLOSED);
		Recorder login = new Recorder(IDbEvent.CONNECTION_FAILED | IDbEvent.MISSING_PARAMS);
		// Removed before any event fires, so whatever its filter holds, its list must stay empty.
		Recorder removed = new Recorder(0x7f);
		ctrl.addListener(aliveOrClosed);
		ctrl.addListener(login);
		ctrl.addListener(removed);
		ctrl.removeListener(removed);

		ctrl.fireEvent(new DbEvent(IDbEvent.ALIVE, ""));
		// CONNECTION_ESTABLISHED is in neither remaining filter, so no list records it.
		ctrl.fireEvent(new DbEvent(IDbEvent.CONNECTION_ESTABLISHED, ""));
		ctrl.fireEvent(new DbEvent(IDbEvent.CONNECTION_FAILED, ""));
		// Narrowing the filter after registration takes effect on the next fire: the second
		// CONNECTION_FAILED no longer reaches this listener, so the controller asks getFilter for
		// each event.
		login.setFilter(IDbEvent.MISSING_PARAMS);
		ctrl.fireEvent(new DbEvent(IDbEvent.CONNECTION_FAILED, ""));
		ctrl.fireEvent(new DbEvent(IDbEvent.MISSING_PARAMS, ""));
		ctrl.fireEvent(new DbEvent(IDbEvent.CONNECTION_CLOSED, ""));

		// Traced: this listener got the first and last events, and login got the first
		// CONNECTION_FAILED and MISSING_PARAMS, nothing else.
		assertEquals(List.of(IDbEvent.ALIVE, IDbEvent.CONNECTION_CLOSED), aliveOrClosed.types);
		assertEquals(List.of(IDbEvent.CONNECTION_FAILED, IDbEvent.MISSING_PARAMS), login.types);
		assertTrue(removed.types.isEmpty());
	}

	@Test
	void aListenerCanAskTheFiringConnectorToRetry() {
		DbEventControler ctrl = new DbEventControler();
		ctrl.addListener(new Recorder(IDbEvent.MISSING_PARAMS));

		// No listener's filter holds CONNECTION_FAILED, so nothing answers and the event keeps no
		// retry state.
		DbEvent unanswered = new DbEvent(IDbEvent.CONNECTION_FAILED, "failed");
		ctrl.fireEvent(unanswered);
		DbEvent answered = new DbEvent(IDbEvent.MISSING_PARAMS, "missing");
		ctrl.fireEvent(answered);

		assertFalse(unanswered.hasState(IDbEvent.STATE_RETRY));
		assertTrue(answered.hasState(IDbEvent.STATE_RETRY));
	}
}
