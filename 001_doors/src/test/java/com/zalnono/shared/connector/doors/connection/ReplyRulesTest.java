/*
 * These tests check three things without a live DOORS client. They check how reply strings are
 * split into Response records and fields, and how an error reply is refused. They check how DOORS
 * type names map to AttributeAdapterType and back. They also check how a new date is written in
 * the form of the old value.
 */
package com.zalnono.shared.connector.doors.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalnono.shared.database.AttributeAdapter.AttributeAdapterType;
import com.zalnono.shared.database.exception.ConnectionException;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The rules of the DXL server's replies: records and fields, the error prefix, DOORS type names and date forms.
 */
class ReplyRulesTest {

	/**
	 * "<_A>" separates records and "<_B>" separates fields. Record 0 is o, 1, 2 and record 1 is c,
	 * 7, 1, so getEntry(1).getEntry(1) read as an int is 7.
	 */
	@Test
	void repliesSplitIntoRecordsAndFields() throws Exception {
		// a leading separator gives no empty first record
		Response reply = new Response("<_A>o<_B>1<_B>2<_A>c<_B>7<_B>1");
		assertEquals(2, reply.getEntries().size());
		assertEquals("c", reply.getEntry(1).getEntry(0).getString());
		assertEquals(7, reply.getEntry(1).getEntry(1).getInt());
		// Record 0 has three fields, so asking checkEntries for seven is expected to fail with
		// ConnectionException.
		assertThrows(ConnectionException.class, () -> reply.getEntry(0).checkEntries(7));
		// With only two records, index 2 is expected to give ConnectionException, not an index
		// exception from the list.
		assertThrows(ConnectionException.class, () -> reply.getEntry(2));
		// A reply that starts with the "<E_R_R_O_R>" marker is expected to fail in the constructor
		// itself.
		assertThrows(ConnectionException.class, () -> new Response("<E_R_R_O_R>ERROR 110.2: locked"));
	}

	@Test
	void doorsTypeNamesMapBothWays() {
		// "String" gives RICH_TEXT and "Text" gives RICHTEXT_WITH_OLE.
		assertEquals(AttributeAdapterType.RICH_TEXT, Communicator.getAttributeTypeFromString("String"));
		assertEquals(AttributeAdapterType.RICHTEXT_WITH_OLE, Communicator.getAttributeTypeFromString("Text"));
		assertEquals(AttributeAdapterType.DOUBLE, Communicator.getAttributeTypeFromString("Real"));
		assertEquals(AttributeAdapterType.FILEPATH, Communicator.getAttributeTypeFromString("filepath"));
		// The lookup is case-sensitive: "Real" gives DOUBLE, but "real" gives UNKNOWN.
		assertEquals(AttributeAdapterType.UNKNOWN, Communicator.getAttributeTypeFromString("real"));
		// LONG and FLOAT are created as Real, types without a DOORS name as String
		assertEquals("Real", Communicator.getStringFromAttributeType(AttributeAdapterType.LONG));
		assertEquals("Integer", Communicator.getStringFromAttributeType(AttributeAdapterType.INTEGER));
		assertEquals("String", Communicator.getStringFromAttributeType(AttributeAdapterType.COMPOSED));
	}

	@Test
	void aNewDateTakesTheFormOfTheOldValue() throws Exception {
		// The form of the new date comes from the third argument, the old value; here the two
		// constructor arguments and the first argument are null.
		Communicator comm = new Communicator(null, null);
		java.util.Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2024-03-14 10:30");
		// "15 May 2013" has a day, a full month name and a year, so the time 10:30 is dropped;
		// "05/15/13 15:06:00" is MM/dd/yy HH:mm:ss, so the result is 03/14/24 10:30:00.
		assertEquals("14 March 2024", comm.parseToStringWithFormatter(null, date, "15 May 2013"));
		assertEquals("03/14/24 10:30:00", comm.parseToStringWithFormatter(null, date, "05/15/13 15:06:00"));
		// Without an old value, the expected result is an empty string.
		assertEquals("", comm.parseToStringWithFormatter(null, date, null));
	}
}
