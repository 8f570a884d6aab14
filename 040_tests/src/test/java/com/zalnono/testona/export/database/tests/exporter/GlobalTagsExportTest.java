package com.zalnono.testona.export.database.tests.exporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalnono.shared.connector.doors.impl.Module;
import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IEditableAdapter.OpenMode;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.dependency.numeric.impl.NumericDependencyRuleImpl;
import com.zalnono.testona.dependency.numeric.model.NumericDependencyTag;
import com.zalnono.testona.export.database.tests.DbExportFixture;
import com.zalnono.testona.export.database.tests.ui.wizard.MappingComposite;
import com.zalnono.testona.utils.Pair;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The global tags ticked on the mapping page: rule sets written as entries of their own, the tree image.
 */
class GlobalTagsExportTest extends DbExportFixture {

	/**
	 * A ticked rule set becomes one entry under the root entry, written before the test items: its tag
	 * type as the heading, one "name: term" line per rule, with the names of the items the term names
	 * and no-break spaces, as the text (the attribute names of a DOORS module). DOORS puts each new object first below its
	 * parent, so they stand last to first before the root's own child.
	 */
	@Test
	void ruleSetIsWrittenAsOneEntryBeforeTheItems() throws Exception {
		NumericDependencyTag rules = new NumericDependencyTag();
		edit(() -> {
			model.addTag(rules);
			rules.addRule(new NumericDependencyRuleImpl("too fast", "c" + speed.getId() + " > 100"));
			rules.addRule(new NumericDependencyRuleImpl("red light", "c" + red.getId() + " = 1"));
		});
		ITableAdapter tests = doorsModule("/Brake System/Tests/Brake Tests");
		ITableEntryAdapter root = null;
		for (ITableEntryAdapter entry : tests.getEntries()) {
			root = entry.getName().endsWith("Parking") ? entry : root;
		}
		MappingComposite mapping = mappingPage(tests);
		mapping.getGlobalTagSelection().put("Numeric Dependency Rules", true);

		export(tests, root, mapping, new LinkedHashMap<>(), false, false);

		AttributeAdapter heading = tests.getTableEntryAttribute("Object Heading");
		AttributeAdapter text = tests.getTableEntryAttribute("Object Text");
		List<String> children = new ArrayList<>();
		for (ITableEntryAdapter child : root.getEntries()) {
			children.add(child.getAttributeValue(heading).getValue("plain") + " | " + child.getAttributeValue(text).getValue("plain"));
		}
		assertEquals(List.of("Park on a slope | ", "Brake on \\{wet\\} asphalt | ", "Brake on ice | ",
				"NumericDependencyRules | red light: red\u00A0=\u00A01\ntoo fast: Speed\u00A0>\u00A0100",
				" | Park the loaded vehicle on a 30 % slope for one hour."), children);
	}

	/**
	 * The exporter writes no tree image: with "Classification Tree" ticked the export ends with that
	 * message before any entry is written under the root entry.
	 */
	@Test
	void treeImageEndsTheExportBeforeAnyEntry() throws Exception {
		Path file = accessFile();
		ITableAdapter table = accessTable(file, "Tests");
		MappingComposite mapping = mapping(table, new Pair<>(TestItem.class, "Title"));
		mapping.getGlobalTagSelection().put("Classification Tree", true);

		assertEquals("exportImage is not implemented!", assertThrows(RuntimeException.class,
				() -> export(table, table.getEntries().get(0), mapping, new LinkedHashMap<>(), false, false)).getMessage());
		assertEquals(List.of(List.of("Title=Brake tests")), rows(file, "SELECT * FROM [Tests]", "Title"));
	}

	/**
	 * An export ended by an error leaves the DOORS module as a finished one does: closed and open for
	 * reading again, not held open for editing.
	 */
	@Test
	void failedExportLeavesTheModuleOpenForReading() throws Exception {
		ITableAdapter tests = doorsModule("/Brake System/Tests/Brake Tests");
		MappingComposite mapping = mappingPage(tests);
		mapping.getGlobalTagSelection().put("Classification Tree", true);

		assertThrows(RuntimeException.class, () -> export(tests, tests.getEntries().get(0), mapping, new LinkedHashMap<>(), false, false));
		assertEquals(OpenMode.READ, ((Module) tests).getOpenMode());
	}
}
