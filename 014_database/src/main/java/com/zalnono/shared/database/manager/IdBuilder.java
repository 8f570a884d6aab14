package com.zalnono.shared.database.manager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Build the URIs for connectors.
 */
public class IdBuilder
{
	/**
	 * This separates the connector id from the serialized parameters, e.g. "csv" + "://" + "rest".
	 */
	private static final String PROTO_SPLIT = "://";

        public static final String ID_TABLE_ID = "tableID";

	/** id for table parameter */
	public static final String ID_TABLE_PATH = "table";

	/** id for object parameter */
	public static final String ID_OBJECT = "object";

	/** id-build check-mode for equal src parameters */
	public static final int EQUAL_SRC = 0;

	/** id-build check-mode for equal login parameters */
	public static final int EQUAL_LOGIN = 1;



	/**
	 * Compare two parameter ids for equality.
	 * @param params1
	 * 	params for id 1
	 * @param params2
	 * 	params for id 2
	 * @param id
	 * 	id to compare
	 * @return
	 * 	true=params are equal
	 */
	public static boolean equals(Map<String, String> params1, 
		Map<String, String> params2, String id) 
	{
		// A missing key in params1 gives false, so two absent values never count as equal.
		if(params1==null || params2==null) return false;
		String s1 = params1.get(id);
		String s2 = params2.get(id);
		if(s1==null) return false;
                return s1.equals(s2);
	}

        /**
	 * Return connector id of an id.
	 * @param id
	 * 	id of connector
	 * @return
	 * 	connector id
	 * @throws ExtensionException
	 * 	error on get connector id
	 */
	public static String getConnectorId(String id) throws ExtensionException {
		String[] split = id.split(PROTO_SPLIT, 2);
		if(split.length!=2) throw new ExtensionException("Invalid URI format.");
		return split[0];
	}

	/**
	 * Return cleaned up parameters (without table and object parameters).
	 * @param paramValues
	 * 	parameters to clean them up
	 * @return
	 * 	cleaned up parameter list
	 */
	public static Map<String, String> getCleanParams(Map<String, String> paramValues) {
		// The map is copied first, so the caller's map is left unchanged.
		paramValues = new HashMap<String, String>(paramValues);
		cleanupParams(paramValues);
		return paramValues;
	}

	/**
	 * Cleanup a parameter map.
	 * @param paramValues
	 * 	parameters to clean them up
	 */
	public static void cleanupParams(Map<String, String> paramValues) {
		paramValues.remove(ID_OBJECT);
		paramValues.remove(ID_TABLE_PATH);
	}

	/** id of connector for this builder */
	private final String connectorId;

	/**
	 * Creates new IdBuilder.
	 * @param connectorId
	 * 	id of connector for this builder
	 */
	public IdBuilder(String connectorId) {
		this.connectorId = connectorId;
	}

	/**
	 * Build an id from parameters list.
	 * @param paramValues
	 * 	parameter list
	 * @return
	 * 	id
	 * @throws ExtensionException
	 * 	error on build id if parameters are invalid
	 */
	public String getId(Map<String, String> paramValues) throws ExtensionException {
		StringBuilder sb = new StringBuilder();
		sb.append(connectorId);
		sb.append(PROTO_SPLIT);
		// Object parameters are only serialized when a table parameter is also present. Connection
		// parameters always come first.
		if(!paramValues.containsKey(ID_TABLE_PATH))
			serializeConnectionParams(sb, paramValues);
		else if(!paramValues.containsKey(ID_OBJECT)) {
			serializeConnectionParams(sb, paramValues);
			serializeTableParams(sb, paramValues);
		} else {
			serializeConnectionParams(sb, paramValues);
			serializeTableParams(sb, paramValues);
			serializeObjectParams(sb, paramValues);
		}
		return sb.toString();
	}

	protected void serializeConnectionParams(StringBuilder sb, Map<String, String> paramValues) throws ExtensionException {}

	protected void serializeTableParams(StringBuilder sb, Map<String, String> paramValues) throws ExtensionException {}

