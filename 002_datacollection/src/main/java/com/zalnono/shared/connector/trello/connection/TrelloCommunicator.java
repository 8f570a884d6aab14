/*
 * Connects to Trello through RestClientTrelloRead and fetches boards, lists and cards for a
 * TrelloDatabase. Credentials given to setConnectionParameter go both into this object and into
 * RestClientTrelloRead's static state. connect() builds an Apache HttpClient with one timeout
 * value, tests the credentials, and reports MISSING_PARAMS, CONNECTION_FAILED or
 * CONNECTION_ESTABLISHED through the database's event controller. Each fetch method calls
 * connect() first and shares the client it built. A failed connect gives an empty list, or null
 * from getList, while JSON and IO errors during a fetch are logged and rethrown as
 * ConnectionException.
 */
package com.zalnono.shared.connector.trello.connection;

import com.zalnono.shared.connector.trello.impl.TrelloDatabase;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.events.DbEvent;
import com.zalnono.shared.database.events.IDbEvent;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.msg.DbMsgService;
import com.zalnono.shared.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.json.JSONException;

import restclient.RestClientTrelloRead;

public class TrelloCommunicator {

    private String userid;
    private String email;

    private final TrelloDatabase database;

    private final DbMsgService msgService;
    /**
     * Minimum spacing in milliseconds between two unthrottled connect() runs.
     */
    private static final int RETRY_COUNTER_RESET = 1000;

    /**
     * Time in ms when connect() last finished. It is 0 until the first call, so the first call
     * always passes the throttle check.
     */
    private long lastConnectRequest;

    /**
     * Rebuilt on each unthrottled attempt that has both credentials, and used by every fetch
     * method afterwards.
     */
    private CloseableHttpClient client;

    /**
     * In ms. Applied to the connect, connection-request and socket timeouts, and copied into
     * RestClientTrelloRead.hardTimeout.
     */
    private int timeout;

    /**
     * Result of the last unthrottled connect(). Throttled calls and isConnected() return it
     * unchanged.
     */
    private boolean isEstablished;

    /**
     * The database must already hold its event controller when connect() runs, because all
     * connection events are fired through it. Setting hardTimeout here changes a static value
     * shared by every user of RestClientTrelloRead.
     */
    public TrelloCommunicator(TrelloDatabase database, DbMsgService msgService) {
        this.database = database;
        this.msgService = msgService;
        this.timeout = 3000;
        RestClientTrelloRead.hardTimeout = timeout;
    }

    /**
     * Takes effect on the next unthrottled connect(). Nothing is reconnected here, and
     * isEstablished keeps its old value.
     */
    public void setConnectionParameter(String userid, String email) {
        this.userid = userid;
        this.email = email;

        RestClientTrelloRead.setCredentials(userid, email);
    }

    /**
     * Worked throttle example: if the last run ended at t=5000, a call at t=5600 returns the
     * cached flag. A call at t=6000 runs again, because 6000 < 6000 is false.
     */
    @SuppressWarnings({"restriction", "resource"})
    public boolean connect() throws ConnectionException {
        // Not more often than once per second: a call within a second of the previous attempt
        // keeps that attempt's result and its client.
        if (System.currentTimeMillis() < RETRY_COUNTER_RESET + lastConnectRequest) {
            return isEstablished;
        }
        // Reset before trying, so a loop that is abandoned after a failure leaves the flag false.
        isEstablished = false;

        // Retries only while a listener sets STATE_RETRY on the fired event; with no such listener
        // there is exactly one attempt.
        do {
            // Checked again on every pass, so credentials set between retries are picked up.
            String msg = checkParams();
            if (msg != null) {

                IDbEvent noCredentialEvent = new DbEvent(IDbEvent.MISSING_PARAMS, msg);

                //Inform that credentials need to be entered
                RestClientTrelloRead.needAuthorization();

                database.getEventCtrl().fireEvent(noCredentialEvent);

                // STATE_RETRY: a listener asked for another attempt
                if (!noCredentialEvent.hasState(IDbEvent.STATE_RETRY)) {
                    break;
                }
            } else {


                // Builds a new client for this attempt and replaces any earlier one. The same
                // timeout bounds connecting, obtaining a pooled connection and waiting on the
                // socket.
                this.client = HttpClientBuilder.create()
                        .setDefaultRequestConfig(
                                RequestConfig.custom()
                                        .setCookieSpec(CookieSpecs.STANDARD)
                                        .setConnectTimeout(timeout)
                                        .setConnectionRequestTimeout(timeout)
                                        .setSocketTimeout(timeout)
                                        .build()).build();


                // The actual credential check is done by RestClientTrelloRead over the new client.
                isEstablished = testCredentials();

                if (!isEstablished) {
                    DbEvent connectionErrorEvent = new DbEvent(IDbEvent.CONNECTION_FAILED, "Connection to Trello has failed.");
                    database.getEventCtrl().fireEvent(connectionErrorEvent);
                    if (!connectionErrorEvent.hasState(IDbEvent.STATE_RETRY)) {
                        break;
                    }
                }
            }
        } while (!isEstablished);

        // Fired only on success. Each failure was already reported inside the loop.
        if (isEstablished) {
            database.getEventCtrl().fireEvent(new DbEvent(IDbEvent.CONNECTION_ESTABLISHED, "Connection to Trello has been established."));
        }

        // Stamped after the whole loop, retries included, so the one-second window counts from the
        // end of this run.
        lastConnectRequest = System.currentTimeMillis();

        return isEstablished;
    }

