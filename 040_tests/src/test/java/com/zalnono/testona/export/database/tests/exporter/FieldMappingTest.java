package com.zalnono.testona.export.database.tests.exporter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.export.database.tests.DbExportFixture;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.utils.Pair;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules of the field mapping and of what is written for each kind of test item, on an Access table.
 */
class FieldMappingTest extends DbExportFixture {

	/**
	 * Several sources mapped to one attribute are joined by a blank line; a tag gives the text of its
	 * export source, and an item without a value for it leaves the attribute empty; backslashes and
	 * braces are escaped for rich text; marks are the paths of the marked classes, one a line.
	 */
	@Test
	void mappedSourcesGiveTheAttributeValues() throws Exception {
		mark(first, speed, fast);
		edit(() -> ((TextualTag) first.getTagByType("Description")).setTextContent("C:\\brakes\\{ice}"));
		Path file = accessFile();
		ITableAdapter table = accessTable(file, "Tests");

		export(table, table.getEntries().get(0), mapping(table, new Pair<>(TestItem.class, "Title"), new Pair<>("id", "Title"),
				new Pair<>("Description", "Note"), new Pair<>(Mark.class, "Marks")), new LinkedHashMap<>(), false, false);

		assertEquals(List.of(
				List.of("Title=Brake on ice\n\n" + first.getId(), "Note=C:\\\\brakes\\\\\\{ice\\}", "Marks=Brakes/Speed/fast"),
				List.of("Title=Brake on \\{wet\\} asphalt\n\n" + second.getId(), "Note=", "Marks="),
				List.of("Title=Park on a slope\n\n" + third.getId(), "Note=", "Marks=")),
				rows(file, "SELECT * FROM [Tests] WHERE [MERAN_PARENT_ID] = 1 ORDER BY [MERAN_CHILD_ID]", "Title", "Note", "Marks"));
	}

	/**
	 * A test group's items and a test sequence's steps become the entries below the group's or
	 * sequence's entry, in their order; a group and a sequence have no marks.
	 */
	@Test
	void groupsAndSequencesHoldTheirItemsAsChildEntries() throws Exception {
		TestGroup subgroup = FACTORY.createTestGroup();
		subgroup.setName("Wet road");
		TestSequence sequence = FACTORY.createTestSequence();
		sequence.setName("Parking");
		TestStep hold = FACTORY.createTestStep();
		hold.setName("hold");
		TestStep release = FACTORY.createTestStep();
		release.setName("release");
		edit(() -> {
			group.removeTestItem(second);
			group.removeTestItem(third);
			subgroup.addTestItem(second);
			group.addTestItem(subgroup);
			sequence.addTestSequenceElement(hold);
			sequence.addTestSequenceElement(release);
			group.addTestItem(sequence);
			model.updateChildIdsAndTags();
		});
		Path file = accessFile();
		ITableAdapter table = accessTable(file, "Tests");

		export(table, table.getEntries().get(0), mapping(table, new Pair<>(TestItem.class, "Title"), new Pair<>(Mark.class, "Marks")),
				new LinkedHashMap<>(), false, false);

		assertEquals(List.of(
				List.of("Title=Brake tests", "Parent=null", "Marks=null"),
				List.of("Title=Brake on ice", "Parent=Brake tests", "Marks="),
				List.of("Title=Wet road", "Parent=Brake tests", "Marks="),
				List.of("Title=Brake on \\{wet\\} asphalt", "Parent=Wet road", "Marks="),
				List.of("Title=Parking", "Parent=Brake tests", "Marks="),
				List.of("Title=hold", "Parent=Parking", "Marks="),
				List.of("Title=release", "Parent=Parking", "Marks=")),
				rows(file, "SELECT t.[Title], p.[Title] AS Parent, t.[Marks] FROM [Tests] t LEFT JOIN [Tests] p ON t.[MERAN_PARENT_ID] = p.ID"
						+ " ORDER BY t.ID", "Title", "Parent", "Marks"));
	}
}
