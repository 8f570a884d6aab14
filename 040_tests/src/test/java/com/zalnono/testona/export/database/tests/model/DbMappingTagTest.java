package com.zalnono.testona.export.database.tests.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.export.database.tests.DbExportFixture;
import com.zalnono.testona.utils.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.jupiter.api.Test;

/**
 * The mapping of the last export, kept per database in the file's DbMappingTag as the wizard stores
 * it when an export succeeds.
 */
class DbMappingTagTest extends DbExportFixture {

	/**
	 * The mapping page's pairs are stored as XML under the database's name and read back with the
	 * file: model sides by name (a tag by its class), attributes by id. An empty mapping is not
	 * written; a stored mapping that does not parse is left out while the others load.
	 */
	@Test
	void mappingIsKeptPerDatabaseInTheFile() throws Exception {
		ITableAdapter table = accessTable(accessFile(), "Tests");
		List<Pair<Object, String>> pairs = mapping(table, new Pair<>(TestItem.class, "Title"), new Pair<>("id", "ItemId"),
				new Pair<>("Description", "Note")).getMappingsAsPairs();
		String database = table.getDatabase().getName();
		edit(() -> {
			DbMappingTag tag = (DbMappingTag) model.getTagByType("DbMappingTag");
			tag.setMappingState(new DbMappingState(pairs), database);
			tag.setMappingState(new DbMappingState(), "DOORS at the test bench");
		});
		Resource resource = model.eResource();
		resource.setURI(URI.createFileURI(dir.resolve("brakes.testona").toString()));
		resource.save(null);

		Resource loaded = TestonaTestEnvironment.newResourceSet().createResource(resource.getURI());
		loaded.load(null);
		DbMappingTag tag = (DbMappingTag) ((TestonaObject) loaded.getContents().get(0)).getTagByType("DbMappingTag");
		assertEquals(List.of("interface com.zalnono.testona.TestItem -> Title", "id -> ItemId",
				"com.zalnono.testona.textualtag.impl.TextualTagImpl -> Note"), entries(tag.getMappingState(database)));
		assertNull(tag.getMappingState("DOORS at the test bench"));

		tag.unserialize(Map.of("Excel", "<DbMappings><MappingEntry", database, tag.serialize().get(database)));
		assertNull(tag.getMappingState("Excel"));
		assertEquals(3, tag.getMappingState(database).mappings.size());
	}

	private static List<String> entries(DbMappingState state) {
		List<String> entries = new ArrayList<>();
		for (MappingEntry entry : state.mappings) {
			entries.add(entry.testonaItem + " -> " + entry.dbItem);
		}
		return entries;
	}
}
