/*
 * Converts Excel connection parameters to and from one id string of the form
 * path?table=name&id=object, where the table and object parts are encoded and the path is written
 * as it is.
 */
package com.zalnono.shared.database.connectors.excel;

import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.manager.IdBuilder;

import java.util.Map;

public class ExcelIdBuilder extends IdBuilder {

	/**
	 * Params key for the workbook path; ExcelDatabase reads the same key.
	 */
	public static final String ID_FILE = "file";

	public ExcelIdBuilder() {
		super("excel");
	}

	@Override
	protected void serializeConnectionParams(StringBuilder sb, Map<String, String> params) throws ExtensionException {
		String file = params.get(ID_FILE);
		// Without a path nothing is written, so the connection part stays empty.
		if (file == null) {
			return;
		}
		sb.append(file);
	}

	@Override
	protected void serializeTableParams(StringBuilder sb, Map<String, String> params) throws ExtensionException {
		String module = params.get("table");
		if (module == null) {
			throw new ExtensionException("Missing Table");
		}
		sb.append("?table=");
		sb.append(encode(module));
	}

	@Override
	protected void serializeObjectParams(StringBuilder sb, Map<String, String> params) throws ExtensionException {
		String obj = params.get("object");
		if (obj == null) {
			throw new ExtensionException("Missing Object");
		}
		// The object param is written under the key id, and deserializeParams maps it back to
		// object.
		sb.append("&id=");
		sb.append(encode(obj));
	}

	@Override
	public boolean deserializeParams(Map<String, String> params, String id) {
		if (id == null) {
			return false;
		}
		// Everything before the first '?' is the path: for "book.xlsx?table=S1&id=4" the file is
		// book.xlsx and the rest, '?' included, goes to splitQuery.
		int index = id.indexOf('?');
		if (index < 0) {
			params.put(ID_FILE, id);
			return true;
		}
		params.put(ID_FILE, id.substring(0, index));
		String query = id.substring(index);
		Map<String, String> params2 = splitQuery(query);
		if (params2.containsKey("table")) {
			params.put("table", params2.get("table"));
			// An id is only read back when a table is present.
			if (params2.containsKey("id")) {
				params.put("object", params2.get("id"));
			}
			return true;
		}
		// Any non-null id is accepted, even one whose query holds no table.
		return true;
	}

	@Override
	public String getDescription(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// A missing path is appended as the text null.
		sb.append(params.get(ID_FILE));
		return sb.toString();
	}

	@Override
	public boolean equals(Map<String, String> params1, Map<String, String> params2, int equalType) {
		// Only the path is compared, and only when equalType is non-negative; for negative values
		// any two param sets are equal.
		if (equalType >= 0 && !equals(params1, params2, ID_FILE)) {
			return false;
		}
		return true;
	}
}
