/*
 * Builds Access files through the driver with AccessFiles, opens them as AccessDatabase, and
 * checks table listing, the parent/position hierarchy, typed cell values, moving and adding rows,
 * added columns and connection events. Each test works on its own new file and disconnects in
 * finally, so the connection is closed even when an assertion fails. The listen helper records
 * event types and, given a file, repairs the path on a failed connect and asks for a retry.
 */
package com.zalnono.shared.connector.access.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.connector.access.oleextension.DriverOleExtension;
import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeAdapter.AttributeAdapterType;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.events.IDbEvent;
import com.zalnono.shared.database.events.IDbEventListener;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.ucanaccess.jdbc.UcanaccessDriver;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AccessDatabaseTest {

	/**
	 * JUnit injects a new directory for each test method, and create always writes
	 * requirements.accdb into it, so no two tests share a file.
	 */
	@TempDir
	Path dir;

	/** An Access file as a source: tables, rows, hierarchy, a new row and a new column. */
	@Test
	void readsTablesRowsAndHierarchyAndAddsAColumn() throws Exception {
		AccessDatabase db = AccessFiles.open(AccessFiles.create(dir));
		assertTrue(db.connect());
		try {
			List<String> tables = new ArrayList<String>();
			for (IDatabaseItemAdapter item : db.getChildren()) {
				tables.add(item.getName());
			}
			// Sorting makes the check independent of the order in which the tables are listed.
			tables.sort(null);
			assertEquals(Arrays.asList("Glossary", "Requirements"), tables);

			AccessTable requirements = db.getDatabaseItemByPath("Requirements", AccessTable.class);
			AttributeAdapter title = AccessFiles.attribute(requirements, "Title");
			// the hierarchy columns are kept apart from the attributes
			assertEquals(2, requirements.getAttributesCount());
			List<? extends ITableEntryAdapter> top = requirements.getEntries();
			// Top-level rows come back by position: Login (position 1) before Logout (position 2),
			// though Logout was inserted first and got id 1.
			assertEquals(Arrays.asList("Login", "Logout"), AccessFiles.values(top, title));
			// Password check has parent id 2, Login's id, so it is Login's only child.
			assertEquals(Arrays.asList("Password check"), AccessFiles.values(top.get(0).getEntries(), title));
			// The object count covers rows at every level, here two top-level rows and one child.
			assertEquals(3, requirements.getObjectsCount());

			// Adds a child under Logout, top index 1, which had none; the entries are read again
			// after cleanUp so the check sees the new row as stored.
			String newId = top.get(1).createTableEntry().getID();
			requirements.cleanUp();
			List<? extends ITableEntryAdapter> children = requirements.getEntries().get(1).getEntries();
			assertEquals(1, children.size());
			assertEquals(newId, children.get(0).getID());

			// The extension opens its own connection to the same file while db is still connected,
			// and the Glossary table is looked up only after the column exists.
			assertTrue(new DriverOleExtension().createColumn(db.getPath(), "Glossary", "Status",
					ColumnTypesMapper.getStrType(AttributeAdapterType.STRING)));
			AccessTable glossary = db.getDatabaseItemByPath("Glossary", AccessTable.class);
			// attribute() upper-cases the id, so Status is found under STATUS.
			assertEquals(AttributeAdapterType.STRING, AccessFiles.attribute(glossary, "Status").getType());
		} finally {
			db.disconnect();
		}
	}

	/** Cell text becomes typed values; hyperlink cells become links and unsafe markup is escaped. */
	@Test
	void convertsCellValues() throws Exception {
		AccessDatabase db = AccessFiles.open(AccessFiles.create(dir));
		assertTrue(db.connect());
		try {
			AccessTable glossary = db.getDatabaseItemByPath("Glossary", AccessTable.class);
			ITableEntryAdapter entry = glossary.getEntries().get(0);
			Map<String, Object> values = new HashMap<String, Object>();
			// Count is LONG, Approved YESNO, Due DATETIME, Term text holding display text and
			// address between # signs, and Note MEMO holding markup; each is checked for the type
			// or form it converts to.
			for (String column : Arrays.asList("Count", "Approved", "Due", "Term", "Note")) {
				values.put(column, entry.getAttributeValue(AccessFiles.attribute(glossary, column)).getValue());
			}
			assertEquals(Integer.valueOf(7), values.get("Count"));
			assertEquals(Boolean.TRUE, values.get("Approved"));
			assertTrue(values.get("Due") instanceof Date);
			assertEquals("<a href=\"http://example.org/spec\">Spec</a>", values.get("Term"));
			assertEquals("&lt;script&gt;alert(1)&lt;/script&gt;", values.get("Note"));
		} finally {
			db.disconnect();
		}
	}

	/** Moving the first top-level row to the last index shifts the rows behind it: positions stay 1..n. */
	@Test
	void movesARowToTheLastIndex() throws Exception {
		AccessDatabase db = AccessFiles.open(AccessFiles.create(dir));
		assertTrue(db.connect());
		try {
			AccessTable requirements = db.getDatabaseItemByPath("Requirements", AccessTable.class);
			AttributeAdapter title = AccessFiles.attribute(requirements, "Title");
			// Moves Login from index 0 to index 1, the last of the two top-level rows.
			assertTrue(requirements.moveTableEntry(requirements.getEntries().get(0), 1));
			requirements.cleanUp();
			List<? extends ITableEntryAdapter> top = requirements.getEntries();
			// The child column holds each row's position; after the move the values are again 1
			// and 2, now with Logout first.
			assertEquals(Arrays.asList(1, 2), AccessFiles.values(top, requirements.getChildColumn()));
			assertEquals(Arrays.asList("Logout", "Login"), AccessFiles.values(top, title));
		} finally {
			db.disconnect();
		}
	}

	/** A row added to a table that was closed (its caches dropped) is appended after the others. */
	@Test
	void addsARowToAClosedTable() throws Exception {
		AccessDatabase db = AccessFiles.open(AccessFiles.create(dir));
		assertTrue(db.connect());
		try {
			AccessTable requirements = db.getDatabaseItemByPath("Requirements", AccessTable.class);
			// The entries are loaded and then dropped with close, so createTableEntry runs with no
			// cached rows and must still append after Login and Logout, at index 2.
			requirements.getEntries();
			requirements.close();
			String newId = requirements.createTableEntry().getID();
			requirements.cleanUp();
			assertEquals(newId, requirements.getEntries().get(2).getID());
		} finally {
			db.disconnect();
		}
	}

	/** A key column whose name holds a space is quoted in the queries that read rows and values. */
	@Test
	void readsATableWhoseKeyNameHasASpace() throws Exception {
		String file = AccessFiles.create(dir);
		try (Connection c = new UcanaccessDriver().connect("jdbc:ucanaccess://" + file, new Properties());
				Statement s = c.createStatement()) {
			// A table made directly on the file with a space in its key column name; the try block
			// closes this connection before AccessDatabase opens the file.
			s.execute("CREATE TABLE [Risks] ([Risk No] COUNTER PRIMARY KEY, [Title] TEXT(50))");
			try (PreparedStatement p = c.prepareStatement("INSERT INTO [Risks]([Title]) VALUES (?)")) {
				p.setString(1, "Overflow");
				p.executeUpdate();
			}
		}
		AccessDatabase db = AccessFiles.open(file);
		assertTrue(db.connect());
		try {
			AccessTable risks = db.getDatabaseItemByPath("Risks", AccessTable.class);
			assertEquals(Arrays.asList("Overflow"), AccessFiles.values(risks.getEntries(), AccessFiles.attribute(risks, "Title")));
		} finally {
			db.disconnect();
		}
	}

	/** Missing params and a failed connect are reported as events; a listener that fixes the file retries. */
	@Test
	void reportsConnectionEventsAndRetries() throws Exception {
		String file = AccessFiles.create(dir);
		// A null path is put into the params; connect reports MISSING_PARAMS and returns false,
		// and no retry is asked since listen got no file.
		AccessDatabase missing = AccessFiles.open(null);
		List<Integer> missingEvents = listen(missing, null);
		assertFalse(missing.connect());
		assertEquals(Arrays.asList(IDbEvent.MISSING_PARAMS), missingEvents);

		// A path to a file that does not exist: the first attempt fails, the listener sets the
		// real file and asks for a retry, so the events are a failure followed by an established
		// connection.
		AccessDatabase db = AccessFiles.open(dir.resolve("absent.accdb").toString());
		List<Integer> events = listen(db, file);
		assertTrue(db.connect());
		assertEquals(Arrays.asList(IDbEvent.CONNECTION_FAILED, IDbEvent.CONNECTION_ESTABLISHED), events);
		db.disconnect();
	}

	/** Records event types; on a failure it sets the right file (if given) and asks for a retry. */
	private static List<Integer> listen(final AccessDatabase db, final String rightFile) {
		final List<Integer> events = new ArrayList<Integer>();
		db.getEventCtrl().addListener(new IDbEventListener() {
			@Override
			public int getFilter() {
				return 0xFF;
			}

			@Override
			public void onEvent(IDbEvent event) {
				events.add(event.getType());
				if (event.getType() == IDbEvent.CONNECTION_FAILED && rightFile != null) {
					// The path is changed in the map getParams returns and then handed back
					// through setParams, the same way the params were first given in
					// AccessFiles.open.
					db.getParams().put(AccessDatabase.ID_PATH, rightFile);
					db.setParams(db.getParams());
					// STATE_RETRY on the event is what makes connect try again with the new path.
					event.addState(IDbEvent.STATE_RETRY);
				}
			}
		});
		return events;
	}
}
