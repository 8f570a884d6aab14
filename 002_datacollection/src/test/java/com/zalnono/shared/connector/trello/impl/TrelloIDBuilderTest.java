package com.zalnono.shared.connector.trello.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TrelloIDBuilderTest {

	private static final String BOARD_ID = "trello.com/b/Wsr1abCd/web-shop-requirements";

	@Test
	void cardUriRoundTripsAndShortIdsAreRefused() throws Exception {
		// getId reads the board from "table", but getParams hands it back under "tableID".
		TrelloIDBuilder builder = new TrelloIDBuilder();
		Map<String, String> params = new HashMap<String, String>();
		params.put("table", BOARD_ID);
		params.put("object", "5e1d00000000000000000003");
		String uri = builder.getId(params);
		assertEquals("trello://" + BOARD_ID + "/5e1d00000000000000000003", uri);

		Map<String, String> read = builder.getParams(uri);
		assertEquals(BOARD_ID, read.get("tableID"));
		assertEquals("5e1d00000000000000000003", read.get("object"));

		// Without "object", the URI ends at the board id and reading it back gives no "object"
		// entry.
		params.remove("object");
		read = builder.getParams(builder.getId(params));
		assertEquals(BOARD_ID, read.get("tableID"));
		assertNull(read.get("object"));

		// "trello.com/b/Wsr1abCd" has no board-name segment, so deserializeParams is expected to
		// return false.
		assertFalse(builder.deserializeParams(new HashMap<String, String>(), "trello.com/b/Wsr1abCd"));
	}

	@Test
	void sameTableOrTheAccountThatOpenedIt() throws Exception {
		TrelloIDBuilder builder = new TrelloIDBuilder();
		Map<String, String> table = new HashMap<String, String>();
		table.put("table", BOARD_ID);
		table.put("email", "token-a");
		builder.getId(table);
		table.put("tableID", BOARD_ID);

		Map<String, String> account = new HashMap<String, String>();
		account.put("email", "token-a");
		// With flags 0, the maps are expected to match when both carry the same "email", the
		// token.
		assertTrue(builder.equals(table, account, 0));
		account.put("email", "token-b");
		assertFalse(builder.equals(table, account, 0));
		account.put("tableID", BOARD_ID);
		// Different tokens still match once both maps carry the same "tableID".
		assertTrue(builder.equals(table, account, 0));
	}
}
