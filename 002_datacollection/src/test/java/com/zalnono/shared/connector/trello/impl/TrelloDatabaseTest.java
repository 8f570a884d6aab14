/*
 * These tests run TrelloDatabase and TrelloCommunicator against a TrelloServer loaded with its
 * default data. The read client reaches that server through the trello.rest.url system property.
 * The property is shared state for all tests: it is set once, switched to a second server in one
 * test and put back in a finally block, and cleared after all tests.
 */
package com.zalnono.shared.connector.trello.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.connector.trello.connection.TrelloCommunicator;
import com.zalnono.shared.database.IColumnAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.msg.DbMsgService;
import com.zalnono.stubs.trello.TrelloServer;

import datacollection.Board;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import restclient.RestClientTrelloRead;

/**
 * The connector against the Trello stand-in server (stubs/trello-server) on a free local port. Every read connects
 * anew unless the last attempt is under a second old; most reads of one adapter are a second apart, so each connects.
 */
class TrelloDatabaseTest {

	/**
	 * The key and token the server is expected to accept; the board and list ids below name items
	 * in its data.
	 */
	private static final String KEY = "0123456789abcdef0123456789abcdef";
	private static final String TOKEN = "standin-token-anna";
	private static final String BOARD = "5e1b00000000000000000001";
	private static final String BACKLOG = "5e1c00000000000000000001";
	private static final String IN_PROGRESS = "5e1c00000000000000000002";

	/**
	 * All tests share this server. failedBoardsFetchIsReported points the property elsewhere for a
	 * while and restores this server's address.
	 */
	private static TrelloServer server;

	@BeforeAll
	static void startServer() throws Exception {
		server = new TrelloServer(TrelloServer.load(null));
		// Port 0 lets the server pick a free port, and getBaseUrl then gives the address to use.
		server.start(0);
		System.setProperty(RestClientTrelloRead.TRELLO_REST_URL_PROPERTY, server.getBaseUrl());
	}

	@AfterAll
	static void stopServer() {
		// Once the property is cleared, reads go again to RestClientTrelloWrite.TRELLO_REST_URL.
		System.clearProperty(RestClientTrelloRead.TRELLO_REST_URL_PROPERTY);
		server.stop();
	}

