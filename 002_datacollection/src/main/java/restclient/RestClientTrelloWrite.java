/*
 * Sends write requests to the Trello REST API over HTTPS to create boards, lists, cards,
 * checklists, check items and labels, and to add comments and attachments to cards. Each method
 * builds a POST URL from TRELLO_REST_URL, a resource path, query values, and the shared
 * TRELLO_AUTH_URL suffix, runs it on a newly built HttpClient, and reads the response body as a
 * string. Free-text values pass through convertStringToUrlQuery, while ids are inserted as given.
 * The child calls take the id of a parent board, list, card or checklist in their path or query,
 * so that parent must exist first.
 */
package restclient;

import com.zalnono.shared.database.ITableAdapter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class RestClientTrelloWrite {

	/*
	 * API for write operations.
	 */

	public final static String TRELLO_USER_ID = "YOUR_TRELLO_API_KEY";
	public final static String TRELLO_SERVER_TOKEN_BY_USER = "YOUR_TRELLO_TOKEN";
	public final static String API_KEY = "https://trello.com/app-key";
	public final static String TRELLO_HOST = "api.trello.com";
	public final static String TRELLO_PROTOCOL = "https";
	public final static String TRELLO_URL = TRELLO_PROTOCOL + "://" + TRELLO_HOST;
	public final static String TRELLO_REST_URL = TRELLO_URL + "/1/";
	/**
	 * Begins with "&" rather than "?", so it only forms a valid query when appended after a URL
	 * that already has "?" and at least one parameter, which every request builder here does.
	 */
	public final static String TRELLO_AUTH_URL = "&key=" + TRELLO_USER_ID + "&token=" + TRELLO_SERVER_TOKEN_BY_USER;

	public static void main(String[] args) throws ClientProtocolException, IOException, JSONException {
	}

	
	public static ITableAdapter createBoard(String boardName)
			throws ClientProtocolException, IOException {

		HttpClient httpClient = HttpClientBuilder.create().build();
		// For boardName "My Board" this yields ".../1/boards/?name=My%20Board" followed by the key
		// and token parameters.
		HttpPost postRequest = new HttpPost(TRELLO_REST_URL + "boards/?" + "name="
				+ convertStringToUrlQuery(boardName) + TRELLO_AUTH_URL);
		HttpResponse response = httpClient.execute(postRequest);
		HttpEntity entity = response.getEntity();
		EntityUtils.toString(entity, "UTF-8");
		
		return null;
	}

	private static String createListInBoard(String listName, String boardId)
			throws ClientProtocolException, IOException {
		
		HttpClient httpClient = HttpClientBuilder.create().build();
		// The boardId goes into the path unencoded, so it must already be URL-safe, as API ids
		// are.
		HttpPost postRequest = new HttpPost(TRELLO_REST_URL + "boards/"
				+ boardId + "/lists?name=" + convertStringToUrlQuery(listName)
				+ TRELLO_AUTH_URL);
		HttpResponse response = httpClient.execute(postRequest);
		HttpEntity entity = response.getEntity();
		String responseString = EntityUtils.toString(entity, "UTF-8");
		return responseString;
	}

	private static String createCardInList(String cardName, String idList)
			throws ClientProtocolException, IOException {
		
		HttpClient httpClient = HttpClientBuilder.create().build();
		// The list id is passed as the idList query parameter rather than in the path, unlike list
		// creation, which nests under the board.
		HttpPost postRequest = new HttpPost(TRELLO_REST_URL + "cards?name="
				+ convertStringToUrlQuery(cardName) + "&idList=" + idList + TRELLO_AUTH_URL);
		HttpResponse response = httpClient.execute(postRequest);
		HttpEntity entity = response.getEntity();
		String responseString = EntityUtils.toString(entity, "UTF-8");
		return responseString;
	}

	private static String addAttachmentsToCard(String urlParameterType, String idCard, String urlParameterValue)
					throws ClientProtocolException, IOException {

		HttpClient httpClient = HttpClientBuilder.create().build();
		// urlParameterType is used raw as the parameter name, and only its value is encoded.
		HttpPost postRequest = new HttpPost(TRELLO_REST_URL + "cards/"
				+ idCard + "/attachments?" + urlParameterType + "=" + convertStringToUrlQuery(urlParameterValue)
				+ TRELLO_AUTH_URL);
		HttpResponse response = httpClient.execute(postRequest);
		HttpEntity responseEntity = response.getEntity();
		// Without an explicit charset, EntityUtils uses the charset from the response Content-Type
		// header and falls back to ISO-8859-1 if none is given.
		String responseString = EntityUtils.toString(responseEntity);
		
		return responseString;

	}

	private static String addCommentToCard(String cardComment, String idCard)
			throws ClientProtocolException, IOException {
		HttpClient httpClient = HttpClientBuilder.create().build();
		// The comment text travels in the query string as the text parameter, so a very long
		// comment produces an equally long URL.
		HttpPost postRequest = new HttpPost(TRELLO_REST_URL + "cards/" + idCard + "/actions/comments?text=" + convertStringToUrlQuery(cardComment)
						+ 	TRELLO_AUTH_URL);
		HttpResponse response = httpClient.execute(postRequest);
		HttpEntity responseEntity = response.getEntity();
		String responseString = EntityUtils.toString(responseEntity);

		return responseString;
	}

	private static String addChecklistToCard(String checklistName, String idCard) throws ClientProtocolException, IOException {

		HttpClient httpClient = HttpClientBuilder.create().build();
		HttpPost postRequest = new HttpPost(TRELLO_REST_URL + "cards/" + idCard
				+ "/checklists?" + "name=" + convertStringToUrlQuery(checklistName) + TRELLO_AUTH_URL);
		HttpResponse response = httpClient.execute(postRequest);
		HttpEntity responseEntity = response.getEntity();
		String responseString = EntityUtils.toString(responseEntity);

		return responseString;
	}

	
	private static String addCheckitemToChecklist(String checkitemName, String checklistId) throws ClientProtocolException, IOException {

		HttpClient httpClient = HttpClientBuilder.create().build();
		// Check items nest under the checklist id, so the checklist must be created on a card
		// first.
		HttpPost postRequest = new HttpPost(TRELLO_REST_URL + "checklists/" + checklistId
				+ "/checkItems?" + "name=" + convertStringToUrlQuery(checkitemName) + TRELLO_AUTH_URL);
		HttpResponse response = httpClient.execute(postRequest);
		HttpEntity responseEntity = response.getEntity();
		String responseString = EntityUtils.toString(responseEntity);

		return responseString;
	}

	
	// POST /1/labels
	private static String addLabelToBoard(String labelName, String color, String idBoard) throws ClientProtocolException, IOException {
		
		HttpClient httpClient = HttpClientBuilder.create().build();
		// The color is appended unencoded, so it must be a single URL-safe word.
		HttpPost postRequest = new HttpPost(TRELLO_REST_URL + "labels?" + "name=" + convertStringToUrlQuery(labelName)
				+ "&color=" + color
				+ "&idBoard=" + idBoard
				+ TRELLO_AUTH_URL);
		HttpResponse response = httpClient.execute(postRequest);
		HttpEntity responseEntity = response.getEntity();
		String responseString = EntityUtils.toString(responseEntity);

		return responseString;
	}

	// Percent-encodes a query value, spaces as %20
	private static String convertStringToUrlQuery(String data) throws UnsupportedEncodingException {
		// URLEncoder turns spaces into "+" and throws NullPointerException on null input.
		data = URLEncoder.encode(data, "UTF-8");
		// A literal "+" in the input was already encoded as "%2B", so only spaces are changed
		// here: "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
		data = data.replace("+", "%20");
		return data;
	}
}
