/*
 * Contract for contributed extensions that create a column and report success as a boolean.
 */
package com.zalnono.shared.connector.trello.oleextension;

public interface IOleExtension {

	boolean createColumn(String columnName, String oleType, String oleName, String cardId);
	
}
