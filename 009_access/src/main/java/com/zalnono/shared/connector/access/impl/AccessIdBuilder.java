/*
 * Converts Access connection parameters to and from an ID string. The file path forms the base, a
 * table adds ?table= with the encoded name, and an object adds &id= with the encoded value; each
 * serialize method appends its own part to the shared StringBuilder. deserializeParams splits at
 * the first '?' and maps the query keys back into params.
 */
package com.zalnono.shared.connector.access.impl;

import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.manager.IdBuilder;

import java.util.Map;

public class AccessIdBuilder extends IdBuilder {
	public static final String PARAM_USERNAME = "username";
	public static final String ID_FILE = "file";

	public AccessIdBuilder() {
		super(AccessDatabase.DB_ID);
	}

	@Override
	public void serializeConnectionParams(StringBuilder sb,
			Map<String, String> params) throws ExtensionException {
		String file = params.get(ID_FILE);
		// With no file parameter nothing is appended, and no error is raised.
		if (file == null) {
			return;
		}
		sb.append(file);
	}

	@Override
	public void serializeTableParams(StringBuilder sb,
			Map<String, String> params) throws ExtensionException {
		String module = params.get("table");
		// Unlike the file, a missing table throws.
		if (module == null) {
			throw new ExtensionException("Missing Table");
		}
		sb.append("?").append("table").append("=");
		sb.append(encode(module));

	}

	@Override
	public void serializeObjectParams(StringBuilder sb,
			Map<String, String> params) throws ExtensionException {
		String obj = params.get("object");
		if (obj == null) {
			throw new ExtensionException("Missing Object");
		}
		// The object value is written under the query key id, and deserializeParams maps it back
		// to object.
		sb.append("&").append("id").append("=");
		sb.append(encode(obj));

	}

	@Override
	public boolean deserializeParams(Map<String, String> params, String id) {
		if (id == null) {
			return false;
		}
		
		// Example: /data/db.accdb?table=T&id=5 gives file /data/db.accdb, and the query, still
		// starting with '?', goes to splitQuery; an ID without '?' is taken whole as the file.
		int index = id.indexOf('?');
		if (index < 0) {
			params.put(ID_FILE, id);
			return true;
		}
		params.put(ID_FILE, id.substring(0, index));
		String query = id.substring(index);
		Map<String, String> queryValues = splitQuery(query);
		if (!queryValues.containsKey("table")) {
			return true;
		}
		params.put("table", queryValues.get("table"));
		// The object is read only when a table is present, because the method has already returned
		// otherwise.
		if (queryValues.containsKey("id")) {
			params.put("object", queryValues.get("id"));
		}
		return true;
	}

	@Override
	public String getDescription(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		sb.append(params.get(ID_FILE));
		return sb.toString();
	}

	@Override
	public boolean equals(Map<String, String> params1,
			Map<String, String> params2, int equalType) {
		// equalType 0 compares only the file, 1 or more also compares the username, and a negative
		// value compares nothing and returns true.
		if (equalType >= 0 && !equals(params1, params2, ID_FILE)) {
			return false;
		}
		if (equalType >= 1 && !equals(params1, params2, PARAM_USERNAME)) {
			return false;
		}
		return true;
	}
}
