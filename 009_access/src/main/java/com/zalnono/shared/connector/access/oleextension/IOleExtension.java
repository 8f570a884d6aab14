/*
 * Contract for an OLE extension that creates a table column for an attribute.
 */
package com.zalnono.shared.connector.access.oleextension;

public interface IOleExtension {

	public boolean createColumn(String columnName, String tableName,
			String attributeId, String attributeTitle);

}