	/** the adapter as the connector factory makes it */
	private static TrelloDatabase open(String token) {
		TrelloDatabase database = new TrelloDatabase();
		database.init(DbMsgService.INSTANCE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("idConnector", "trello");
		params.put(TrelloDatabase.ID_USER, KEY);
		// The token is padded with spaces, yet the tests still expect it to be accepted as the
		// bare token.
		params.put(TrelloDatabase.ID_EMAIL, " " + token + " ");
		database.setParams(params);
		return database;
	}

	private static void nextSecond() throws InterruptedException {
		// Sleeping 1100 ms instead of 1000 keeps the next read clearly outside the one-second
		// window.
		Thread.sleep(1100);
	}

	private static List<String> names(List<? extends IDatabaseItemAdapter> items) {
		List<String> names = new ArrayList<String>();
		for (IDatabaseItemAdapter item : items) {
			names.add(item.getName());
		}
		return names;
	}

	@Test
	void readsBoardsCardsAndTheirAttributes() throws Exception {
		TrelloDatabase database = open(TOKEN);

		// open boards of the token's member only
		List<? extends IDatabaseItemAdapter> boards = database.getChildren();
		// Only one board is expected: the open boards of the token's member.
		assertEquals(List.of("Web Shop Requirements"), names(boards));
		assertTrue(database.isConnected());
		Board board = (Board) boards.get(0);
		// A board's id is its short URL path, not a hex id, and a lookup by unique identifier
		// accepts this form (724).
		assertEquals("trello.com/b/Wsr1abCd/web-shop-requirements", board.getID());

		// the board as the actual table, a list by its id
		List<? extends IColumnAdapter> columns = board.getDefaultView().getColumns();
		assertSame(board, database.getDatabaseItemByUniqueIdentifier(board.getID()));
		// The pause makes the lookup by list id connect again; the list id is resolved to its name
		// "In Progress".
		nextSecond();
		assertEquals("In Progress", database.getDatabaseItemByUniqueIdentifier(IN_PROGRESS).getName());

		// visible cards: neither the archived card nor the one in the archived list
		nextSecond();
		List<? extends ITableEntryAdapter> cards = board.getEntries();
		List<String> cardNames = new ArrayList<String>();
		for (ITableEntryAdapter card : cards) {
			cardNames.add(card.getName());
		}
		// Four cards are expected, leaving out the archived card and the card in the archived
		// list.
		assertEquals(List.of("Log in with e-mail", "Reset password", "Shopping cart", "Checkout"), cardNames);

		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (IColumnAdapter column : columns) {
			// Each value is read through its column's attribute. Booleans are expected as the
			// strings "true" and "false", and the due date as an ISO-8601 UTC string.
			values.put(column.getName(), cards.get(2).getAttributeValue(column.getAttribute()).getValue());
		}
		Map<String, Object> expected = new LinkedHashMap<String, Object>();
		expected.put("Name", "Shopping cart");
		expected.put("Description", "Items stay in the cart for 30 days.");
		expected.put("Liste", "In Progress");
		expected.put("Due Complete", "true");
		expected.put("Due", "2025-02-20T12:00:00.000Z");
		expected.put("Subscribed", "false");
		expected.put("ID", "5e1d00000000000000000003");
		assertEquals(expected, values);
	}

	@Test
	void readsRightAfterConnect() throws Exception {
		TrelloDatabase database = open(TOKEN);
		// A read straight after connect, inside the one-second window, must still return the
		// boards.
		assertTrue(database.connect());
		assertEquals(List.of("Web Shop Requirements"), names(database.getChildren()));
		assertTrue(database.isConnected());
	}

	@Test
	void failedBoardsFetchIsReported() throws Exception {
		// A second server, so stopping it leaves the shared server running.
		TrelloServer lost = new TrelloServer(TrelloServer.load(null));
		lost.start(0);
		System.setProperty(RestClientTrelloRead.TRELLO_REST_URL_PROPERTY, lost.getBaseUrl());
		try {
			TrelloDatabase database = open(TOKEN);
			assertTrue(database.connect());
			// Stopping the server after a successful connect makes the boards request fail, and
			// that failure must surface as ConnectionException.
			lost.stop();
			assertThrows(ConnectionException.class, () -> database.getChildren());
		} finally {
			// Restored in finally so the later tests reach the shared server even if this test
			// fails.
			System.setProperty(RestClientTrelloRead.TRELLO_REST_URL_PROPERTY, server.getBaseUrl());
		}
	}

	@Test
	void readsListsOfABoardAndCardsOfAList() throws Exception {
		// The communicator is used directly and gets the bare token through
		// setConnectionParameter.
		TrelloCommunicator communicator = new TrelloCommunicator(open(TOKEN), DbMsgService.INSTANCE);
		communicator.setConnectionParameter(KEY, TOKEN);
		// The lists are expected in the server's order.
		assertEquals(List.of("Backlog", "In Progress", "Done"), names(communicator.getListsFromBoard(BOARD)));
		nextSecond();
		List<String> cardNames = new ArrayList<String>();
		for (ITableEntryAdapter card : communicator.getCardsFromList(BACKLOG)) {
			cardNames.add(card.getName());
		}
		assertEquals(List.of("Log in with e-mail", "Reset password"), cardNames);
	}

	@Test
	void refusedCredentialsAndUnknownItems() throws Exception {
		TrelloDatabase wrongToken = open("no-such-token");
		// Unlike a lost server (769), a refused token gives false from connect and an empty list
		// of children, not an exception.
		assertFalse(wrongToken.connect());
		assertFalse(wrongToken.isConnected());
		assertTrue(wrongToken.getChildren().isEmpty());

		// a list of another member's board, and no list at all
		TrelloDatabase database = open(TOKEN);
		// A list on another member's board is refused in the same way as an id that names no list.
		assertThrows(ConnectionException.class,
				() -> database.getDatabaseItemByUniqueIdentifier("5e1c00000000000000000006"));
		nextSecond();
		assertThrows(ConnectionException.class, () -> database.getDatabaseItemByUniqueIdentifier("nope"));
	}
}
