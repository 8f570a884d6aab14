package com.zalnono.shared.connector.access.oleextension;

import com.zalnono.shared.connector.access.connection.AccessConnection;
import com.zalnono.shared.database.msg.DbMsgService;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * OLE extension that adds a column to an Access file through the JDBC driver (ALTER TABLE), since
 * OLE automation of Access does not exist here. Connections of one program to the same file share
 * the driver's copy of it, so open connections see the new column at once.
 */
public class DriverOleExtension implements IOleExtension {

	/**
	 * The Jet SQL names that the driver reads otherwise (INTEGER as a 16-bit SHORT, BIT as BIT,
	 * LONGCHAR unknown), mapped to the Access names it reads back as INTEGER, BOOLEAN and text.
	 */
	private static final Map<String, String> DRIVER_TYPES = new HashMap<String, String>();

	static {
		DRIVER_TYPES.put("INTEGER", "LONG");
		DRIVER_TYPES.put("BIT", "YESNO");
		DRIVER_TYPES.put("LONGCHAR", "MEMO");
	}

	/**
	 * Parameters as AccessCommunicator.createColumn passes them: file path, table, column and the
	 * ColumnTypesMapper type name. Any failure is reported to the message service and gives false.
	 */
	@Override
	public boolean createColumn(String filePath, String tableName, String columnName, String columnType) {
		String driverType = DRIVER_TYPES.containsKey(columnType) ? DRIVER_TYPES.get(columnType) : columnType;
		AccessConnection connection = new AccessConnection(DbMsgService.INSTANCE);
		if (!connection.connect(filePath, null, null)) {
			return false;
		}
		try (Statement stmt = connection.getConnection().createStatement()) {
			stmt.execute(new StringBuilder("ALTER TABLE [").append(tableName).append("] ADD COLUMN [").append(columnName)
					.append("] ").append(driverType).toString());
			return true;
		} catch (SQLException e) {
			DbMsgService.INSTANCE.putMsg(e.getMessage(), DbMsgService.ERROR);
			return false;
		} finally {
			connection.disconnect();
		}
	}

}
