/*
 * Builds and parses string IDs for Trello objects under the "trello" key given to IdBuilder. When
 * serialized, the table value and a slash come first, followed by the object value.
 * deserializeParams splits an ID back into table, tableID and object. getId also records each
 * table-to-email pair it sees, and equals uses that record so that a tableID can match a map by
 * its email.
 */
package com.zalnono.shared.connector.trello.impl;

import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.manager.IdBuilder;

import java.util.HashMap;
import java.util.Map;

public class TrelloIDBuilder extends IdBuilder {
	private static final String EMAIL = "email";
	
	/**
	 * Maps a table value to an email, filled by getId. It grows with each distinct table and is
	 * not cleared in this class.
	 */
	private Map<String, String> map;
	
	public TrelloIDBuilder() {
		super("trello");
		map = new HashMap<String, String>();
	}

	@Override
	public String getId(Map<String, String> params) throws ExtensionException {
		if (params.get("table") != null && params.get(EMAIL) != null)
		map.put(params.get("table"), params.get(EMAIL));
		return super.getId(params);
	}

	@Override
	protected void serializeTableParams(StringBuilder sb,
			Map<String, String> params) throws ExtensionException {
		sb.append(params.get("table"));
		sb.append("/");

	}

	@Override
	protected void serializeObjectParams(StringBuilder sb,
			Map<String, String> params) throws ExtensionException {
		//Objekt
		sb.append(params.get("object"));

	}

	/**
	 * Everything before the last "/" becomes both table and tableID. Only IDs that split into 4 or
	 * 5 parts are accepted, and object is set only for 5. E.g. "a/b/c/d/e" gives table "a/b/c/d",
	 * object "e" and true; "a/b/c/d" gives table "a/b/c", no object and true. params may be
	 * changed even when the result is false.
	 */
	@Override
	public boolean deserializeParams(Map<String, String> params, String id) {
		if (id != null) {
			if (id.isEmpty()) 
				return false;
			if (id.lastIndexOf("/") >= 0) {

				int lastSlashIndex = id.lastIndexOf("/");
				params.put("table", id.substring(0, lastSlashIndex));
				params.put("tableID", id.substring(0, lastSlashIndex));
				String[] ids = id.split("/");
				if (ids.length == 5) {
					params.put("object",
							id.substring(lastSlashIndex + 1));
				}
				if (ids.length == 4 || ids.length == 5) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	@Override
	public String getDescription(Map<String, String> params) {
		return params.get(EMAIL) + " on Trello";
	}

	/**
	 * equalType is ignored. The result is true when both maps share a non-null tableID, or when
	 * the email recorded for params1's tableID equals params2's email.
	 */
	@Override
	public boolean equals(Map<String, String> params1,
			Map<String, String> params2, int equalType) {
		if ( (params1.get("tableID") != null && params1.get("tableID")
				.equals(params2.get("tableID")) ) 
				|| 
				(map != null && !map.isEmpty() && 
					params1.get("tableID") != null && map.get(params1.get("tableID")) != null && 
						map.get(params1.get("tableID")).equals(params2.get(EMAIL))
				) )
			return true;
		else
			return false;

	}

}
