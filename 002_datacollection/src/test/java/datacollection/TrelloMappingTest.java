/*
 * Parses Trello JSON for one board and two cards with a default Jackson 1 mapper and checks what
 * the Board and Card beans report: the board's ids and list names, and card values read through
 * string attribute adapters. A card given its board through setTable resolves its list id to the
 * list's name, and getAttributeValues returns values in the order the attributes were asked for.
 */
package datacollection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;

import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.jupiter.api.Test;

/**
 * Trello's JSON read into the beans the way the read client does it (Jackson 1, default settings).
 */
class TrelloMappingTest {

	/**
	 * With default settings Jackson 1 fails on JSON properties a bean cannot take, so every field
	 * in BOARD and in the card JSON must be accepted by Board and Card.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * One list, l1 named Backlog, which the card tests use to resolve idList; the nested
	 * labelNames, descData and prefs objects are read along with the rest.
	 */
	private static final String BOARD = "{\"id\":\"b1\",\"name\":\"Shop\",\"closed\":false,\"pinned\":false,"
			+ "\"url\":\"https://trello.com/b/AbCd/shop\",\"shortUrl\":\"https://trello.com/b/AbCd\","
			+ "\"labelNames\":{\"green\":\"UI\",\"red\":\"\"},\"descData\":{\"emoji\":{}},\"prefs\":{\"background\":\"blue\"},"
			+ "\"lists\":[{\"id\":\"l1\",\"name\":\"Backlog\",\"closed\":false,\"idBoard\":\"b1\",\"pos\":1024}]}";

	/**
	 * Builds a new STRING adapter on each call, so these assertions rely on the card matching
	 * values by attribute id rather than by adapter instance.
	 */
	private static Object value(Card card, String attributeId) throws Exception {
		return card.getAttributeValue(new AttributeAdapter(attributeId, AttributeAdapter.AttributeAdapterType.STRING,
				false, true)).getValue();
	}

	@Test
	void boardKeepsItsIdsAndListNames() throws Exception {
		Board board = MAPPER.readValue(BOARD, Board.class);
		assertEquals("b1", board.getUniqueID());
		// getID is expected to be the url field without its scheme, while getPath keeps the full
		// shortUrl.
		assertEquals("trello.com/b/AbCd/shop", board.getID());
		assertEquals("https://trello.com/b/AbCd", board.getPath());
		assertEquals("Backlog", board.getListname("l1"));
		// A list id the board does not know comes back unchanged rather than as null.
		assertEquals("l9", board.getListname("l9"));
	}

	@Test
	void cardValuesAreText() throws Exception {
		Card card = MAPPER.readValue("{\"id\":\"c1\",\"name\":\"Cart\",\"idList\":\"l1\",\"idBoard\":\"b1\",\"due\":null,"
				+ "\"dueComplete\":true,\"subscribed\":false,\"badges\":{\"votes\":0}}", Card.class);
		card.setTable(MAPPER.readValue(BOARD, Board.class));
		// Booleans come back as their text, not as Boolean objects.
		assertEquals("true", value(card, "dueComplete"));
		assertEquals("false", value(card, "subscribed"));
		// A due that the JSON gives as null stays null.
		assertNull(value(card, "due"));
		// Only because the board was set can idList become the list name; idBoard stays the raw
		// id.
		assertEquals("Backlog", value(card, "idList"));
		assertEquals("b1", value(card, "idBoard"));
		// idMembers is absent from the JSON and yields the empty string, unlike due, which was
		// present as null.
		assertEquals("", value(card, "idMembers"));
		// The count is fixed here, so adding a card attribute means changing this number.
		assertEquals(6, card.getAttributes().size());
	}

	@Test
	void cardGivesTheValuesOfSeveralAttributesAtOnce() throws Exception {
		Card card = MAPPER.readValue("{\"id\":\"c1\",\"name\":\"Cart\",\"desc\":\"Pay by card\",\"due\":\"2024-05-01\"}",
				Card.class);
		// No board is set on this card; the two values must come back in the order the adapters
		// are listed, and due is returned as the same text the JSON gave.
		List<AttributeValueAdapter> values = card.getAttributeValues(List.of(
				new AttributeAdapter("desc", AttributeAdapter.AttributeAdapterType.STRING, false, true),
				new AttributeAdapter("due", AttributeAdapter.AttributeAdapterType.STRING, false, true)));
		assertEquals(List.of("Pay by card", "2024-05-01"), values.stream().map(AttributeValueAdapter::getValue).toList());
	}
}
