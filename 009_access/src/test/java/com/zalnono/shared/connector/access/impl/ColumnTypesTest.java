/*
 * Adds one column per attribute type to the Glossary table through DriverOleExtension, using the
 * SQL type name ColumnTypesMapper gives for each, then opens the file as a database and checks the
 * type each column reads back as. RICHTEXT_WITH_OLE is the one type expected to come back as
 * STRING. A column on a table that does not exist must give false.
 */
package com.zalnono.shared.connector.access.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.connector.access.oleextension.DriverOleExtension;
import com.zalnono.shared.database.AttributeAdapter.AttributeAdapterType;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ColumnTypesTest {

	/** A column added for each type the mapper writes reads back as the same attribute type. */
	@Test
	void addedColumnsReadBackAsTheirType(@TempDir Path dir) throws Exception {
		String file = AccessFiles.create(dir);
		DriverOleExtension extension = new DriverOleExtension();
		AttributeAdapterType[] types = { AttributeAdapterType.BOOLEAN, AttributeAdapterType.STRING,
				AttributeAdapterType.INTEGER, AttributeAdapterType.RICHTEXT_WITH_OLE, AttributeAdapterType.DATE,
				AttributeAdapterType.DOUBLE };
		for (AttributeAdapterType type : types) {
			// Column names are C_ plus the enum name, for example C_BOOLEAN; each call opens and
			// closes its own connection to the file.
			assertTrue(extension.createColumn(file, "Glossary", "C_" + type, ColumnTypesMapper.getStrType(type)));
		}
		// The ALTER TABLE on a missing table raises an SQLException, which the extension reports
		// and turns into false.
		assertFalse(extension.createColumn(file, "Missing", "C", "VARCHAR"));

		// The file is opened only after every column exists, so the table's attributes are read
		// with all of them.
		AccessDatabase db = AccessFiles.open(file);
		try {
			AccessTable glossary = db.getDatabaseItemByPath("Glossary", AccessTable.class);
			for (AttributeAdapterType type : types) {
				AttributeAdapterType expected = type == AttributeAdapterType.RICHTEXT_WITH_OLE ? AttributeAdapterType.STRING : type;
				assertEquals(expected, AccessFiles.attribute(glossary, "C_" + type).getType(), type.toString());
			}
		} finally {
			db.disconnect();
		}
	}
}
