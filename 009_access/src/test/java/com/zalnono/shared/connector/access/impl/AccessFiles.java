/*
 * Creates the Access file the connector tests share through the UCanAccess driver and offers
 * helpers to open it as an AccessDatabase and to read attribute values by column. The rows are
 * inserted in a fixed order and their COUNTER ids follow that order, so the parent ids written
 * here and the row positions the tests name depend on it.
 */
package com.zalnono.shared.connector.access.impl;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.manager.ConnectorManager;
import com.zalnono.shared.database.msg.DbMsgService;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.ucanaccess.jdbc.UcanaccessDriver;

/**
 * Test data: an Access 2010 file made by the driver, with a hierarchical table as the connector
 * reads it (MERAN_PARENT_ID -1 marks a top-level row) and a flat one.
 */
final class AccessFiles {

	private AccessFiles() {
	}

	static String create(Path dir) throws Exception {
		String file = dir.resolve("requirements.accdb").toString();
		Properties info = new Properties();
		// Tells the driver to create the missing file as a new database in that format.
		info.setProperty("newDatabaseVersion", "V2010");
		try (Connection c = new UcanaccessDriver().connect("jdbc:ucanaccess://" + file, info);
				Statement s = c.createStatement()) {
			// MERAN_PARENT_ID holds the parent row's ID or -1, and MERAN_CHILD_ID the position
			// among siblings, counting from 1.
			s.execute("CREATE TABLE [Requirements] (ID COUNTER PRIMARY KEY, [Title] TEXT(100), [MERAN_PARENT_ID] LONG, [MERAN_CHILD_ID] LONG)");
			// One column for each value conversion the tests check: a text that can hold a
			// hyperlink, LONG, YESNO, DATETIME and MEMO.
			s.execute("CREATE TABLE [Glossary] (ID COUNTER PRIMARY KEY, [Term] TEXT(50), [Count] LONG, [Approved] YESNO, [Due] DATETIME, [Note] MEMO)");
			try (PreparedStatement p = c.prepareStatement("INSERT INTO [Requirements]([Title], [MERAN_PARENT_ID], [MERAN_CHILD_ID]) VALUES (?, ?, ?)")) {
				// ids 1, 2, 3: Logout is stored before Login but ordered after it
				insert(p, "Logout", -1, 2);
				insert(p, "Login", -1, 1);
				// Parent 2 is Login's COUNTER id, since Logout took 1.
				insert(p, "Password check", 2, 1);
			}
			try (PreparedStatement p = c.prepareStatement("INSERT INTO [Glossary]([Term], [Count], [Approved], [Due], [Note]) VALUES (?, ?, ?, ?, ?)")) {
				// Term holds display text and address separated by # signs, read back as a link;
				// Note holds markup that must come back escaped.
				insert(p, "Spec#http://example.org/spec#", 7, true, Timestamp.valueOf("2024-03-01 10:20:30"), "<script>alert(1)</script>");
			}
		}
		return file;
	}

	/**
	 * Binds the values to parameters 1 to n in order and runs the insert; setObject leaves the SQL
	 * type of each value to the driver.
	 */
	private static void insert(PreparedStatement p, Object... values) throws Exception {
		for (int i = 0; i < values.length; i++) {
			p.setObject(i + 1, values[i]);
		}
		p.executeUpdate();
	}

	/** The adapter set up as ConnectorFactory.getNewDatabase does: init, then the params. */
	static AccessDatabase open(String file) {
		AccessDatabase db = new AccessDatabase();
		// Init before setParams; the file is put as given, so a null path reaches connect as a
		// missing parameter.
		db.init(DbMsgService.INSTANCE);
		Map<String, String> params = new HashMap<String, String>();
		params.put(ConnectorManager.ID, AccessDatabase.DB_ID);
		params.put(AccessDatabase.ID_PATH, file);
		db.setParams(params);
		return db;
	}

	static AttributeAdapter attribute(AccessTable table, String id) throws ConnectionException {
		// Called only so that the table's attributes are loaded before the map is read.
		table.getTableEntryAttributes();
		// The map is keyed by upper-case column name; an unknown id gives null.
		return table.getAttributesMap().get(id.toUpperCase());
	}

	static List<Object> values(List<? extends ITableEntryAdapter> entries, AttributeAdapter attribute) throws ConnectionException {
		List<Object> values = new ArrayList<Object>();
		for (ITableEntryAdapter entry : entries) {
			values.add(entry.getAttributeValue(attribute).getValue());
		}
		return values;
	}
}
