package com.zalnono.shared.connector.doors.connection;

import com.zalnono.shared.connector.doors.impl.BaselineModule;
import com.zalnono.shared.connector.doors.impl.CellObject;
import com.zalnono.shared.connector.doors.impl.DoorsDatabase;
import com.zalnono.shared.connector.doors.impl.DoorsObject;
import com.zalnono.shared.connector.doors.impl.Favorite;
import com.zalnono.shared.connector.doors.impl.Filter;
import com.zalnono.shared.connector.doors.impl.Folder;
import com.zalnono.shared.connector.doors.impl.Link;
import com.zalnono.shared.connector.doors.impl.LinkModule;
import com.zalnono.shared.connector.doors.impl.Module;
import com.zalnono.shared.connector.doors.impl.ModuleView;
import com.zalnono.shared.connector.doors.impl.Project;
import com.zalnono.shared.connector.doors.impl.RowObject;
import com.zalnono.shared.connector.doors.impl.TableObject;
import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeAdapter.AttributeAdapterType;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.ColumnAdapter;
import com.zalnono.shared.database.ComposedAttributeAdapter;
import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IFavoriteAdapter;
import com.zalnono.shared.database.ILinkAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.events.DbEvent;
import com.zalnono.shared.database.events.IDbEvent;
import com.zalnono.shared.database.exception.ConnectionClosedException;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.exception.InvalidArgumentException;
import com.zalnono.shared.database.exception.ItemNotFoundException;
import com.zalnono.shared.database.exception.NoWritePermissionException;
import com.zalnono.shared.database.exception.ProtocolViolationException;
import com.zalnono.shared.database.exception.TableIsLockedByMeException;
import com.zalnono.shared.database.exception.UnknownErrorException;
import com.zalnono.shared.database.msg.DbMsgService;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class Communicator {
    /**
     * Paths of temporary files reported for FILEPATH attribute values, attribute pictures and
     * object pictures; it is static, so it gathers paths from every Communicator instance until
     * cleanup() deletes the files. Collections.synchronizedSet makes each individual add
     * synchronized when several threads record paths.
     */
    static final Set<String> TMP_RESOURCES = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Minimum gap in milliseconds between connection attempts; connect() refuses to try again
     * until this long after lastConnectRequest.
     */
    private static final int RETRY_COUNTER_RESET = 1000;

    /**
     * Separates the top-level records of a reply, such as one attribute, child item or link per
     * record. Like the other markers it holds no regex metacharacters, so String.split matches it
     * literally.
     */
    private static final String RESPONSE_SEP_A = "<_A>";
    /**
     * Separates the fields inside one record split off by RESPONSE_SEP_A.
     */
    private static final String RESPONSE_SEP_B = "<_B>";
    /**
     * Third nesting level, used only in getViews to split one column into title, attribute id and
     * width.
     */
    private static final String RESPONSE_SEP_C = "<_C>";
    /**
     * Sent as separate request parts before and after a non-empty object attribute value in
     * setObjectAttribute, so the value travels between two marker parts.
     */
    private static final String BIG_DATA_START_FLAG = "<BD_BEGIN_>";
    private static final String BIG_DATA_END_FLAG = "<BD_END_>";
    /**
     * Exact reply the server gives for success; most boolean commands return true only when the
     * reply equals it.
     */
    private static final String RESPONSE_OK = "<_OK_>";
    /**
     * Leading marker of an error reply; the text after it goes to handleError or checkResponse, or
     * is wrapped in ItemNotFoundException by the URL lookups.
     */
    private static final String EXCEPTION_PREFIX = "<E_R_R_O_R>";
    /**
     * Marks an empty or absent value in both directions: parsers map it to null or an empty
     * string, and setters send it in place of an empty string.
     */
    private static final String EMPTY_FLAG = "<__>";
    /**
     * Substring searched for in error text by handleError; a match leads to
     * TableIsLockedByMeException or NoWritePermissionException.
     */
    private static final String TABLE_LOCKED_MSG = "ERROR 110.2";
    /**
     * Substring that makes handleError return true instead of throwing.
     */
    private static final String INVALID_ATTRIBUTE_MSG = "ERROR 110.8";

    /**
     * Character limits handed to AttributeAdapter by getAttributeList and createAttribute:
     * STRING_MAX_CHARS for string and rich text attributes, ENUM_MAX_CHARS for enumerations.
     */
    private static final int STRING_MAX_CHARS = 768;
    private static final int ENUM_MAX_CHARS = 999;
    /**
     * These two -1 values are passed for DOUBLE and FLOAT attributes as the character and
     * decimal-place limits.
     */
    private static final int DOUBLE_MAX_CHARS = -1;
    private static final int DOUBLE_MAX_DEC_PLACES = -1;

    /**
     * parseResponse tries this pattern first for DATE values and falls back to dateTimeFormatter;
     * parseToStringWithFormatter uses both to write a new date in the format an old value used.
     */
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMMMM yyyy", Locale.US); //for example 15 May 2013
    private static final SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("MM/dd/yy HH:mm:ss", Locale.US); // for example 05/15/13 15:06:00

    private static final String MSG_NULL_PARAM = "Parameter can't be null!";

    /**
     * Maps type names as the server writes them to AttributeAdapterType; lookups are exact and
     * case-sensitive, and several names share one type.
     */
    private static final Map<String, AttributeAdapterType> attributeTypeMap = new HashMap<String, AttributeAdapterType>();

    /**
     * Reverse map used when a type is sent to the server by createAttribute and
     * createEnumAttribute; several types map to one name, so sending a type and reading it back
     * can yield a different type.
     */
    private static final Map<AttributeAdapterType, String> attributeTypeToNameMap = new HashMap<AttributeAdapterType, String>();

    /**
     * Looks the name up exactly as received: "String" and "string" both give RICH_TEXT, while an
     * unlisted spelling such as "STRING" gives UNKNOWN rather than null.
     */
    public static AttributeAdapterType getAttributeTypeFromString(String attributeType) {
        AttributeAdapterType attrType = attributeTypeMap.get(attributeType);
        return (attrType == null) ? AttributeAdapterType.UNKNOWN : attrType;
    }

    /**
     * Falls back to "String" for a type with no entry, so the result is never null.
     */
    public static String getStringFromAttributeType(AttributeAdapterType attrType) {
        String string = attributeTypeToNameMap.get(attrType);
        return (string == null) ? "String" : string;
    }

    static {

        // Several names lead to one type: "int" and "Integer" give INTEGER, "double" and "Real"
        // give DOUBLE, and "String" or "string" give RICH_TEXT, not STRING.
        attributeTypeMap.put("Boolean", AttributeAdapterType.BOOLEAN);
        attributeTypeMap.put("String", AttributeAdapterType.RICH_TEXT);
        attributeTypeMap.put("string", AttributeAdapterType.RICH_TEXT);
        attributeTypeMap.put("int", AttributeAdapterType.INTEGER);
        attributeTypeMap.put("Integer", AttributeAdapterType.INTEGER);
        attributeTypeMap.put("long", AttributeAdapterType.LONG);
        attributeTypeMap.put("Long", AttributeAdapterType.LONG);
        attributeTypeMap.put("float", AttributeAdapterType.FLOAT);
        attributeTypeMap.put("Text", AttributeAdapterType.RICHTEXT_WITH_OLE);
        attributeTypeMap.put("Date", AttributeAdapterType.DATE);
        attributeTypeMap.put("double", AttributeAdapterType.DOUBLE);
        attributeTypeMap.put("Real", AttributeAdapterType.DOUBLE);
        attributeTypeMap.put("SINGLEENUM", AttributeAdapterType.SINGLEENUM);
        attributeTypeMap.put("MULTIENUM", AttributeAdapterType.MULTIENUM);
        attributeTypeMap.put("filepath", AttributeAdapterType.FILEPATH);

       // Attribute Type to Doors Name
        attributeTypeToNameMap.put(AttributeAdapterType.RICH_TEXT, "String");
        attributeTypeToNameMap.put(AttributeAdapterType.RICHTEXT_WITH_OLE, "Text");
        attributeTypeToNameMap.put(AttributeAdapterType.DATE, "Date");
        attributeTypeToNameMap.put(AttributeAdapterType.BOOLEAN, "Boolean");
        attributeTypeToNameMap.put(AttributeAdapterType.DOUBLE, "Real");
        attributeTypeToNameMap.put(AttributeAdapterType.FLOAT, "Real");
        attributeTypeToNameMap.put(AttributeAdapterType.INTEGER, "Integer");
        // LONG is sent as "Real", which getAttributeTypeFromString reads back as DOUBLE; if the
        // server reports a created LONG attribute under that name, the attribute list shows it as
        // DOUBLE.
        attributeTypeToNameMap.put(AttributeAdapterType.LONG, "Real");
        attributeTypeToNameMap.put(AttributeAdapterType.MULTIENUM, "MULTIENUM");
        attributeTypeToNameMap.put(AttributeAdapterType.SINGLEENUM, "SINGLEENUM");
        // STRING and UNKNOWN are both sent as "String", which reads back as RICH_TEXT.
        attributeTypeToNameMap.put(AttributeAdapterType.STRING, "String");
        attributeTypeToNameMap.put(AttributeAdapterType.UNKNOWN, "String");

    }

    /**
     * Attribute names that getAttributeList types as STRING whatever type name the server reports
     * for them.
     */
    static Set<String> sysStringAttrs = new HashSet<String>();
    static {
        sysStringAttrs.add("Last Modified By");
        sysStringAttrs.add("Object Identifier");
        sysStringAttrs.add("Object Number");
        sysStringAttrs.add("Description");
        sysStringAttrs.add("Prefix");
        sysStringAttrs.add("Name");
    }

    /**
     * Splits rawString on seperator and, when lenght is positive, demands exactly that many parts:
     * "a<_A>b<_A>c" with lenght 4 gives 3 parts and throws ProtocolViolationException, while
     * lenght 0 or less accepts any count.
     */
    private static final String[] split(String rawString, String seperator, int lenght) throws ConnectionException{
        // String.split drops trailing empty parts, so "a<_A>b<_A>c<_A>" also yields 3 parts and a
        // reply ending in an empty field fails a length check of 4.
        String[] result = rawString.split(seperator);
        if (lenght > 0 && result.length != lenght) {
            throw new ProtocolViolationException("Splitting string fails: Expected lenght is " + lenght + " but string was splitted " + result.length + " times.");
        }
        return result;
    }

    /**
     * Deletes each recorded temporary file that still exists and is writable; the paths remain in
     * the set, and files already gone are skipped on a later call.
     */
    public static void cleanup() {
        // Iterating a Collections.synchronizedSet requires holding its monitor by hand; the add
        // calls elsewhere use the same monitor, so no add can change the set during this loop.
        synchronized (TMP_RESOURCES) {
            for (String path : TMP_RESOURCES) {
                File file = new File(path);
                if (file.exists() && file.canWrite()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Connection parameters stored by setConnectionParams and checked in order by checkParams
     * before each open attempt.
     */
    private String client;
    private String host;
    private String port;
    private String username;
    private String password;
    /**
     * Time in milliseconds of the last connection attempt that ended without a retry; connect()
     * compares it with RETRY_COUNTER_RESET to space out attempts, and its initial 0 lets the first
     * attempt through.
     */
    private long lastConnectRequest;

    /**
     * Fixed at true, so checkConnection connects on demand whenever no connection is open.
     */
    private final boolean autoConnect = true;
    private final DoorsDatabase database;
    private final DbMsgService msgService;
    /**
     * Current transport; replaced by a new DoorsConnection on each open attempt and set to null by
     * disconnect, so commands use it only after checkConnection.
     */
    private DoorsConnection connection;

    /**
     * database supplies the event controller that connect, disconnect and checkConnection fire on,
     * and is handed to the Link and Favorite objects built here; msgService goes to each
     * DoorsConnection created.
     */
    public Communicator(DoorsDatabase database, DbMsgService msgService) {
        this.database = database;
        this.msgService = msgService;
    }

    /**
     * Only stores the values; they are read on the next open attempt in connect() and do not
     * change an open connection.
     */
    public void setConnectionParams(String client, String host, String port, String username, String password) {
        this.client = client;
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    /**
     * Opens the connection if none is open, asking event handlers how to proceed when parameters
     * are missing or the open fails; it returns normally only when a connection is open, firing
     * CONNECTION_ESTABLISHED if this call opened it.
     */
    public synchronized void connect() throws ConnectionException {
    	boolean isEstablished = false;
        // An open connection returns at once, without stamping lastConnectRequest or firing
        // events.
        if (isConnected()) {
            return;
        }

        // Refuses attempts closer than RETRY_COUNTER_RESET to the last stamp: with
        // lastConnectRequest at 10000 a call at 10500 throws and one at 11000 proceeds. The stamp
        // is also set after a successful open, so a reconnect within 1000 ms of a successful
        // connect is refused as well.
        if (System.currentTimeMillis() < RETRY_COUNTER_RESET + lastConnectRequest) {
        	throw new ConnectionClosedException("Maximal connection attemps has been reached.");
        }

        // Loops until a connection opens. A missing parameter or a failed open fires an event. The
        // loop runs again only if a handler sets STATE_RETRY on that event. State 32 cancels with
        // ConnectionClosedException, and anything else leaves the loop and ends in the
        // ConnectionException below. A handler that always sets STATE_RETRY keeps this loop, and the
        // lock on this instance, going.
        do {
        	String msg = checkParams();
	        if (msg != null) {
                // The event carries the checkParams text, for example "Missing Host"; on
                // STATE_RETRY the loop runs checkParams again, so values a handler stores through
                // setConnectionParams before returning are picked up.
                IDbEvent event = new DbEvent(IDbEvent.MISSING_PARAMS, msg);
                database.getEventCtrl().fireEvent(event);
                if (!event.hasState(IDbEvent.STATE_RETRY)) {
                	if(event.hasState(32)){
                    	// In this path the stamp is set here only on cancel; a plain break reaches
                    	// the stamp after the loop.
                    	lastConnectRequest = System.currentTimeMillis();
    	                throw new ConnectionClosedException("Establish connection has been canceled.");
                    }
    	            break;
                }
	        } else {
	            // Each attempt builds a fresh DoorsConnection with msgService and tries to open it
	            // with the stored parameters.
	            connection = new DoorsConnection(msgService);
	            isEstablished = connection.openConnection(client, username, password, host, port);
	            if (!isEstablished) {
	                DbEvent event = new DbEvent(IDbEvent.CONNECTION_FAILED, "Connection to Doors has failed.");
	                database.getEventCtrl().fireEvent(event);
	                if (!event.hasState(IDbEvent.STATE_RETRY)) {
	                	// In the failed-open path the stamp is set before the cancel check, so
	                	// both a cancel and a break start the RETRY_COUNTER_RESET wait.
	                	lastConnectRequest = System.currentTimeMillis();
	                	if(event.hasState(32)){
	    	                throw new ConnectionClosedException("Establish connection has been canceled.");
	                    }
	                    break;
	                }
	            }
	        }
        } while (!isEstablished);
        // isEstablished is false here only after a break, so CONNECTION_ESTABLISHED fires just for
        // a successful open.
        if (isEstablished) {
        	database.getEventCtrl().fireEvent(new DbEvent(IDbEvent.CONNECTION_ESTABLISHED, "Connection to Doors has been established."));
        }

        // Stamped after success as well as failure, which starts a new RETRY_COUNTER_RESET window
        // either way.
        lastConnectRequest = System.currentTimeMillis();
        if(!isEstablished){
        	throw new ConnectionException("Connection to Doors has failed.");
        }
    }

    /**
     * Returns a message for the first null or empty parameter in the order client, host, port,
     * username, password, or null when all five are set; with host and port both missing it
     * reports only "Missing Host".
     */
    private String checkParams() {
        if (client == null || client.isEmpty()) {
            return "Missing Client";
        }
        if (host == null || host.isEmpty()) {
            return "Missing Host";
        }
        if (port == null || port.isEmpty()) {
            return "Missing Port";
        }
        if (username == null || username.isEmpty()) {
            return "Missing Username";
        }
        if (password == null || password.isEmpty()) {
            return "Missing Password";
        }
        return null;
    }

    /**
     * Closes and fires CONNECTION_CLOSED only for an open connection; in every case connection
     * becomes null and the result is true, so the next command reconnects through checkConnection.
     */
    public synchronized boolean disconnect() {
        if (isConnected()) {
            connection.closeConnection();
            database.getEventCtrl().fireEvent(new DbEvent(IDbEvent.CONNECTION_CLOSED, "Connection to Doors has been closed."));
        }
        connection = null;
    	return true;
    }

    /**
     * Not synchronized; true only when connection exists and its own isConnected reports true.
     */
    public boolean isConnected() {
        if (connection == null || !connection.isConnected()) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Reads the constant autoConnect, so connecting on demand cannot be switched off at run time.
     */
    private boolean isAutoConnectOn() {
        return autoConnect;
    }

    /**
     * Called at the start of nearly every command: with no open connection it calls connect(), so
     * a ConnectionException from connect propagates to the command before any request part is
     * written.
     */
    public synchronized void checkConnection() throws ConnectionException {
        if (!isConnected()) {
        	if (isAutoConnectOn()) {
                connect();
            }
        }
    	// Fires an ALIVE event on every call, even when already connected, so every command
    	// sent through this class raises it.
    	database.getEventCtrl().fireEvent(new DbEvent(IDbEvent.ALIVE, ""));
    }

    //DOORS COMMANDS
      public synchronized String getObjectURL(DoorsObject obj) throws ConnectionException {
        // Returns the URL text the server reports for one object, addressed by its module's unique
        // id and its absolute number; an empty reply gives null.
        if (obj == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        // Each argument is written as its own request part and finishSendRequest ends the request;
        // the reply is then read as one text, so the writes, the finish and the read must stay in
        // this order.
        connection.writeSendRequestToSocket("getObjURL");
        connection.writeSendRequestToSocket(obj.getTable().getUniqueID());
        connection.writeSendRequestToSocket(obj.getAbsoluteNumber());
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
		if (response.isEmpty() || response.equals("")) {
        	return null;
        }
        // When handleError returns instead of throwing, execution continues with the reply text
        // unchanged.
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), obj.getTable());
        }
        return response;
      }

    /**
     * Asks the server to link srcObject to dstObject inside linkTable and, on RESPONSE_OK, adds
     * one new Link to both objects' link lists; any other non-error reply returns null and leaves
     * those lists untouched.
     */
    public synchronized Link createLink(DoorsObject srcObject, DoorsObject dstObject, LinkModule linkTable) throws ConnectionException {
        if (srcObject == null || dstObject == null || linkTable == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        // Both link lists are read before any request part is written; if these getters contact
        // the server, their exchange therefore completes before this request begins.
        srcObject.getOutgoingLinks();
        dstObject.getIncomingLinks();
        // Part order is command, source module id, source absolute number, link module id, target
        // module id, target absolute number.
        connection.writeSendRequestToSocket("createLink");
        connection.writeSendRequestToSocket(srcObject.getTable().getUniqueID());
        connection.writeSendRequestToSocket(srcObject.getAbsoluteNumber());
        connection.writeSendRequestToSocket(linkTable.getUniqueID());
        connection.writeSendRequestToSocket(dstObject.getTable().getUniqueID());
        connection.writeSendRequestToSocket(dstObject.getAbsoluteNumber());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), srcObject.getTable());
        }
        if (RESPONSE_OK.equals(response)) {
            // Link takes the link module id, source and target module ids, then source and target
            // object ids, the same order getIncommingLinks and getOutgoingLinks use.
            Link link = new Link(linkTable.getUniqueID(),
                    srcObject.getTable().getUniqueID(), dstObject.getTable().getUniqueID(), srcObject.getUniqueID(), dstObject.getUniqueID(), database);
            srcObject.getOutgoingLinks().add(link);
            dstObject.getIncomingLinks().add(link);
            return link;
        } else {
            return null;
        }
    }

    /**
     * Removes a link on the server and from both endpoints' link lists; an empty reply and
     * RESPONSE_OK both count as success.
     */
    public synchronized boolean deleteLink(ILinkAdapter link) throws ConnectionException {
        if (link == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        // Both endpoints must be DoorsObject instances because their absolute numbers address them
        // in the request; any other endpoint type fails the cast with ClassCastException.
        DoorsObject srcObject = (DoorsObject) link.getSourceTableEntry();
        DoorsObject dstObject = (DoorsObject) link.getTargetTableEntry();

        connection.writeSendRequestToSocket("deleteLink");
        connection.writeSendRequestToSocket(link.getSourceTable().getUniqueID());
        connection.writeSendRequestToSocket(srcObject.getAbsoluteNumber());
        connection.writeSendRequestToSocket(link.getTargetTable().getUniqueID());
        connection.writeSendRequestToSocket(dstObject.getAbsoluteNumber());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        // An empty reply is success here, unlike most commands where it means false; both link
        // lists are updated before returning.
        if (response.isEmpty() || response.equals("")) {
        	srcObject.getOutgoingLinks().remove(link);
            dstObject.getIncomingLinks().remove(link);
        	return true;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), srcObject.getTable());
        }
        if (RESPONSE_OK.equals(response)) {
            srcObject.getOutgoingLinks().remove(link);
            dstObject.getIncomingLinks().remove(link);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Object-level attributes of the module; the "o" kind also appends the composed "Object
     * Header" attribute when its parts are present.
     */
    public synchronized List<AttributeAdapter> getObjectAttributes(Module module) throws ConnectionException {
        return getAttributeList(module, "o");
    }

    /**
     * Module-level attributes of the module; no composed attribute is added for the "m" kind.
     */
    public synchronized List<AttributeAdapter> getModuleAttributes(Module module) throws ConnectionException {
        return getAttributeList(module, "m");
    }

    /**
     * Requests the attribute list of the given kind and builds one AttributeAdapter per nine-field
     * record. Fields 0 and 1 go to the adapter as given, field 1 also being matched against
     * sysStringAttrs and the creator names; field 2 is the type name, fields 3 to 7 are
     * "true"/"false" flags and field 8 is the default value.
     */
    private synchronized List<AttributeAdapter> getAttributeList(Module module, String type) throws ConnectionException {
        AttributeAdapter numberAttr = null;
        AttributeAdapter headerAttr = null;
        AttributeAdapter textAttr = null;
        AttributeAdapter imgAttr = null;

        List<AttributeAdapter> attList = new ArrayList<AttributeAdapter>();
        if (module == null || type == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("getAttributes");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(type);
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        // An empty reply means no attributes of this kind and yields an empty list.
        if (response.isEmpty() || response.equals("")) {
            return attList;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
        }
        // Records are split on RESPONSE_SEP_A and their fields on RESPONSE_SEP_B; records with any
        // field count other than nine are skipped without error.
        String[] atts = response.split(RESPONSE_SEP_A);

        for (String att : atts) {

            String[] attParameter = att.split(RESPONSE_SEP_B);
            if (attParameter.length == 9) {
                AttributeAdapterType attrType;
                // Names in sysStringAttrs ignore the reported type and become STRING; "Object
                // Number" reported as "Integer" becomes a STRING attribute, though its default
                // value below is still parsed as INTEGER from field 2.
                if (sysStringAttrs.contains(attParameter[1])) {
                    attrType = AttributeAdapterType.STRING;
                } else {
                    attrType = getAttributeTypeFromString(attParameter[2]);
                }
                if ("true".equals(attParameter[5])) {
                    continue; //Dont show System attributes
                }
                int max_chars;
                int max_dec;
                // The limit branches are tested in order and the first isA match wins: ENUM 999/0,
                // rich text without OLE 768/0, DOUBLE -1/-1, STRING 768/0, anything else -1/0.
                if (attrType.isA(AttributeAdapterType.ENUM)){ //if Enum
                    max_chars = ENUM_MAX_CHARS;
                    max_dec = 0;
                } else if (attrType.isA(AttributeAdapterType.RICH_TEXT) && !attrType.isA(AttributeAdapterType.RICHTEXT_WITH_OLE)) { //If String or RichText
                    max_chars = STRING_MAX_CHARS;
                    max_dec = 0;
                } else if (attrType.isA(AttributeAdapterType.DOUBLE)) { //If Double
                    max_chars = DOUBLE_MAX_CHARS;
                    max_dec = DOUBLE_MAX_DEC_PLACES;
                } else if (attrType.isA(AttributeAdapterType.STRING)) { //If String
                    max_chars = STRING_MAX_CHARS;
                    max_dec = 0;
                } else { //else
                    max_chars = DOUBLE_MAX_CHARS;
                    max_dec = 0;
                }
                AttributeAdapter newAtt;
                // Records named "Created By" or "Modified By" are built as STRING with a default
                // parsed as text; other records keep attrType but parse their default with the
                // type named in field 2, and an EMPTY_FLAG default parses to null.
                if (!attParameter[1].equals("Created By") && !attParameter[1].equals("Modified By")) {
                    newAtt = new AttributeAdapter(attParameter[0], attParameter[1],
                            attrType,
                            "true".equals(attParameter[3]),
                            "true".equals(attParameter[4]),
                            "true".equals(attParameter[5]),
                            "true".equals(attParameter[6]),
                            max_chars,
                            max_dec,
                            "true".equals(attParameter[7]),
                            parseResponse(getAttributeTypeFromString(attParameter[2]), attParameter[8]),
                            attParameter[8].equals(EMPTY_FLAG));
                } else {
                    newAtt = new AttributeAdapter(attParameter[0], attParameter[1],
                            AttributeAdapterType.STRING,
                            "true".equals(attParameter[3]),
                            "true".equals(attParameter[4]),
                            "true".equals(attParameter[5]),
                            "true".equals(attParameter[6]),
                            max_chars,
                            max_dec,
                            "true".equals(attParameter[7]),
                            parseResponse(AttributeAdapterType.STRING, attParameter[8]),
                            attParameter[8].equals(EMPTY_FLAG));
                }

                // Every kept record is added to the result; the comparisons below only remember
                // specific attributes for the composed header, the last record with a given id
                // winning.
                attList.add(newAtt);
                if (newAtt.getId().equals("internal-number-attribute-id")) {
                    numberAttr = newAtt;
                } else if (newAtt.getId().equals("Object Heading")) {
                    headerAttr = newAtt;
                } else if (newAtt.getId().equals("Object Text")) {
                    textAttr = newAtt;
                } else if (newAtt.getId().equals("internal-objimg-attribute-id")) {
                    imgAttr = newAtt;
                }
            }
        }
        // The composed header is built only for object attributes and only when heading, text and
        // image attributes were all found; the image attribute gates it but is not one of its
        // parts.
        if (type.equals("o")) {
            if (headerAttr != null && textAttr != null && imgAttr != null) {
                // Inner composite of number and heading, both bold, laid out FILL_HORIZONTAL and
                // with visibleOnRoot false.
                List<AttributeAdapter> attrList = Arrays.asList(numberAttr, headerAttr);
                ComposedAttributeAdapter compAttrHeader = new ComposedAttributeAdapter("Object Header Description", "internal-header-attribute-id_SUB", attrList);
                compAttrHeader.getStyle().boldAttributes.add(numberAttr);
                compAttrHeader.getStyle().boldAttributes.add(headerAttr);
                compAttrHeader.getStyle().layout = ComposedAttributeAdapter.LAYOUT.FILL_HORIZONTAL;
                compAttrHeader.getStyle().visibleOnRoot = false;

                attrList = Arrays.asList(compAttrHeader, textAttr);
                // The outer composite joins the inner number-and-heading composite with the object
                // text under internal-header-attribute-id, the id whose untitled columns getViews
                // names "Object Header".
                attList.add(new ComposedAttributeAdapter("Object Header", "internal-header-attribute-id", attrList));
            }
        }
        return attList;
    }

    /**
     * Fetches one item by id and builds it with the given parent; the reply must hold exactly four
     * fields separated by RESPONSE_SEP_A, otherwise split throws ProtocolViolationException.
     */
    public synchronized IDatabaseItemAdapter getDatabaseItem(String id, IDatabaseItemAdapter parent) throws ConnectionException {
        if (id == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("getDatabaseItem");
        connection.writeSendRequestToSocket(id);
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), null);
        }

        // The single item's fields are separated by RESPONSE_SEP_A here, while
        // getDatabaseChildElements separates fields with RESPONSE_SEP_B; an unknown type letter
        // makes this return null.
        String[] rawValues = split(response, RESPONSE_SEP_A, 4);
        return raw2DatabaseItem(rawValues, parent);
    }
    /**
     * Lists the direct children of a container, built with that container as parent and sorted
     * projects first, then folders, then all other items, each group by case-insensitive name.
     */
    public synchronized List<IDatabaseItemAdapter> getDatabaseChildElements(IContainerAdapter databaseItem) throws ConnectionException {
        if (databaseItem == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        String id;
        // The database root is addressed as "/"; other containers by unique id, or by path when
        // the id is null.
        if (databaseItem instanceof IDatabaseAdapter) {
            id = "/";
        } else {
            id = databaseItem.getUniqueID();
            if (id == null) {
                id = databaseItem.getPath();
            }
        }

        checkConnection();
        connection.writeSendRequestToSocket("getDatabaseChildItems");
        connection.writeSendRequestToSocket(id);
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        // A single space is the no-children reply here; an empty reply passes on and also ends as
        // an empty list, because its one part is skipped as empty below.
        if (response.equals(" ")) {
        	return new ArrayList<IDatabaseItemAdapter>();
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), null);
        }

        String[] rawChilds = response.split(RESPONSE_SEP_A);
        List<IDatabaseItemAdapter> childList = new ArrayList<IDatabaseItemAdapter>(rawChilds.length);

        for (String rawChild : rawChilds) {
            if (rawChild.isEmpty()) {
                continue;
            }
            // Each child record must split into exactly four RESPONSE_SEP_B fields, or the whole
            // call throws ProtocolViolationException.
            String[] rawValues = split(rawChild, RESPONSE_SEP_B, 4);
            IDatabaseItemAdapter newItem = raw2DatabaseItem(rawValues, databaseItem);
            // Records with a type letter raw2DatabaseItem does not handle are dropped instead of
            // failing the call.
            if (newItem != null) {
                childList.add(newItem);
            }
        }
        Collections.sort(childList, DatabaseItemComparator.INSTANCE);
        return childList;
    }

    /**
     * Builds an item from four fields: 0 and 1 are the first two constructor arguments, 2 starts
     * with the type letter (f folder, l link module, m module, p project) and 3 is a flag true
     * only for the exact text "true". Other letters give null, and an empty type field throws
     * StringIndexOutOfBoundsException.
     */
    private IDatabaseItemAdapter raw2DatabaseItem(String[] raw, IDatabaseItemAdapter databaseItem) throws ConnectionException{
        switch (raw[2].charAt(0)) {
            case 'f':
                return new Folder(raw[0], raw[1], databaseItem, "true".equals(raw[3]), this);
            case 'l':
                return new LinkModule(raw[0], raw[1], databaseItem, "true".equals(raw[3]), this);
            case 'm':
                return new Module(raw[0], raw[1], databaseItem, "true".equals(raw[3]), this);
            case 'p':
                return new Project(raw[0], raw[1], databaseItem, "true".equals(raw[3]), this);
            default:
                return null;
        }
    }

    /**
     * Orders projects before folders before all other items, then by lower-cased name; stateless,
     * so one shared INSTANCE serves every sort.
     */
    private static class DatabaseItemComparator implements Comparator<IDatabaseItemAdapter> {

        public static final DatabaseItemComparator INSTANCE = new DatabaseItemComparator();

        @Override
        public int compare(IDatabaseItemAdapter item1, IDatabaseItemAdapter item2) {
            int item1Order = typeToInt(item1);
            int item2Order = typeToInt(item2);
            if (item1Order != item2Order) {
                // Order values are 1 to 3, so the subtraction cannot overflow; a project against a
                // module gives 1 - 3 = -2, placing the project first.
                return item1Order - item2Order;
            }
            // Names are lower-cased first, so "alpha" sorts before "Beta" although plain compareTo
            // would put the uppercase 'B' first.
            return item1.getName().toLowerCase().compareTo(item2.getName().toLowerCase());
        }

        /**
         * Modules and link modules share order 3 and are interleaved by name.
         */
        private static int typeToInt(IDatabaseItemAdapter item) {
            if (item instanceof Project) {
                return 1;
            }
            if (item instanceof Folder) {
                return 2;
            }
            return 3;
        }

    }

    /**
     * Copies a module under a new name and returns a Module built from tgtModuleName, the reply
     * text as its second constructor argument, the given parent and a false flag; a source already
     * marked deleted is refused before any request.
     */
    @Deprecated
    public synchronized Module copyModule(Module srcModule, String tgtModuleName, IDatabaseItemAdapter parent) throws ConnectionException {
        if (srcModule == null || tgtModuleName == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        if(srcModule.isDeleted()){
        	throw new InvalidArgumentException("Invalid argument: module is deleted");
        }
        checkConnection();
        connection.writeSendRequestToSocket("copyModule");
        connection.writeSendRequestToSocket(srcModule.getUniqueID());
        connection.writeSendRequestToSocket(tgtModuleName);
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
            return null;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), srcModule);
        }
        return new Module(tgtModuleName, response, parent, false, this);
    }

    /**
     * Moves a module under newParent, both sent by unique id; true only for the exact RESPONSE_OK
     * reply, false for an empty one.
     */
    public synchronized boolean moveModule(Module tgtModule, IDatabaseItemAdapter newParent) throws ConnectionException {
        if (tgtModule == null || newParent == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("moveModule");
        connection.writeSendRequestToSocket(tgtModule.getUniqueID());
        connection.writeSendRequestToSocket(newParent.getUniqueID());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
            return false;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), tgtModule);
        }
        return response.equals("<_OK_>");
    }

    /**
     * Sends the "deleteItem" command, whereas deleteItem below sends "hardDeleteItem"; an error
     * reply goes to handleError without a module, so a lock error becomes
     * NoWritePermissionException directly.
     */
    public synchronized boolean softDeleteItem(IDatabaseItemAdapter item) throws ConnectionException {
        if (item == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("deleteItem");
        connection.writeSendRequestToSocket(item.getUniqueID());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty()) {
            return false;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), null);
        }
        return response.equals("<_OK_>");
    }

    /**
     * Sends "hardDeleteItem" and handles the reply as softDeleteItem does.
     */
    public synchronized boolean deleteItem(IDatabaseItemAdapter item) throws ConnectionException {
        if (item == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("hardDeleteItem");
        connection.writeSendRequestToSocket(item.getUniqueID());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty()) {
            return false;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), null);
        }
        return response.equals("<_OK_>");
    }

    /**
     * Restores an item by unique id; true only for RESPONSE_OK.
     */
    public synchronized boolean undeleteItem(IDatabaseItemAdapter item) throws ConnectionException {
        if (item == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("undeleteItem");
        connection.writeSendRequestToSocket(item.getUniqueID());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
            return false;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
        	handleError(response.substring(EXCEPTION_PREFIX.length()), null);
        }
        return response.equals("<_OK_>");
    }

    /**
     * Permission query: an error reply is not examined and simply differs from RESPONSE_OK, so it
     * yields false rather than an exception.
     */
    public synchronized boolean canRead(IDatabaseItemAdapter item) throws ConnectionException {
        if (item == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }

        checkConnection();
        connection.writeSendRequestToSocket("canread");
        connection.writeSendRequestToSocket(item.getUniqueID());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();


        if (response.isEmpty() || response.equals("")) {
            return false;
        }

        return response.equals("<_OK_>");
    }

    /**
     * Same reply handling as canRead for the "canDelete" command.
     */
    public synchronized boolean canDelete(IDatabaseItemAdapter item) throws ConnectionException {
        if (item == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("canDelete");
        connection.writeSendRequestToSocket(item.getUniqueID());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
            return false;
        }
        return response.equals("<_OK_>");
    }



    /**
     * Asks whether attr may be written in module; an empty or error reply gives false, since only
     * RESPONSE_OK counts.
     */
    public synchronized boolean canWriteValue(Module module, AttributeAdapter attr) throws ConnectionException {
        if (attr == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection
                .writeSendRequestToSocket("canWriteValue");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(attr.getId());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();

        if (response.isEmpty() || response.equals("")) {
            return false;
        }
        return response.equals("<_OK_>");
    }


    /**
     * Deletion check for one object; unlike the item-level overload, an error reply is passed to
     * handleError and throws unless it is an invalid-attribute error.
     */
    public synchronized boolean canDelete(Module module, DoorsObject object)
            throws ConnectionException {
        if (object == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();

        connection.writeSendRequestToSocket("canDeleteObj");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(object.getAbsoluteNumber());
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), null);
        }
        return response.equals(RESPONSE_OK);

    }

    /**
     * Edit-permission query with the reply handling of canRead.
     */
    public synchronized boolean canEdit(IDatabaseItemAdapter item) throws ConnectionException {
        if (item == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("canEdit");
        connection.writeSendRequestToSocket(item.getUniqueID());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
        	return false;
        }
        return response.equals("<_OK_>");
    }

    /**
     * Forwards the link module's unique id to openReadMode(String); the instance lock is
     * reentrant, so the nested synchronized call does not block.
     */
    @Deprecated
    public synchronized boolean openReadMode(LinkModule lmodule) throws ConnectionException {
        if (lmodule == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        return openReadMode(lmodule.getUniqueID());
    }

    /**
     * Forwards the link module's unique id to openEditMode(String).
     */
    @Deprecated
    public synchronized boolean openEditMode(LinkModule lmodule) throws ConnectionException {
        if (lmodule == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        return openEditMode(lmodule.getUniqueID());

    }

    /**
     * Forwards the link module's unique id to closeEditMode(String).
     */
    @Deprecated
    public synchronized boolean closeEditMode(LinkModule lmodule) throws ConnectionException {
        if (lmodule == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        return closeEditMode(lmodule.getUniqueID());
    }

    /**
     * Closes a link module through the same closeModule(String) command used for modules.
     */
    @Deprecated
    public synchronized boolean closeLinkModule(LinkModule lmodule) throws ConnectionException {
        if (lmodule == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        return closeModule(lmodule.getUniqueID());
    }

    /**
     * Returns the item's description text; an empty reply gives "" rather than null.
     */
    public synchronized String getItemDescription(IDatabaseItemAdapter item) throws ConnectionException {
        if (item == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }

        checkConnection();
        connection.writeSendRequestToSocket("getItemDesc");
        connection.writeSendRequestToSocket(item.getUniqueID());
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
		if (response.isEmpty()) {
        	return "";
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), null);
        }
        return response;
    }

    /**
     * Lists links arriving at doorsObject; each Link gets doorsObject as its target entry and its
     * module as target table.
     */
    public synchronized List<ILinkAdapter> getIncommingLinks(DoorsObject doorsObject) throws ConnectionException {
        if (doorsObject == null || doorsObject.getTable() == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        List<ILinkAdapter> retLinks = new ArrayList<ILinkAdapter>();
        connection.writeSendRequestToSocket("getInLinks");
        connection.writeSendRequestToSocket(doorsObject.getTable().getUniqueID());
        connection.writeSendRequestToSocket(doorsObject.getAbsoluteNumber());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
            return retLinks;
        }
        // No incoming links gives an empty list; null is returned only when handleError lets an
        // invalid-attribute error through.
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), doorsObject.getTable());
            return null;
        }

        // Each record needs at least three RESPONSE_SEP_B fields: link module id, source module id
        // and source absolute number; fewer fields throw ArrayIndexOutOfBoundsException.
        String[] uniqueIDs = response.split(RESPONSE_SEP_A);

        for (String uids : uniqueIDs) {
            String[] ids = uids.split(RESPONSE_SEP_B);
            // The source entry id is module id, ':' and absolute number: "L1<_B>M2<_B>17" gives
            // source table M2 and source entry "M2:17".
            Link link = new Link(ids[0], ids[1], doorsObject.getTable().getUniqueID(), ids[1] + ":" + ids[2], doorsObject.getUniqueID(), database);
            link.setTargetTableEntry(doorsObject);
            link.setTargetTable(doorsObject.getTable());
            retLinks.add(link);
        }
        return retLinks;
    }

    /**
     * Mirror of getIncommingLinks: doorsObject is the source, and the record's second and third
     * fields name the target module and object.
     */
    public synchronized List<ILinkAdapter> getOutgoingLinks(DoorsObject doorsObject) throws ConnectionException {
        if (doorsObject == null || doorsObject.getTable() == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        List<ILinkAdapter> retLinks = new ArrayList<ILinkAdapter>();
        connection.writeSendRequestToSocket("getOutLinks");
        connection.writeSendRequestToSocket(doorsObject.getTable().getUniqueID());
        connection.writeSendRequestToSocket(doorsObject.getAbsoluteNumber());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
            return retLinks;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), doorsObject.getTable());
            return null;
        }

        String[] uniqueIDs = response.split(RESPONSE_SEP_A);

        for (String uids : uniqueIDs) {
            String[] ids = uids.split(RESPONSE_SEP_B);
            // "L1<_B>M5<_B>3" gives target table M5 and target entry "M5:3", with doorsObject's
            // own ids on the source side.
            Link link = new Link(ids[0], doorsObject.getTable().getUniqueID(), ids[1], doorsObject.getUniqueID(), ids[1] + ":" + ids[2], database);
            link.setSourceTableEntry(doorsObject);
            link.setSourceTable(doorsObject.getTable());
            retLinks.add(link);
        }
        return retLinks;
    }

    /**
     * Forwards the module's unique id to closeModule(String).
     */
    @Deprecated
    public synchronized boolean closeModule(Module module) throws ConnectionException {
        if (module == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
    	return closeModule(module.getUniqueID());
    }

    /**
     * Closes a module by unique id; a reply containing EXCEPTION_PREFIX anywhere gives false
     * without handleError, so this command reports errors through its result rather than an
     * exception.
     */
    public synchronized boolean closeModule(String uniqueModuleID) throws ConnectionException {
        if (uniqueModuleID == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("closeModule");
        connection.writeSendRequestToSocket(uniqueModuleID);
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("") || response.contains(EXCEPTION_PREFIX)) {
            return false;
        }
        return response.equals(RESPONSE_OK);
    }

    /**
     * Closes a baseline, sending both its unique id and its basic unique id; error replies give
     * false as in closeModule.
     */
    public synchronized boolean closeBaseline(BaselineModule module) throws ConnectionException {
        if (module == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("closeBaseline");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(module.getBasicUniqueID());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("") || response.contains(EXCEPTION_PREFIX)) {
            return false;
        }
        return response.equals(RESPONSE_OK);
    }

    /**
     * Forwards the module's unique id to closeEditMode(String).
     */
    @Deprecated
    public synchronized boolean closeEditMode(Module module) throws ConnectionException {
        if (module == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
    	return closeEditMode(module.getUniqueID());
    }
    /**
     * Leaves edit mode; an error reply is not examined and gives false because it differs from
     * RESPONSE_OK.
     */
    public synchronized boolean closeEditMode(String uniqueModuleID) throws ConnectionException {
        if (uniqueModuleID == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("closeEditMode");
        connection.writeSendRequestToSocket(uniqueModuleID);
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
        	return false;
        }
        return response.equals(RESPONSE_OK);
    }

    /**
     * Creates a top-level object and passes the reply text as the new object's second constructor
     * argument, with no parent and a false flag; an empty reply gives null.
     */
    public synchronized DoorsObject createObject(Module module) throws ConnectionException {
        if (module == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }

        checkConnection();

        connection.writeSendRequestToSocket("createTopObj");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
		if (response.isEmpty() || response.equals("")) {
        	return null;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
        }
        return new DoorsObject(module, response, null, false, this);
    }

    /**
     * Creates an object below parentObject, addressed by its absolute number, and builds it with
     * parentObject as parent and the reply text as second constructor argument.
     */
    public synchronized DoorsObject createObject(Module module, DoorsObject parentObject) throws ConnectionException {
        if (module == null || parentObject == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }

        checkConnection();

        connection.writeSendRequestToSocket("createObj");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(parentObject.getAbsoluteNumber());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
		if (response.isEmpty() || response.equals("")) {
        	return null;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
        }

        return new DoorsObject(module, response, parentObject, false, this);
    }

    /**
     * Sends "softDeleteObj" for one object; true only for RESPONSE_OK, false for an empty reply.
     */
    public synchronized boolean softDeleteObject(Module module, DoorsObject objToDelete) throws ConnectionException {
        if (module == null || objToDelete == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }

        checkConnection();

        connection.writeSendRequestToSocket("softDeleteObj");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(objToDelete.getAbsoluteNumber());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
		if (response.isEmpty() || response.equals("")) {
        	return false;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
        }

        return response.equals(RESPONSE_OK);
    }

    /**
     * Same as softDeleteObject but with the "deleteObj" command.
     */
    public synchronized boolean deleteObject(Module module, DoorsObject objToDelete) throws ConnectionException {
        if (module == null || objToDelete == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }

        checkConnection();

        connection.writeSendRequestToSocket("deleteObj");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(objToDelete.getAbsoluteNumber());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
		if (response.isEmpty() || response.equals("")) {
        	return false;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
        }

        return response.equals(RESPONSE_OK);
    }


    /**
     * Creates a non-enum attribute and, on an empty reply, returns a locally built
     * AttributeAdapter with limits chosen by type; enum types must go through createEnumAttribute.
     */
    public synchronized AttributeAdapter createAttribute(Module module, String attributeId, AttributeAdapterType attributeType, boolean moduleAttribute, boolean objectAttribute) throws ConnectionException {
        if (module == null || attributeId == null || attributeType == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        if (attributeType.equals(AttributeAdapterType.SINGLEENUM) || attributeType.equals(AttributeAdapterType.MULTIENUM)) {
            throw new InvalidArgumentException("Invalid argument: " + " function should not be used for enum attributes");
        }
        // An attribute belonging to neither modules nor objects is not requested: the method
        // returns null before checkConnection, without contacting the server.
        if (!moduleAttribute && !objectAttribute) {
            return null;
        }

        checkConnection();
        connection.writeSendRequestToSocket("createAtt");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(attributeId);
        // The type goes through getStringFromAttributeType, so LONG, FLOAT and DOUBLE are all sent
        // as "Real".
        connection.writeSendRequestToSocket(getStringFromAttributeType(attributeType));
        // Booleans travel as the text "true" or "false" through string concatenation.
        connection.writeSendRequestToSocket("" + moduleAttribute);
        connection.writeSendRequestToSocket("" + objectAttribute);
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
        int max_chars = -1;
        int max_dec_places = 0;
        // Success is an empty reply. Limits then are STRING 768/0, DOUBLE or FLOAT -1/-1,
        // RICH_TEXT 768 characters, and every other type keeps the initial -1/0.
        if (response.isEmpty() || response.equals("")) {
            if (attributeType.equals(AttributeAdapterType.STRING)) {
                max_chars = STRING_MAX_CHARS;
                max_dec_places = 0;
            } else if (attributeType.equals(AttributeAdapterType.DOUBLE) || attributeType.equals(AttributeAdapterType.FLOAT)) {
                max_chars = DOUBLE_MAX_CHARS;
                max_dec_places = DOUBLE_MAX_DEC_PLACES;
            } else if (AttributeAdapterType.RICH_TEXT.equals(attributeType)) {
                max_chars = STRING_MAX_CHARS;
            }
            return new AttributeAdapter(attributeId, attributeType, moduleAttribute, objectAttribute, false, true, max_chars, max_dec_places);
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
        }
        // A non-empty reply without the error prefix, or an invalid-attribute error that
        // handleError lets through, returns null.
        return null;
    }

    /**
     * Creates a SINGLEENUM or MULTIENUM attribute with the given values; an empty reply returns a
     * local adapter limited to ENUM_MAX_CHARS, and any other non-throwing reply returns null.
     */
    public synchronized AttributeAdapter createEnumAttribute(Module module, String attributeId, AttributeAdapterType attributeType, boolean moduleAttribute, boolean objectAttribute, List<Object> enumValues) throws ConnectionException {
        if (module == null || attributeId == null || enumValues == null || attributeType == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        if (!attributeType.equals(AttributeAdapterType.SINGLEENUM) && !attributeType.equals(AttributeAdapterType.MULTIENUM)) {
            throw new InvalidArgumentException("Invalid argument: wrong attribute type");
        }
        if (!moduleAttribute && !objectAttribute) {
            return null;
        }

        checkConnection();
        connection.writeSendRequestToSocket("createEnumAtt");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(attributeId);
        // Both enum types have direct entries in attributeTypeToNameMap, so this plain get finds a
        // name for them.
        connection.writeSendRequestToSocket(attributeTypeToNameMap.get(attributeType));
        connection.writeSendRequestToSocket("" + moduleAttribute);
        connection.writeSendRequestToSocket("" + objectAttribute);
        // The value count precedes the values, each sent as its toString(): ["Low", "High"]
        // becomes the parts "2", "Low", "High".
        connection.writeSendRequestToSocket(enumValues.size() + "");
        for (Object obj : enumValues) {
            connection.writeSendRequestToSocket(obj.toString());
        }
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
        int max_chars = ENUM_MAX_CHARS;
        int max_dec_places = 0;
        if (response.isEmpty() || response.equals("")) {
            return new AttributeAdapter(attributeId, attributeType, moduleAttribute, objectAttribute, false, true, max_chars, max_dec_places);
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
        }
        return null;
    }

    /**
     * Deletes an attribute by id; true only for RESPONSE_OK.
     */
    public synchronized boolean deleteAttribute(Module module, AttributeAdapter attribute) throws ConnectionException {
        if (module == null || attribute == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }

        checkConnection();
        connection.writeSendRequestToSocket("deleteAtt");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(attribute.getId());
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
		if (response.isEmpty() || response.equals("")) {
        	return false;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
        }
        return response.equals(RESPONSE_OK);
    }

    /**
     * Reads one object attribute value and parses it by attribute.getType(); this takes two round
     * trips, an existence check and then the value request.
     */
    public synchronized Object getAttributeValue(Module module, DoorsObject dObject, AttributeAdapter attribute) throws ConnectionException {
        if (module == null || dObject == null || attribute == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        // objectAttributeExists also returns false for an empty reply, so an unknown attribute is
        // refused here with InvalidArgumentException before the value is requested.
        if (!objectAttributeExists(module, attribute.getId())) {
            throw new InvalidArgumentException("Invalid argument: attribute doesn't exists (" + attribute.getId()+ ")");
        }

        checkConnection();
        connection.writeSendRequestToSocket("getAttVal");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(dObject.getAbsoluteNumber());
        connection.writeSendRequestToSocket(attribute.getId());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();

        // An empty reply and EMPTY_FLAG both mean no value and return null before the type is
        // examined.
        if (response.isEmpty() || EMPTY_FLAG.equals(response)) {
        	return null;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
        }
        if (attribute.getType() == null) {
        	throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        // A FILEPATH reply is treated as a file path and recorded in TMP_RESOURCES so cleanup()
        // can delete the file.
        if (attribute.getType().isA(AttributeAdapterType.FILEPATH)) {
        	TMP_RESOURCES.add(response);
        }
        return parseResponse(attribute.getType(), response);
    }

    /**
     * Returns the picture file paths for one object's attribute and records each for cleanup(); an
     * error reply raises UnknownErrorException through checkResponse, with none of handleError's
     * lock handling.
     */
    public synchronized List<String> getAttributePictures(Module module, DoorsObject dObject, AttributeAdapter attribute) throws ConnectionException {
        if (module == null || dObject == null || attribute == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        if (!objectAttributeExists(module, attribute.getId())) {
            throw new InvalidArgumentException("Invalid argument: attribute doesn't exists!");
        }

        checkConnection();
        connection.writeSendRequestToSocket("getAttributePictures");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(dObject.getAbsoluteNumber());
        connection.writeSendRequestToSocket(attribute.getId());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        checkResponse(response);

        List<String> paths = new ArrayList<String>();
        // Paths are separated by RESPONSE_SEP_A and empty parts skipped, so an empty reply gives
        // an empty list.
        for (String rawPath : response.split(RESPONSE_SEP_A)) {
            if (rawPath.isEmpty()) {
                continue;
            }
            paths.add(rawPath);
            TMP_RESOURCES.add(rawPath);
        }
        return paths;
    }

    /**
     * Returns the path of the object's picture, or null for an empty or EMPTY_FLAG reply; a
     * returned path is recorded for cleanup().
     */
    public synchronized String getObjectPicture(Module module, DoorsObject dObject) throws ConnectionException {
        if (module == null || dObject == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }

        checkConnection();
        connection.writeSendRequestToSocket("getObjectPicture");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(dObject.getAbsoluteNumber());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        // The error check comes before the empty check, so an error reply throws instead of being
        // returned as a path.
        checkResponse(response);

        if (response.isEmpty() || EMPTY_FLAG.equals(response)) {
        	return null;
        }
        TMP_RESOURCES.add(response);
        return response;
    }

    /**
     * Turns reply text into the Java value for the attribute type; null or EMPTY_FLAG gives null,
     * and number parse failures become UnknownErrorException carrying the NumberFormatException
     * message.
     */
    private synchronized Object parseResponse(AttributeAdapterType type, String response) throws ConnectionException {
        if (type == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        if (response == null || response.equals(EMPTY_FLAG)) return null;
        switch (type) {
            case FILEPATH:
            	return response;
            // "42" gives the Long 42, while "4.2" fails here with UnknownErrorException; FLOAT and
            // DOUBLE accept "4.2".
            case LONG:
           		try{
           			return Long.parseLong(response);
           		} catch (NumberFormatException ex) {
           			throw new UnknownErrorException(ex.getMessage());
           		}
            case INTEGER   :
            	try{
           			return Integer.parseInt(response);
           		} catch (NumberFormatException ex) {
           			throw new UnknownErrorException(ex.getMessage());
           		}
            case FLOAT:
            	try{
           			return Float.parseFloat(response);
           		} catch (NumberFormatException ex) {
           			throw new UnknownErrorException(ex.getMessage());
           		}
            case DOUBLE:
            	try{
           			return Double.parseDouble(response);
           		} catch (NumberFormatException ex) {
           			throw new UnknownErrorException(ex.getMessage());
           		}
            // Tries the date-only pattern first and, on any exception, the date-time pattern; only
            // when both fail does it throw, with the reply text in the message.
            case DATE:
            try {
            	return dateFormatter.parse(response);
            } catch (Exception e) {
            	try {
            		return dateTimeFormatter.parse(response);
            	} catch (ParseException e1) {
            		throw new UnknownErrorException("Unparseable date: " + response + "\nException:" + e1.getMessage());
            	}
            }
            // Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
            // such as "1" or "yes", gives false.
            case BOOLEAN:       return Boolean.parseBoolean(response);
            // Multi-valued enums arrive one value per line: "Red\nBlue" gives [Red, Blue], and a
            // trailing newline adds no empty entry because split drops trailing empty parts.
            case MULTIENUM : List<String> list = new LinkedList<String>();
								Collections.addAll(list, response.split("\n"));
        						return list;
            // Single-valued enums, STRING, RICH_TEXT and any type without its own case are
            // returned as the raw text.
            case SINGLEENUM:
        	default:
            return response;
        }
    }

    /**
     * Like getAttributeValue but returns the reply text unparsed, with "" for an empty or
     * EMPTY_FLAG reply.
     */
    public synchronized String getAttributeValueFlat(Module module, DoorsObject dObject, AttributeAdapter attribute) throws ConnectionException {
        if (module == null || dObject == null || attribute == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection(); // getAttExists will check connection
        if (!objectAttributeExists(module, attribute.getId())) {
            throw new InvalidArgumentException("Invalid argument: attribute doesn't exist!");
        }

        connection.writeSendRequestToSocket("getAttValFlat");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(dObject.getAbsoluteNumber());
        connection.writeSendRequestToSocket(attribute.getId());
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();

        if (response.isEmpty() || EMPTY_FLAG.equals(response)) {
        	return "";
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
        }
        if (attribute.getType() == null) {
        	throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        // FILEPATH values are recorded for cleanup() even though the text is returned unparsed.
        if (attribute.getType().isA(AttributeAdapterType.FILEPATH)) {
        	TMP_RESOURCES.add(response);
        }
        return response;
    }

    /**
     * Fetches several attribute values of one object in a single request and stores each through
     * dObject.addAttributeValue; composed attributes are replaced by their leaf attributes, so
     * values are stored under the leaves.
     */
    public synchronized void getAttributeValues(Module module, DoorsObject dObject, List<AttributeAdapter> getList) throws ConnectionException {
    	List<AttributeAdapter> requestList = new ArrayList<AttributeAdapter>();
    	if (module == null || dObject == null || getList == null) {
    		throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
    	}
    	checkConnection();

    	LinkedList<AttributeAdapter> composedAttributes = new LinkedList<AttributeAdapter>();
    	// Top-level plain attributes are added as given, and only leaves reached through
    	// composites are checked against the list: [A, C(B, A)] requests A and B once each, while
    	// [A, A] requests A twice.
    	for (AttributeAdapter att : getList) {
    		if (att == null) {
    			throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
    		}
    		if (att instanceof ComposedAttributeAdapter) {
    			composedAttributes.add(att);
    		} else {
    			requestList.add(att);
    		}
    	}

    	// Breadth-first walk: nested composites go to the back of the queue until only leaves
    	// remain, so composites of any depth are flattened.
    	while(!composedAttributes.isEmpty()) {
    		ComposedAttributeAdapter att = (ComposedAttributeAdapter)composedAttributes.poll();
    		for (AttributeAdapter compAtt : att.getAttributes()) {
    			if( compAtt instanceof ComposedAttributeAdapter) {
    				composedAttributes.add(compAtt);
    			} else if (!requestList.contains(compAtt)) {
    				requestList.add(compAtt);
    			}
    		}
    	}

    	connection.writeSendRequestToSocket("getAttVals");
    	connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(dObject.getAbsoluteNumber());

        // Ids are sent in requestList order, and the reply values are matched back by position in
        // that same order.
        for (AttributeAdapter attribute : requestList) {
            connection.writeSendRequestToSocket(attribute.getId());
        }
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
        if (response.isEmpty()) {
            //All attributns delivered by the service are null.
            return;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
        }
        // The reply must hold one RESPONSE_SEP_A part per requested id; fewer parts raise
        // ArrayIndexOutOfBoundsException partway through storing.
        String[] rawValues = response.split(RESPONSE_SEP_A);
        int valIndex = 0;
        Object value;
        for (AttributeAdapter attribute : requestList) {

        	// EMPTY_FLAG stores an adapter wrapping null instead of skipping the attribute.
        	if (EMPTY_FLAG.equals(rawValues[valIndex])) {
        		value = null;
       		} else {
       			value = parseResponse(attribute.getType(), rawValues[valIndex]);
       		}
        	dObject.addAttributeValue(attribute, new AttributeValueAdapter(value));

        	// For FILEPATH attributes the raw part, not the parsed value, is recorded in
        	// TMP_RESOURCES.
        	if (attribute.getType().isA(AttributeAdapterType.FILEPATH)) {
            	TMP_RESOURCES.add(rawValues[valIndex]);
            }
        	valIndex++;
        }

    }


    /**
     * Like getAttributeValues but stores raw text through addFlatAttributeValue, with "" for
     * EMPTY_FLAG.
     */
    public synchronized void getAttributeValuesFlat(Module module, DoorsObject dObject, List<AttributeAdapter> getList) throws ConnectionException {
        List<AttributeAdapter> requestList = new ArrayList<AttributeAdapter>();
        if (module == null || dObject == null || getList == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        //Remove duplicates
        for (AttributeAdapter att : getList) {
            if (att == null) {
                throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
            }
            // Only one level of composites is expanded: a composite nested inside another is sent
            // under its own id, whereas getAttributeValues flattens down to leaves.
            if (att instanceof ComposedAttributeAdapter) {
                for (AttributeAdapter compAtt : ((ComposedAttributeAdapter) att).getAttributes()) {
                    if (!requestList.contains(compAtt)) {
                        requestList.add(compAtt);
                    }
                }
            } else {
                // Plain attributes are added without the duplicate check applied to composite
                // members.
                requestList.add(att);
            }

        }

        connection.writeSendRequestToSocket("getAttValsFlat");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(dObject.getAbsoluteNumber());

        for (AttributeAdapter attribute : requestList) {
            connection.writeSendRequestToSocket(attribute.getId());
        }
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
        if (response.isEmpty()) {
            //All attributns delivered by the service are null.
            return;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
        }
        String[] vals = response.split(RESPONSE_SEP_A);
        int valIndex = 0;
        for (AttributeAdapter attribute : requestList) {
            String value = vals[valIndex];
            // EMPTY_FLAG is stored as an empty string rather than null.
            if (EMPTY_FLAG.equals(value)) {
                dObject.addFlatAttributeValue(attribute,new AttributeValueAdapter(""));
            } else {
                dObject.addFlatAttributeValue(attribute,new AttributeValueAdapter(value));
            }
            // The type is checked only after the value is stored, so a null type throws with that
            // value already added to dObject.
            if (attribute.getType() == null) {
                throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
            }
            if (attribute.getType().isA(AttributeAdapterType.FILEPATH)) {
                TMP_RESOURCES.add(value);
            }
            valIndex++;
        }

    }

    /**
     * Lists the module's baselines as "major.minor.suffix" strings; an empty reply gives an empty
     * list.
     */
    public synchronized List<String> getBaselines(Module mod) throws ConnectionException {
        if (mod == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("getBaseLines");
        connection.writeSendRequestToSocket(mod.getUniqueID());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
        	return new ArrayList<String>();
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), mod);
            // Reached only when handleError returns for an invalid-attribute error.
            return null;
        }

        List<String> retList = new ArrayList<String>();
        for (String baselineString : response.split(RESPONSE_SEP_A)) {
            String[] baseLineParts = baselineString.split(RESPONSE_SEP_B);
            // "1<_B>2<_B>a" gives "1.2.a"; an EMPTY_FLAG suffix keeps the trailing dot, so
            // "1<_B>0<_B><__>" gives "1.0.".
            retList.add(baseLineParts[0] + "." + baseLineParts[1] + "." + (baseLineParts[2].equals(EMPTY_FLAG) ? "" : baseLineParts[2]));
        }
        return retList;
    }

    /**
     * Reads one module attribute value; an empty reply gives an adapter wrapping null, and
     * EMPTY_FLAG also ends as null through parseResponse.
     */
    public synchronized AttributeValueAdapter getModuleAttributeValue(Module module, AttributeAdapter attribute) throws ConnectionException {
        if (module == null || attribute == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        // The existence check is its own round trip and asks about module attributes, so an
        // attribute that exists only on objects is refused here.
        if (!moduleAttributeExists(module, attribute.getId())) {
            throw new InvalidArgumentException("Invalid argument: Attribute not found");
        }

        connection.writeSendRequestToSocket("getModAtt");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(attribute.getId());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();

        if (response.isEmpty()) {
            return new AttributeValueAdapter(null);
        }

        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
            return null;
        }
        //parse object values;
        Object value = parseResponse(attribute.getType(), response);
        return new AttributeValueAdapter(value);
    }

    /**
     * Lists the module's views with their columns, then attaches filters through a second request
     * in addFilters.
     */
    public synchronized List<ModuleView> getViews(Module module) throws ConnectionException {
        if (module == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }

        checkConnection();

        connection.writeSendRequestToSocket("getViews");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
            return null;
        }

        // Part 0 of the reply is skipped. The -1 limit keeps trailing empty parts, so a trailing
        // separator becomes a view with an empty name and no columns.
        String[] rawViews = response.split(RESPONSE_SEP_A, -1);
        List<ModuleView> views = new ArrayList<ModuleView>(rawViews.length);
        for (int i = 1; i < rawViews.length; i++) {
            // Field 0 of a view record is the view name; each later field is one column.
            String[] rawColumns = rawViews[i].split(RESPONSE_SEP_B);
            List<ColumnAdapter> columns = new ArrayList<ColumnAdapter>(rawColumns.length - 1);
            for (int j = 1; j < rawColumns.length; j++) {
                // A column needs exactly three RESPONSE_SEP_C fields, title, attribute id and
                // width: "Heading<_C>Object Text<_C>200" gives a column titled Heading over the
                // attribute the module resolves for "Object Text", 200 wide.
                String[] values = rawColumns[j].split(RESPONSE_SEP_C);
                if (values.length != 3) {
                    continue;
                }
                // Columns whose attribute the module does not resolve, or whose width is not an
                // integer, are dropped without error.
                AttributeAdapter attribute = module.getTableEntryAttribute(values[1]);
                if (attribute == null) {
                    continue;
                }
                int width;
                try {
                    width = Integer.parseInt(values[2]);
                } catch (NumberFormatException nex) {
                    continue;
                }
                // An untitled column over the composed header attribute takes the title "Object
                // Header", the name getAttributeList gives that composite.
                if (values[0].isEmpty() && values[1].equals("internal-header-attribute-id")) {
                    values[0] = "Object Header";
                }
                columns.add(new ColumnAdapter(values[0], attribute, width));
            }
            views.add(new ModuleView(rawColumns[0], columns, module, this));
        }
        // addFilters throws ConnectionClosedException when a filter names a view missing from this
        // list, which fails the whole call.
        addFilters(module, views);
        return views;
    }


    /**
     * Returns the ids of objects visible in a view, addressed by module id and view name; part 0
     * of the reply is skipped as in getViews.
     */
    public synchronized Set<String> getVisibleObjectIds(ModuleView moduleView) throws ConnectionException {
        if (moduleView == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }

        checkConnection();
        String moduleId = moduleView.getModule().getUniqueID();
        connection.writeSendRequestToSocket("getVisibleObjectIds");
        connection.writeSendRequestToSocket(moduleId);
        connection.writeSendRequestToSocket(moduleView.getName());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), moduleView.getModule());
            return null;
        }

        // "x<_A>4<_A>9" gives {4, 9}; with the -1 limit a trailing separator adds an empty id.
        String[] rawObjIds = response.split(RESPONSE_SEP_A, -1);
        Set<String> ids = new HashSet<String>(rawObjIds.length);
        for (int i = 1; i < rawObjIds.length; i++) {
            ids.add(rawObjIds[i]);
        }
        return ids;
    }

    /**
     * Lists the values of an enum attribute's type; an empty reply gives an empty ArrayList.
     */
    public synchronized List<String> getEnumTypeValuesFromAttribute (Module module, String attributeName) throws ConnectionException{
        if (module == null || attributeName == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();

        connection.writeSendRequestToSocket("getEnumTypeVals");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(attributeName);
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
            return new ArrayList<String>();
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
            return null;
        }
        String[] items = response.split(RESPONSE_SEP_A);
        // Arrays.asList returns a fixed-size list over the split array, so callers cannot add or
        // remove values from the result.
        return Arrays.asList(items);
    }

    /**
     * Returns the item's URL; an empty reply gives null and an error reply becomes
     * ItemNotFoundException directly, bypassing handleError.
     */
    public synchronized String getDBItemURL(IDatabaseItemAdapter item) throws ConnectionException {
        if (item == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();

        connection.writeSendRequestToSocket("getDBItemURL");
        connection.writeSendRequestToSocket(item.getUniqueID());
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
        if (response.isEmpty()) {
            return null;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
        	throw new ItemNotFoundException(response.substring(EXCEPTION_PREFIX.length()));
        }
        return response;
    }

    /**
     * Generic request: each argument becomes one part in the order given, getTableEntries passing
     * the command name first, and the raw reply is wrapped in a Response for the caller to parse.
     */
    public synchronized Response get(String... args) throws ConnectionException{
        checkConnection();
        for (String arg : args) {
            connection.writeSendRequestToSocket(arg);
        }
        connection.finishSendRequest();
        return new Response(connection.readTextFromSocket());
    }

    /**
     * Loads all of the module's objects in one request and rebuilds their hierarchy from a flat
     * list of entries that each carry a level, returning the top-level objects.
     */
    public synchronized List<DoorsObject> getTableEntries(Module module) throws ConnectionException {
        if (module == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        if(module.isDeleted()){
        	throw new InvalidArgumentException("Invalid argument: module is deleted");
        }

        // get() runs checkConnection itself, so no separate call is made here.
        Response response = get("getTableEntries", module.getUniqueID());
        List<DoorsObject> topObjects = new ArrayList<DoorsObject>();

        if (response.isEmpty()) {
            return topObjects;
        }

        DoorsObject newObj;
        DoorsObject parentObj;
        Stack<DoorsObject> objectStack = new Stack<DoorsObject>();
        int level;
        // Entries must come parent before child, since a parent is searched for only among objects
        // already built.
        for (Response entry : response.getEntries()) {
            entry.checkEntries(7);
            // Entry fields: 0 kind letter, 1 to 4 constructor strings, 5 a boolean flag, 6 the
            // level that places the object.
            level = entry.getEntry(6).getInt();

            parentObj = null;
            // Pops stacked objects whose getLevel() is not below the new level; the first one left
            // with a smaller level is the parent. With getLevel() matching levels 1, 2, 2, 1: A is
            // top, B goes under A, C under A after B is popped, and D is top after C and A are
            // popped.
            while (!objectStack.isEmpty()) {
                parentObj = objectStack.peek();
                if (level - parentObj.getLevel() > 0) {
                    break;
                }
                objectStack.pop();
                parentObj = null;
            }

            // "c", "r" and "t" build CellObject, RowObject and TableObject, and any other kind a
            // plain DoorsObject; row and table objects take only field 2 of the three strings.
            switch (entry.getEntry(0).getString()) {
                case "c":
                    newObj = new CellObject(module, entry.getEntry(1).getString(), parentObj, Boolean.parseBoolean(entry.getEntry(5).getString()), this, entry.getEntry(2).getString(), entry.getEntry(3).getString(), entry.getEntry(4).getString(), new LinkedList<>());
                    break;
                case "r":
                    newObj = new RowObject(module, entry.getEntry(1).getString(), parentObj, Boolean.parseBoolean(entry.getEntry(5).getString()), this, entry.getEntry(2).getString());
                    break;
                case "t":
                    newObj = new TableObject(module, entry.getEntry(1).getString(), parentObj, Boolean.parseBoolean(entry.getEntry(5).getString()), this, entry.getEntry(2).getString());
                    break;
                default:
                    newObj = new DoorsObject(module, entry.getEntry(1).getString(), parentObj, Boolean.parseBoolean(entry.getEntry(5).getString()), this, entry.getEntry(2).getString(), entry.getEntry(3).getString(), entry.getEntry(4).getString(), new LinkedList<>());

            }
            //Add new object to its parent, or as top object
            objectStack.push(newObj);
            // The new object was pushed whether or not it has a parent, so it can be the parent of
            // the next deeper entry.
            if (parentObj == null) {
                topObjects.add(newObj);
            } else {
                parentObj.getChildren().add(newObj);
            }
        }

        return topObjects;
    }

    /**
     * Lists the module's top-level objects from RESPONSE_SEP_A records as plain DoorsObjects,
     * without the level-based hierarchy of getTableEntries.
     */
    public synchronized List<DoorsObject> getTopObjects(Module module) throws ConnectionException {
        if (module == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        // Here checkConnection runs before the deleted check, so the connection is checked, and
        // opened if needed, before a deleted module is refused.
        if(module.isDeleted()){
        	throw new InvalidArgumentException("Invalid argument: module is deleted");
        }
        connection.writeSendRequestToSocket("getTopObjs");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        List<DoorsObject> objList = new ArrayList<DoorsObject>();
        if (response.isEmpty() || response.equals("")) {
            return objList;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
            return null;
        }

        String[] doorsObjData = response.split(RESPONSE_SEP_A);
        for (String data : doorsObjData) {
            if (data.isEmpty()) {
                continue;
            }
            // The limit of 5 keeps any further separators inside field 4; a record with fewer than
            // five fields throws ArrayIndexOutOfBoundsException, and field 4 equal to "true" sets
            // the flag.
            String[] numberNameAndState = data.split(RESPONSE_SEP_B, 5);
            DoorsObject newObj = new DoorsObject(module, numberNameAndState[0], null, "true".equals(numberNameAndState[4]), this, numberNameAndState[1], numberNameAndState[2], numberNameAndState[3]);
            objList.add(newObj);
        }
        return objList;
    }

    /**
     * Lists the direct children of doorsObject in reply order, each built with doorsObject as
     * parent.
     */
    public synchronized List<DoorsObject> getChildObjects(Module module, DoorsObject doorsObject) throws ConnectionException {
        if (doorsObject == null || module == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("getChildObjs");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(doorsObject.getAbsoluteNumber());
        connection.finishSendRequest();
        List<DoorsObject> objList = new LinkedList<DoorsObject>();
        String response = connection.readTextFromSocket();
        if (response.isEmpty()) {
            return objList;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
        }

        for (String data : response.split(RESPONSE_SEP_A)) {
            if (data.isEmpty()) {
                continue;
            }
            String[] numberNameAndState = data.split(RESPONSE_SEP_B, 5);
            // Same five-field record layout as getTopObjects.
            DoorsObject newObj = new DoorsObject(module, numberNameAndState[0], doorsObject, "true".equals(numberNameAndState[4]), this, numberNameAndState[1], numberNameAndState[2], numberNameAndState[3]);
            objList.add(newObj);
        }
        return objList;
    }

    /**
     * Opens a baseline of the module given by its basic unique id, sending major and minor as
     * decimal text followed by the suffix or EMPTY_FLAG.
     */
    public synchronized boolean loadBaseline (BaselineModule mod) throws ConnectionException {
        if (mod == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("loadBaseline");
        connection.writeSendRequestToSocket(mod.getBasicUniqueID());
        connection.writeSendRequestToSocket(mod.getMajor()+"");
        connection.writeSendRequestToSocket(mod.getMinor()+"");

        // A null or empty suffix is sent as EMPTY_FLAG: major 1, minor 2, no suffix gives the
        // parts "1", "2", "<__>".
        if (mod.getSuffix() != null && !mod.getSuffix().equals("")) {
        	connection.writeSendRequestToSocket(mod.getSuffix());
        } else {
            connection.writeSendRequestToSocket(EMPTY_FLAG);
        }
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), mod);
            // Reached only when handleError returns for an invalid-attribute error.
            return false;
        }
        return "<_OK_>".equals(response);
    }

    /**
     * True only for the exact reply "true"; an empty reply and an invalid-attribute error both
     * give false.
     */
    public synchronized boolean moduleAttributeExists(Module module, String attName) throws ConnectionException {
        if (module == null || attName == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("modAttExists");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(attName);
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty()) {
            return false;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
            return false;
        }
        return response.equals("true");
    }

    /**
     * Moves objToMove under parent at position index; the parts are module id, moved object's
     * number, parent's number and the index in decimal.
     */
    public synchronized boolean moveObject(Module module, DoorsObject parent, DoorsObject objToMove, int index) throws ConnectionException {
        if (module == null || parent == null || objToMove == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("moveObj");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(objToMove.getAbsoluteNumber());
        connection.writeSendRequestToSocket(parent.getAbsoluteNumber());
        connection.writeSendRequestToSocket(new StringBuilder(String.valueOf(index)).toString());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
            return false;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
            return false;
        }
        return response.equals("<_OK_>");
    }

    /**
     * Moves an object to the top level at position index, with the reply handling of moveObject.
     */
    public synchronized boolean moveObjectToTop(Module module, DoorsObject objToMove, int index) throws ConnectionException {
        if (module == null || objToMove == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();

        connection.writeSendRequestToSocket("moveObjToTop");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(objToMove.getAbsoluteNumber());
        connection.writeSendRequestToSocket(new StringBuilder(String.valueOf(index)).toString());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
            return false;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
            return false;
        }
        return response.equals("<_OK_>");
    }

    /**
     * Checks an object attribute by name with the reply handling of moduleAttributeExists; the
     * value getters call it before their own request.
     */
    public synchronized boolean objectAttributeExists(Module module, String objectAttributeName) throws ConnectionException {
        if (module == null || objectAttributeName == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("objAttExists");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(objectAttributeName);
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty()) {
            return false;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
            return false;
        }
        return response.equals("true");
    }

    /**
     * Forwards the module's unique id to openEditMode(String).
     */
    @Deprecated
    public synchronized boolean openEditMode(Module module) throws ConnectionException {
        if (module == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
    	return openEditMode(module.getUniqueID());
    }

    /**
     * Opens a module for editing; an error reply is not examined and gives false.
     */
    public synchronized boolean openEditMode(String uniqueModuleID) throws ConnectionException {
    	if (uniqueModuleID == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("openEditMode");
        connection.writeSendRequestToSocket(uniqueModuleID);
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
            return false;
        }
        return response.equals("<_OK_>");

    }

    /**
     * Forwards the module's unique id to openReadMode(String).
     */
    @Deprecated
    public synchronized boolean openReadMode(Module module) throws ConnectionException {
        if (module == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
    	return openReadMode(module.getUniqueID());
    }
    /**
     * Opens a module read-only; only RESPONSE_OK gives true.
     */
    public synchronized boolean openReadMode(String uniqueModuleID) throws ConnectionException {
    	if (uniqueModuleID == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }

    	checkConnection();
        connection.writeSendRequestToSocket("openReadMode");
        connection.writeSendRequestToSocket(uniqueModuleID);
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
		if (response.isEmpty() || response.equals("")) {
        	return false;
        }
        return response.equals("<_OK_>");
    }

    /**
     * Restores a deleted object by absolute number; true only for RESPONSE_OK.
     */
    public synchronized boolean undeleteObject(Module module, DoorsObject objToUndelete) throws ConnectionException {
        if (module == null || objToUndelete == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("undeleteObj");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(objToUndelete.getAbsoluteNumber());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
            return false;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
            return false;
        }
        return response.equals("<_OK_>");
    }




    /**
     * Writes a module attribute value as text; success is an empty reply, and any other non-error
     * reply gives false.
     */
    public synchronized boolean setModuleAttribute(Module module, AttributeAdapter moduleAttribute, AttributeValueAdapter value) throws ConnectionException {
        if (module == null || moduleAttribute == null || value == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("setModAtt");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(moduleAttribute.getId());

        // value is non-null after the check above; an empty adapter or empty string is sent as
        // EMPTY_FLAG so the server receives the marker instead of an empty part.
        if (value == null || value.isEmpty() || value.getString().equals("")) {
            connection.writeSendRequestToSocket(EMPTY_FLAG);
        } else {
            connection.writeSendRequestToSocket(value.getString());
        }
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
            return true;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
            return false;
        }

        // A reply that is neither empty nor an error counts as failure.
        return false;

    }

    /**
     * Writes an object attribute value; on an error reply the result is whatever handleError
     * returns, so an invalid-attribute error reports true just like success.
     */
    public synchronized boolean setObjectAttribute(Module module, DoorsObject dObject, AttributeAdapter attribute, String attVal) throws ConnectionException {
        if (module == null || dObject == null || attribute == null || attVal == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("setObjAtt");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(dObject.getAbsoluteNumber());
        connection.writeSendRequestToSocket(attribute.getId());
        // An empty value is sent as EMPTY_FLAG alone; any other value is sent between a
        // BIG_DATA_START_FLAG part and a BIG_DATA_END_FLAG part.
        if (attVal.equals("") || attVal.isEmpty()) {
            connection.writeSendRequestToSocket(EMPTY_FLAG);
        } else {
            connection.writeSendRequestToSocket(BIG_DATA_START_FLAG);
            connection.writeSendRequestToSocket(attVal);
            connection.writeSendRequestToSocket(BIG_DATA_END_FLAG);

        }
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
            return true;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            return handleError(response.substring(EXCEPTION_PREFIX.length()), module);
        }
        return false;
    }

    /**
     * Writes the object's image attribute with the reply handling of setObjectAttribute, but a
     * non-empty value is sent as one plain part without the big-data markers.
     */
    public synchronized boolean setObjectImageAttribute(Module module, DoorsObject dObject, String attVal) throws ConnectionException {
        if (module == null || dObject == null || attVal == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("setObjImgAtt");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(dObject.getAbsoluteNumber());
        if (attVal.equals("") || attVal.isEmpty()) {
            connection.writeSendRequestToSocket(EMPTY_FLAG);
        } else {
            connection.writeSendRequestToSocket(attVal);
        }
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
            return true;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
            return handleError(response.substring(EXCEPTION_PREFIX.length()), module);
        }
        return false;
    }

    /**
     * TABLE_LOCKED_MSG is checked first, so a text containing both markers is treated as a lock
     * error; both checks are substring matches, so the marker may sit anywhere in the text.
     */
    private boolean handleError(String errorString, Module table) throws ConnectionException{
    	//returns true for an invalid attribute error, throws otherwise
    	if (errorString.contains(TABLE_LOCKED_MSG)) {
    		// With a module, an extra isModuleLockedByMe round trip decides between
    		// TableIsLockedByMeException and NoWritePermissionException; without one the latter is
    		// thrown directly.
    		if (table!= null && isModuleLockedByMe(table)) {
    			//If a module is still locked by us, this could be a broken socket connection.
    	        throw new TableIsLockedByMeException(errorString);
            }
    		throw new NoWritePermissionException(NoWritePermissionException.ObjectType.TABLE, errorString);
        }
        if (errorString.contains(INVALID_ATTRIBUTE_MSG)) {
            return true;
        }
        throw new UnknownErrorException(errorString);
    }

    /**
     * Checks if module is locked by user or somebody else.
     *
     * @return true if locked by me. false if not locked by me
     */
    public synchronized boolean isModuleLockedByMe(Module table) throws ConnectionException {
        if (table == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();

        connection.writeSendRequestToSocket("isModuleLockedByMe");
        connection.writeSendRequestToSocket(table.getUniqueID());
        // The third part selects the mode: "false" only asks about the lock, while
        // unlockLockedModuleByMe sends "true" with the same command.
        connection.writeSendRequestToSocket("false");
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), table);
            return false;
        }
        return response.equals(RESPONSE_OK);
    }

    /**
     * Unlocks a locked by me module.
     *
     * @throws ConnectionException
     */
    public synchronized boolean unlockLockedModuleByMe(Module table) throws ConnectionException {
        if (table == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        // Shares the isModuleLockedByMe command with the query above; only the third part differs.
        connection.writeSendRequestToSocket("isModuleLockedByMe");
        connection.writeSendRequestToSocket(table.getUniqueID());
        connection.writeSendRequestToSocket("true"); //unlock
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), table);
            return false;
        }
        return response.equals(RESPONSE_OK);
    }

    /**
     * Creates a module in container and returns a Module named name with the reply text as second
     * constructor argument; null is returned only when handleError lets an invalid-attribute error
     * through.
     */
    public synchronized Module createTable(IContainerAdapter container, String name) throws ConnectionException {
        if (container == null || name == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("createNewModule");
        connection.writeSendRequestToSocket(container.getUniqueID());
        connection.writeSendRequestToSocket(name);
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();

        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), null);
            return null;
        }

        return new Module(name, response, container, false, this);
    }




    /**
     * Adds values to an attribute's enum type, sending the count and then each value's toString();
     * any reply without the error prefix, including an empty one, counts as success.
     */
    public synchronized boolean addEnumValues(Module module, AttributeAdapter attribute, List<Object> values) throws ConnectionException {
        if (attribute == null || values == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("addEnumValues");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(attribute.getId());
        connection.writeSendRequestToSocket(new StringBuilder(String.valueOf(values.size())).toString());

        for (Object object : values) {
            connection.writeSendRequestToSocket(object.toString());
        }
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
            return false;

        }
        return true;
    }

    /**
     * Counterpart of addEnumValues with the "removeEnumValues" command and the same reply
     * handling.
     */
    public synchronized boolean removeEnumValues(Module module, AttributeAdapter attribute, List<Object> values) throws ConnectionException {
        if (attribute == null || values == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("removeEnumValues");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(attribute.getId());
        connection.writeSendRequestToSocket(new StringBuilder(String.valueOf(values.size())).toString());

        for (Object object : values) {
            connection.writeSendRequestToSocket(object.toString());
        }
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
            return false;

        }
        return true;
    }

    /**
     * Parses the reply as a decimal count; an empty or non-numeric reply throws
     * NumberFormatException, and -1 is returned only when handleError returns.
     */
    public synchronized int getObjectsCount(Module module) throws ConnectionException {
        if (module == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("getObjectsCount");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
            return -1;

        }
        return Integer.valueOf(response);
    }

    /**
     * Same reply handling as getObjectsCount, for the attribute count.
     */
    public synchronized int getAttributesCount(Module module) throws ConnectionException {
        if (module == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("getAttributesCount");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
            return -1;

        }
        return Integer.valueOf(response);
    }

    /**
     * Requests the module's filters and sets each on the view with the matching name; getViews
     * calls it once its views are built.
     */
    private boolean addFilters(Module module, List<? extends IViewAdapter> views) throws ConnectionException {
        if (module == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();

        connection.writeSendRequestToSocket("getFilters");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
        if (response.startsWith(EXCEPTION_PREFIX)) {
            handleError(response.substring(EXCEPTION_PREFIX.length()), module);
            return false;
        }
        String[] rawFilters = response.split(RESPONSE_SEP_A);
        for (String filterPropertyText : rawFilters) {
            // Records are filter text and view name separated by RESPONSE_SEP_B; empty records,
            // such as the one part of an empty reply, are skipped.
            if (filterPropertyText == null || filterPropertyText.isEmpty()) continue;
            String[] filterProperties = filterPropertyText.split(RESPONSE_SEP_B);
            String filterText = filterProperties[0];
            String viewName = filterProperties[1];

            Filter newFilter = new Filter(filterText);

            boolean found = false;
            // The first view whose name equals the record's view name receives the filter; a later
            // record for the same view calls setFilter on it again.
            for (IViewAdapter view : views) {
                if (view.getName().equals(viewName)) {
                    view.setFilter(newFilter);
                    found = true;
                    break;
                }
            }
            // A filter naming a view that is not in the list fails the whole call with
            // ConnectionClosedException.
            if (!found) {
                throw new ConnectionClosedException("No view found for Filter : " + filterText + " ViewName: " + viewName);
            }
        }
        return true;
    }

    /**
     * Lists favorites from four-field records; an error reply throws UnknownErrorException through
     * checkResponse.
     */
    public synchronized List<IFavoriteAdapter> getFavorites() throws ConnectionException {
    	checkConnection();
    	connection.writeSendRequestToSocket("getFavorites");
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();

        checkResponse(response);

        String[] rawFavorites = response.split(RESPONSE_SEP_A);

        List<IFavoriteAdapter> favorites = new LinkedList<>();
        for (String favoriteText : rawFavorites) {
            String[] rawFavorite = favoriteText.split(RESPONSE_SEP_B);
            // Records without exactly four fields are skipped, including the one empty part of an
            // empty reply.
            if (rawFavorite.length != 4) continue;
            // Fields are name, trimmed of surrounding whitespace, then path, unique id and a type
            // word.
            String name = rawFavorite[0].trim();
            String path = rawFavorite[1];
            String uniqueId = rawFavorite[2];
            Class<?> type;
            // The type word selects the class stored in the Favorite; a word other than module,
            // project, link or folder skips the record.
            switch(rawFavorite[3]){
                case "module": type = Module.class; break;
                case "project": type = Project.class; break;
                case "link": type = LinkModule.class; break;
                case "folder": type = Folder.class; break;
                default: continue;
            }
            favorites.add(new Favorite(database, name, path, uniqueId, type));
        }
        return favorites;
    }

    /**
     * Formats newDate the way oldDate is written: an oldDate that parses with the date-only
     * pattern gives a result like "02 June 2014", otherwise one like "06/02/14 09:30:00"; a null
     * newDate or oldDate gives "".
     */
    public synchronized String parseToStringWithFormatter(AttributeAdapter attribute, Date newDate, String oldDate) {
        String result = "";
        if (newDate != null) {
            if (oldDate != null) {
                try {
                    // Only parse success matters and the parsed value is discarded;
                    // DateFormat.parse(String) needs only a leading match, so text trailing a
                    // valid date-only prefix still selects the date-only format.
                    dateFormatter.parse(oldDate);
                    result = dateFormatter.format(newDate);

                } catch (ParseException e) {
                    result = dateTimeFormatter.format(newDate);
                }
            }
        }
        return result;
    }

    /**
     * Throws UnknownErrorException with the text after EXCEPTION_PREFIX for an error reply and
     * returns for any other reply, with none of handleError's lock or invalid-attribute handling.
     */
    private void checkResponse(String response) throws UnknownErrorException {
        if (!response.startsWith(EXCEPTION_PREFIX)) {
            return;
        }
        int index = EXCEPTION_PREFIX.length();
        String errorMsg;
        if (response.length() >= index) {
             errorMsg = response.substring(index);
        } else {
            errorMsg = response;
        }
        throw new UnknownErrorException(errorMsg);
    }

    /**
     * Asks whether one object may be written; error replies throw through checkResponse, and other
     * replies give true only for RESPONSE_OK.
     */
    public synchronized boolean canWriteObject(Module module, DoorsObject obj) throws ConnectionException {
    	if (obj == null || module == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }

        checkConnection();

        connection.writeSendRequestToSocket("canWriteDoorsObject");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.writeSendRequestToSocket(obj.getAbsoluteNumber());
        connection.finishSendRequest();
        String response = connection.readTextFromSocket();

        checkResponse(response);

        return response.equals(RESPONSE_OK);
    }

    /**
     * Returns the URL of a baseline given by major, minor and suffix, each sent as text; the
     * suffix is sent as given, without the EMPTY_FLAG substitution loadBaseline applies, and error
     * replies become ItemNotFoundException.
     */
    public synchronized String getBaselineURL(BaselineModule baselineModule, int major, int minor, String suffix) throws ConnectionException{
        if (baselineModule == null){
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();
        connection.writeSendRequestToSocket("getBaselineURL");
        connection.writeSendRequestToSocket(baselineModule.getUniqueID());
        connection.writeSendRequestToSocket(major+"");
        connection.writeSendRequestToSocket(minor+"");
        connection.writeSendRequestToSocket(suffix);
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
        if (response.isEmpty()) {
            return null;
        }
        if (response.startsWith(EXCEPTION_PREFIX)) {
        	throw new ItemNotFoundException(response.substring(EXCEPTION_PREFIX.length()));
        }
        return response;

    }

	/**
	 * Forwards the module's unique id to openSharedMode(String).
	 */
	@Deprecated
	public synchronized boolean	openSharedMode(Module module) throws ConnectionException {
        if (module == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
		return openSharedMode(module.getUniqueID());
	}

    /**
     * Opens a module in shared mode; an error reply is not examined and gives false.
     */
    public synchronized boolean	openSharedMode(String uniqueModuleID) throws ConnectionException{
        if (uniqueModuleID == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }

        checkConnection();

        connection.writeSendRequestToSocket("openSharedMode");
        connection.writeSendRequestToSocket(uniqueModuleID);
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
            return false;
        }

        return response.equals("<_OK_>");
    }

	/**
	 * Forwards the module's unique id to closeSharedMode(String).
	 */
	@Deprecated
    public synchronized boolean	closeSharedMode(Module module) throws ConnectionException {
        if (module == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        return closeSharedMode(module.getUniqueID());
    }

    /**
     * Leaves shared mode; only RESPONSE_OK gives true.
     */
    public synchronized boolean closeSharedMode(String uniqueModuleID) throws ConnectionException {
        if (uniqueModuleID == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }

        checkConnection();

        connection.writeSendRequestToSocket("closeSharedMode");
        connection.writeSendRequestToSocket(uniqueModuleID);
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
            return false;
        }

        return response.equals("<_OK_>");
    }

    /**
     * Asks whether the module can be opened shared; an empty or non-OK reply gives false.
     */
    public synchronized boolean	canShareModule(Module module) throws ConnectionException {
        if (module == null) {
            throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
        }
        checkConnection();

        connection.writeSendRequestToSocket("canShareModule");
        connection.writeSendRequestToSocket(module.getUniqueID());
        connection.finishSendRequest();

        String response = connection.readTextFromSocket();
        if (response.isEmpty() || response.equals("")) {
            return false;
        }

        return response.equals("<_OK_>");
    }

	/**
	 * Asks whether one object can be locked; an error reply is not examined and gives false.
	 */
	public synchronized boolean canLockObject(Module module, DoorsObject object) throws ConnectionException {
		if (module == null || object == null) {
			throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
		}
		checkConnection();

		connection.writeSendRequestToSocket("canLockObject");
		connection.writeSendRequestToSocket(module.getUniqueID());
		connection.writeSendRequestToSocket(object.getAbsoluteNumber());
		connection.finishSendRequest();

		String response = connection.readTextFromSocket();

		if (response.isEmpty() || response.equals("")) {
			return false;
		}
		return response.equals("<_OK_>");
	}


	/**
	 * Locks an object and returns the ids of the objects now locked, each prefixed with the module
	 * id and ':'.
	 */
	public synchronized List<String> lockObject(Module module, DoorsObject object) throws ConnectionException {
		if (module == null || object == null) {
			throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
		}
		List<String> lockedObjects = new ArrayList<String>();
		checkConnection();

		connection.writeSendRequestToSocket("lockObject");
		connection.writeSendRequestToSocket(module.getUniqueID());
		connection.writeSendRequestToSocket(object.getAbsoluteNumber());
		connection.finishSendRequest();

		String response = connection.readTextFromSocket();

		if (response.startsWith(EXCEPTION_PREFIX)) {
	        handleError(response.substring(EXCEPTION_PREFIX.length()), module);
	    }
	    // "12<_A>13" from module M gives ["M:12", "M:13"]; an empty reply gives the single entry
	    // "M:", because splitting an empty string yields one empty part.
	    String[] lockedIds = response.split(RESPONSE_SEP_A);
	    for (String lockedId : lockedIds) {
	    	lockedObjects.add(module.getUniqueID() + ":" + lockedId);
		}
	    return lockedObjects;
	}


	/**
	 * Unlocks an object and returns the ids the server reports; null for an empty reply and an
	 * empty list for EMPTY_FLAG.
	 */
	public synchronized List<String> unlockObject(Module module, DoorsObject object) throws ConnectionException {
		if (module == null || object == null) {
			throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
		}
		List<String> lockedObjects = new ArrayList<String>();
		checkConnection();

		connection.writeSendRequestToSocket("unlockObject");
		connection.writeSendRequestToSocket(module.getUniqueID());
		connection.writeSendRequestToSocket(object.getAbsoluteNumber());
		connection.finishSendRequest();

		String response = connection.readTextFromSocket();

		// The error check runs before the empty checks, as in lockObject.
		if (response.startsWith(EXCEPTION_PREFIX)) {
	        handleError(response.substring(EXCEPTION_PREFIX.length()), module);
	    }
		if (response.isEmpty() || response.equals("")) {
			return null;
		}
		if (response.equals(EMPTY_FLAG)) {
			return lockedObjects;
		}

	    String[] lockedIds = response.split(RESPONSE_SEP_A);
	    for (String lockedId : lockedIds) {
	    	// Unlike lockObject, the ids are returned as received, without the module id prefix.
	    	lockedObjects.add(lockedId);
		}
	    return lockedObjects;
	}
	/**
	 * True only for the exact reply "true"; an invalid-attribute error that handleError lets
	 * through gives false.
	 */
	public synchronized boolean 	isDeleted(Module module, DoorsObject obj) throws ConnectionException{
		if (module == null || obj == null) {
			throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
		}

		checkConnection();

		connection.writeSendRequestToSocket("isDeletedObj");
		connection.writeSendRequestToSocket(module.getUniqueID());
		connection.writeSendRequestToSocket(obj.getAbsoluteNumber());
		connection.finishSendRequest();

		String response = connection.readTextFromSocket();
		if (response.startsWith(EXCEPTION_PREFIX)) {
			handleError(response.substring(EXCEPTION_PREFIX.length()), module);
		}
		return "true".equals(response);
	}

	/**
	 * Asks whether one object can be unlocked, with the reply handling of canLockObject.
	 */
	public synchronized boolean canUnlockObject(Module module, DoorsObject object) throws ConnectionException {
		if (module == null || object == null) {
			throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
		}
		checkConnection();

		connection.writeSendRequestToSocket("canUnlockObject");
		connection.writeSendRequestToSocket(module.getUniqueID());
		connection.writeSendRequestToSocket(object.getAbsoluteNumber());
		connection.finishSendRequest();

		String response = connection.readTextFromSocket();

		if (response.isEmpty() || response.equals("")) {
			return false;
		}
		return response.equals("<_OK_>");
	}

	/**
	 * Returns the RESPONSE_SEP_A parts of the reply as a modifiable ArrayList copy; an empty reply
	 * gives a list holding one empty string.
	 */
	public synchronized List<String> getFormattedAttributeValues(Module module, DoorsObject object) throws ConnectionException {
		if (module == null || object == null) {
			throw new InvalidArgumentException("Invalid argument: " + MSG_NULL_PARAM);
		}
		checkConnection();

		connection.writeSendRequestToSocket("getFormattedAttributes");
		connection.writeSendRequestToSocket(module.getUniqueID());
		connection.writeSendRequestToSocket(object.getAbsoluteNumber());
		connection.finishSendRequest();

		String response = connection.readTextFromSocket();

		if (response.startsWith(EXCEPTION_PREFIX)) {
			handleError(response.substring(EXCEPTION_PREFIX.length()), module);
		}
		String[] attrTitles = response.split(RESPONSE_SEP_A);
		return new ArrayList<String>(Arrays.asList(attrTitles));
	}
}
