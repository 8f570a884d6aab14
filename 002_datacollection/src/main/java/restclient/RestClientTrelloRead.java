package restclient;

import com.zalnono.shared.connector.trello.dialog.AuthorizationDialog;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.logging.Logger;

import datacollection.Board;
import datacollection.Card;
import datacollection.otherList;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.eclipse.swt.widgets.Display;

public class RestClientTrelloRead {

	/*
	 * API for read operations: GET requests with "key" and "token" as query parameters, answers mapped to the
	 * datacollection beans.
	 */

	/**
	 * System property with the base address of the REST API, e.g. "http://localhost:8089/1/" for the stand-in
	 * server; without it the requests go to RestClientTrelloWrite.TRELLO_REST_URL.
	 */
	public final static String TRELLO_REST_URL_PROPERTY = "trello.rest.url";

	/**
	 * The card fields Card reads (the id always comes along). The others stay out: Trello's "idMembers", a list of
	 * strings, does not map onto the idMembers bean.
	 */
	private final static String CARD_FIELDS = "fields=name,desc,idList,idBoard,due,dueComplete,subscribed";

	/**
	 * Milliseconds after which a request is aborted, however far it got; 0 or less never aborts.
	 */
	public static int hardTimeout;

	private static String key;
	private static String token;

	private static final ObjectMapper MAPPER = new ObjectMapper();
	private static final Timer ABORT_TIMER = new Timer("Trello request timeout", true);

	/**
	 * @param userid the API key
	 * @param email the token given for that key
	 */
	public static void setCredentials(String userid, String email) {
		key = userid;
		token = email;
	}

	/**
	 * Shows where the API key and a token are to be had.
	 */
	public static void needAuthorization() {
		final Display display = Display.getDefault();
		display.syncExec(new Runnable() {
			@Override
			public void run() {
				new AuthorizationDialog(display.getActiveShell(),
						"Trello needs the API key and a token of your account. Both are on this page:\n"
								+ RestClientTrelloWrite.API_KEY, RestClientTrelloWrite.API_KEY).open();
			}
		});
	}

	/**
	 * True when the API accepts key and token (it answers for the token's member).
	 */
	public static boolean testCredentials(CloseableHttpClient client) {
		try {
			get(client, "members/me", null);
			return true;
		} catch (IOException e) {
			Logger.error(e.getLocalizedMessage(), e);
			return false;
		}
	}

	/**
	 * The open boards of the token's member, each with its open lists.
	 */
	public static List<IDatabaseItemAdapter> getAllBoardsFromUser(CloseableHttpClient client) throws IOException {
		List<Board> boards = MAPPER.readValue(get(client, "members/me/boards", "filter=open&lists=open"),
				new TypeReference<List<Board>>() {});
		return new ArrayList<IDatabaseItemAdapter>(boards);
	}

	/**
	 * The open lists of a board.
	 */
	public static List<otherList> getAllListsFromSingleBoard(CloseableHttpClient client, String boardId)
			throws IOException {
		return MAPPER.readValue(get(client, "boards/" + convertStringToUrlQuery(boardId) + "/lists", null),
				new TypeReference<List<otherList>>() {});
	}

	/**
	 * The open cards of a list.
	 */
	public static List<Card> getCardsFromList(CloseableHttpClient client, String listId) throws IOException {
		return MAPPER.readValue(get(client, "lists/" + convertStringToUrlQuery(listId) + "/cards", CARD_FIELDS),
				new TypeReference<List<Card>>() {});
	}

	public static otherList getSingleList(CloseableHttpClient client, String listId) throws IOException {
		return MAPPER.readValue(get(client, "lists/" + convertStringToUrlQuery(listId), null), otherList.class);
	}

	/**
	 * The visible cards of a board (open cards in open lists).
	 */
	public static List<Card> getCardsFromSpecificBoard(CloseableHttpClient client, String boardId)
			throws IOException {
		return MAPPER.readValue(get(client, "boards/" + convertStringToUrlQuery(boardId) + "/cards", CARD_FIELDS),
				new TypeReference<List<Card>>() {});
	}

	/**
	 * GET of a path below the base address; query is null or parameters without '?'. Any answer but 200 fails with
	 * the status and the answer's text.
	 */
	private static String get(CloseableHttpClient client, String path, String query) throws IOException {
		final HttpGet getRequest = new HttpGet(getRestUrl() + path + "?" + (query == null ? "" : query + "&")
				+ "key=" + convertStringToUrlQuery(key) + "&token=" + convertStringToUrlQuery(token));
		TimerTask abort = new TimerTask() {
			@Override
			public void run() {
				getRequest.abort();
			}
		};
		if (hardTimeout > 0) {
			ABORT_TIMER.schedule(abort, hardTimeout);
		}
		try (CloseableHttpResponse response = client.execute(getRequest)) {
			String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
			int status = response.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK) {
				throw new IOException("Trello answered " + status + " to " + path + ": " + responseString);
			}
			return responseString;
		} finally {
			abort.cancel();
		}
	}

	private static String getRestUrl() {
		String url = System.getProperty(TRELLO_REST_URL_PROPERTY, RestClientTrelloWrite.TRELLO_REST_URL);
		return url.endsWith("/") ? url : url + "/";
	}

	// Percent-encodes a query value or path part, spaces as %20
	private static String convertStringToUrlQuery(String data) throws UnsupportedEncodingException {
		return URLEncoder.encode(data, "UTF-8").replace("+", "%20");
	}
}