    private boolean testCredentials() {
        return RestClientTrelloRead.testCredentials(this.client);
    }

    /**
     * Returns the first missing value's message, user id before email, or null when both are
     * non-empty. The message becomes the MISSING_PARAMS event text.
     */
    private String checkParams() {
        if (userid == null || userid.isEmpty()) {
            return "Missing User ID";
        }
        if (email == null || email.isEmpty()) {
            return "Missing email";
        }
        return null;
    }


    /**
     * Lade alle TrelloBoard Objekte
     *
     * @return List of DatabaseItemAdapters containing all boards.
     * @throws ConnectionException
     */
    public List<IDatabaseItemAdapter> getBoards() throws ConnectionException {
        // A failed connect gives an empty list rather than an exception. Only failures during the
        // fetch itself raise ConnectionException.
        if (!connect()) {
            return new ArrayList<IDatabaseItemAdapter>();
        }


        try {
            return RestClientTrelloRead.getAllBoardsFromUser(client);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            Logger.error(e.getLocalizedMessage(), e);
            throw new ConnectionException(e.getLocalizedMessage(), e);
        }

    }

    /**
     * Reads the cached flag only; no network call is made.
     */
    public boolean isConnected() {
        return isEstablished;
    }

    public List<? extends IDatabaseItemAdapter> getListsFromBoard(String boardID) throws ConnectionException {
        if (!connect()) {
            return new ArrayList<IDatabaseItemAdapter>();
        }

        try {
            return RestClientTrelloRead.getAllListsFromSingleBoard(client, boardID);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            Logger.error(e.getLocalizedMessage(), e);
            throw new ConnectionException(e.getLocalizedMessage(), e);
        }

    }

    public List<? extends ITableEntryAdapter> getCardsFromList(String listId) throws ConnectionException {
        if (!connect()) {
            return new ArrayList<ITableEntryAdapter>();
        }


        try {
            return RestClientTrelloRead.getCardsFromList(client, listId);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            Logger.error(e.getLocalizedMessage(), e);
            throw new ConnectionException(e.getLocalizedMessage(), e);
        }

    }


    /**
     * Unlike the list-returning methods, this returns null when no connection could be made.
     */
    public IDatabaseItemAdapter getList(String listId) throws ConnectionException {
        if (!connect()) {
            return null;
        }

        try {
            return RestClientTrelloRead.getSingleList(client, listId);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            Logger.error(e.getLocalizedMessage(), e);
            throw new ConnectionException(e.getLocalizedMessage(), e);
        }

    }


    public List<? extends ITableEntryAdapter> getCardsForBoard(String boardID) throws ConnectionException {
        if (!connect()) {
            return new ArrayList<ITableEntryAdapter>();
        }

        try {
            return RestClientTrelloRead.getCardsFromSpecificBoard(client, boardID);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            Logger.error(e.getLocalizedMessage(), e);
            throw new ConnectionException(e.getLocalizedMessage(), e);
        }

    }


}
