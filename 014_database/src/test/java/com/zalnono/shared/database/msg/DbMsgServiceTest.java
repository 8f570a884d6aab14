/*
 * Checks that the shared DbMsgService.INSTANCE passes each message with its type to registered
 * listeners, in call order, and stops delivering to a removed listener. The finally block
 * unregisters the dialog listener so the singleton keeps no test listener after the test.
 */
package com.zalnono.shared.database.msg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Messages of the sources reach the registered listeners (the message dialog) with their type.
 */
class DbMsgServiceTest {

	@Test
	void messagesReachRegisteredListenersOnly() {
		List<String> shown = new ArrayList<String>();
		List<String> gone = new ArrayList<String>();
		IDbMsgListener dialog = (msg, type) -> shown.add(type + ":" + msg);
		IDbMsgListener removed = (msg, type) -> gone.add(msg);
		DbMsgService.INSTANCE.addListener(dialog);
		DbMsgService.INSTANCE.addListener(removed);
		DbMsgService.INSTANCE.removeListener(removed);
		try {
			DbMsgService.INSTANCE.putMsg("Login failed", DbMsgService.ERROR);
			DbMsgService.INSTANCE.putMsg("Connected", DbMsgService.INFO);
		} finally {
			DbMsgService.INSTANCE.removeListener(dialog);
		}

		// Traced through the "type:msg" format: ERROR arrives as 0 and INFO as 1.
		assertEquals(List.of("0:Login failed", "1:Connected"), shown);
		assertEquals(List.of(), gone);
	}
}
