package com.zalnono.testona.export.database.tests.exporter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.shared.database.ILinkAdapter;
import com.zalnono.shared.database.ILinkTableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IEditableAdapter.OpenMode;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.testona.export.database.tests.DbExportFixture;
import com.zalnono.testona.requirements.tags.RequirementsListTag;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.utils.TagUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The requirement links of the database export, behind the licence check of the requirements plug-in: DOORS is the
 * source whose connector creates links (Access and Excel create none): the DOORS client stand-in
 * serves the module "System Requirements", the test module "Brake Tests" and the link module "verifies";
 * the mapping page gives the connector's default mapping (the item's name as the object heading).
 */
class RequirementLinksTest extends DbExportFixture {

	@Test
	void outgoingAndIncomingLinksGoToTheRequirementsOfEachItem() throws Exception {
		ITableAdapter requirements = doorsModule("/Brake System/Requirements/System Requirements");
		String url = ConnectionManager.INSTANCE.getURI(requirements);
		String legacy = ConnectionManager.INSTANCE.getURI(doorsModule("/Brake System/Requirements/Legacy Requirements"));
		ITableEntryAdapter serviceBrake = ConnectionManager.INSTANCE.getTableEntry(url, "2");
		ITableEntryAdapter padWear = ConnectionManager.INSTANCE.getTableEntry(url, "3");
		ITableEntryAdapter brakeFluid = ConnectionManager.INSTANCE.getTableEntry(legacy, "1");
		// the requirements copied into the file as the requirements view copies a module's entries: the
		// service brake one on the first test case, the pad wear one on the class "red" the second one
		// marks, one of a module with no link module chosen on the third test case
		edit(() -> {
			TagUtils.addRequirements(first, List.of(copy(url, serviceBrake)));
			TagUtils.addRequirements(red, List.of(copy(url, padWear)));
			TagUtils.addRequirements(third, List.of(copy(legacy, brakeFluid)));
		});
		mark(second, color, red);

		ITableAdapter tests = doorsModule("/Brake System/Tests/Brake Tests");
		ILinkTableAdapter verifies = tests.getDatabase().getDatabaseItemByPath("/Brake System/verifies", ILinkTableAdapter.class);
		LinkedHashMap<ITableAdapter, ILinkTableAdapter> linkTables = new LinkedHashMap<>();
		linkTables.put(requirements, verifies);
		// an incoming link starts at the requirement: DOORS writes it only while that module is open for editing
		requirements.openMode(OpenMode.WRITE);
		export(tests, null, mappingPage(tests), linkTables, true, true);

		// new objects go above the module's first one, so the items are written last to first
		assertEquals(List.of("1 Brake on ice: verifies it -> 00000003:2, verifies 00000003:2 -> it",
				"2 Brake on \\{wet\\} asphalt: verifies it -> 00000003:3, verifies 00000003:3 -> it", "3 Park on a slope: "),
				links(tests.getEntries().subList(0, 3)));
	}

	private IndieRequirement copy(String moduleUrl, ITableEntryAdapter entry) {
		IndieRequirement copy = TagUtils.createRequirement(TagUtils.getModule(TagUtils.getTablesTag(model), moduleUrl, true).getModuleNbr(), entry);
		model.getTag(RequirementsListTag.class).addReq(copy);
		return copy;
	}

	/** Each entry's name, its outgoing, then its incoming links as "link module source -> target", the entry as "it". */
	private static List<String> links(List<? extends ITableEntryAdapter> entries) throws Exception {
		List<String> result = new ArrayList<>();
		for (ITableEntryAdapter entry : entries) {
			List<ILinkAdapter> all = new ArrayList<>(entry.getOutgoingLinks());
			all.addAll(entry.getIncomingLinks());
			List<String> links = new ArrayList<>();
			for (ILinkAdapter link : all) {
				links.add(link.getLinkTable().getName() + " " + link.getSourceTableEntry().getUniqueID() + " -> "
						+ link.getTargetTableEntry().getUniqueID());
			}
			result.add(entry.getName() + ": " + String.join(", ", links).replace(entry.getUniqueID(), "it"));
		}
		return result;
	}
}