	protected void serializeObjectParams(StringBuilder sb, Map<String, String> paramValues) throws ExtensionException {}

	/**
	 * Return a parameter list parsed from an id.
	 * @param id
	 * 	id to deserialize
	 * @return
	 * 	a parameter list
	 * @throws ExtensionException
	 * 	error on parse id
	 */
	public final Map<String, String> getParams(String id) throws ExtensionException {
		String[] split = id.split(PROTO_SPLIT, 2);
		if(split.length<2) throw new ExtensionException(
				"Invalid URI prefix. Expected fromat: *://*");
		// The prefix must match this builder's connector id exactly, including case.
		if(!split[0].equals(connectorId))
			throw new ExtensionException("Invalid connector id " + 
				split[0] + ". Expected: " + connectorId);
		// The result always holds ConnectorManager.ID set to this connector id. The return value
		// of deserializeParams is ignored.
		Map<String, String> paramValues = getParams();
		deserializeParams(paramValues, split[1]);
		return paramValues;
	}

	/**
	 * Creates an empty new parameter list.
	 * @return
	 * 	parameter list
	 */
	public final Map<String, String> getParams() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put(ConnectorManager.ID, connectorId);
		return paramValues;
	}

	/**
	 * deserialize parameters from default id chain to params list.
	 * @param id
	 * 	id with serialized parameters to deserialize
	 * @param paramValues
	 * 	parameter list
	 * @return true=ok
	 */
	protected boolean deserializeParams(Map<String, String> paramValues, String id) {
		return false;
	}

	/**
	 * Return a label for current id. Label may not be unique.
	 * @param paramValues
	 * 	parameters to create id label
	 * @return
	 * 	id label
	 */
	public String getDescription(Map<String, String> paramValues) {
		return connectorId;
	}

	/**
	 * Compare two parameter lists for equality. This methods checks the common parameters.
	 * Invalid interpretation at wrong parameter-setting (e.g. compare parameters for login+table
	 * with only login parameters, true=in that case).
	 * @param params1
	 * 	parameter list 1
	 * @param params2
	 * 	parameter list 2
	 * @param mode
	 * 	type of parameter list check (e.g. only src, only login, all)
	 * @return
	 * 	true=parameter lists for common parameters are equal
	 */
	public boolean equals(Map<String, String> params1, 
		Map<String, String> params2, int mode) 
	{
            // The base builder reports false for every mode.
            return false;
	}

	/**
	 * Return parameters from query part of id.
	 * @param query
	 * 	query part of id
	 * @return
	 * 	parameters from query part
	 */
	public Map<String, String> splitQuery(String query) {
		Map<String, String> paramValues = new HashMap<String, String>();
		// The leading "?" is optional, e.g. "?a=1&b=x%20y" gives {a=1, b=x y}.
		if(query.startsWith("?")) query = query.substring(1);
		if(query.length()==0) return paramValues;
		String[] pairs = query.split("&");
		for(String pair : pairs) {
			// Every pair must contain "=", otherwise indexOf returns -1 and substring(0, -1)
			// throws. The split happens at the first "=", so "a=b=c" maps a to "b=c". A repeated
			// key keeps its last value.
			int idx = pair.indexOf("=");
			String key = pair.substring(0, idx);
			String value = pair.substring(idx + 1);
			key = decode(key);
			value = decode(value);
			paramValues.put(key, value);
		}
		return paramValues;
	}

	/**
	 * Decode id part (with ASCII(UTF8url) encoding).
	 * @param s
	 * 	encoded id part
	 * @return
	 * 	decoded id part
	 */
	public String decode(String s) {
		try {
			// URLDecoder turns "+" into a space and throws IllegalArgumentException on a malformed
			// "%" sequence.
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

	/**
	 * Encode id part (with ASCII(UTF8url) encoding).
	 * @param s
	 * 	decoded id part
	 * @return
	 * 	encoded id part
	 */
	public String encode(String s) {
		try {
			// URLEncoder writes spaces as "+", which decode() turns back into spaces.
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

}
