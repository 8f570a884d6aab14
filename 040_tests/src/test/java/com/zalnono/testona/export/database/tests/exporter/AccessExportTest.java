package com.zalnono.testona.export.database.tests.exporter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.export.database.tests.DbExportFixture;
import com.zalnono.testona.utils.Pair;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The database export into an Access table, behind the licence check of the requirements plug-in: three test items
 * written under a chosen root entry of an Access file, with the field mapping, and read back from the
 * file. Access keeps no links (its connector creates none): the requirement links are tried on DOORS
 * in RequirementLinksTest.
 */
class AccessExportTest extends DbExportFixture {

	@Test
	void threeTestItemsAreWrittenUnderTheRootEntryWithTheirMappedFields() throws Exception {
		mark(first, speed, fast);
		mark(first, color, red);
		Path file = accessFile();
		ITableAdapter table = accessTable(file, "Tests");

		export(table, table.getEntries().get(0),
				mapping(table, new Pair<>(TestItem.class, "Title"), new Pair<>("id", "ItemId"), new Pair<>(Mark.class, "Marks")),
				new LinkedHashMap<>(), false, false);

		assertEquals(List.of(
				List.of("Title=Brake tests", "ItemId=null", "Marks=null", "MERAN_PARENT_ID=-1"),
				List.of("Title=Brake on ice", "ItemId=" + first.getId(), "Marks=Brakes/Speed/fast\nBrakes/Color/red", "MERAN_PARENT_ID=1"),
				List.of("Title=Brake on \\{wet\\} asphalt", "ItemId=" + second.getId(), "Marks=", "MERAN_PARENT_ID=1"),
				List.of("Title=Park on a slope", "ItemId=" + third.getId(), "Marks=", "MERAN_PARENT_ID=1")),
				rows(file, "SELECT * FROM [Tests] ORDER BY [MERAN_PARENT_ID], [MERAN_CHILD_ID]", "Title", "ItemId", "Marks", "MERAN_PARENT_ID"));
	}
}
