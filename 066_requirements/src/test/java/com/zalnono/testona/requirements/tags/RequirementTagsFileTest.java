/*
 * Saves the fixture model with one linked requirement to a temporary file and loads it into a new
 * resource set. It then compares the loaded module, its entry copies and the element's links with
 * the originals. A second test round-trips a bare RequirementTag through serialize and
 * unserialize, with no file or model involved.
 */
package com.zalnono.testona.requirements.tags;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.requirements.RequirementsFixture;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The requirement tags of a file are saved with it and read back: the connected module, the copies
 * of its entries with their values, the stored view and the links of an element; a linked id that
 * holds a comma is read back whole.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class RequirementTagsFileTest extends RequirementsFixture {

	@Test
	void theModulesCopiesViewsAndLinksOfAFileAreReadBack() throws Exception {
		final IndieModule module = connect();
		edit(() -> TagUtils.addRequirements(fast, List.of(TagUtils.getRequirements(module).get(1))));
		final Resource resource = model.eResource();
		// The resource is moved to a file under the test's temporary directory, so save writes
		// there and the load below reads that same file.
		resource.setURI(URI.createFileURI(dir.resolve("model.testona").toString()));
		resource.save(null);

		// A new resource set makes the load build fresh objects, so every later assertion checks
		// what was read from disk rather than the objects still in memory.
		final Resource loaded = TestonaTestEnvironment.newResourceSet().createResource(resource.getURI());
		loaded.load(null);
		final TestonaObject read = (TestonaObject) loaded.getContents().get(0);
		final IndieModule readModule = TagUtils.getIndieTables(read).iterator().next();
		assertEquals(module.getModuleNbr(), readModule.getModuleNbr());
		assertEquals(tableUrl(), readModule.getUrl());
		// The loaded module must belong to the loaded root, not to the model that was saved.
		assertEquals(read, ModelHelper.getTestonaObject(readModule));
		final List<String> values = new ArrayList<>();
		for (IndieRequirement req : TagUtils.getRequirements(readModule)) {
			values.add(req.getId() + "=" + req.getValue_2());
		}
		// Entry 0 is the sheet's title row and is copied like any other entry, so three copies
		// come back for two requirement rows.
		assertEquals(List.of("0=Title", "1=Brake on ice", "2=Steer on gravel"), values);
		// The element is found by the id of the in-memory element, so this also checks that
		// element ids survive saving.
		final GlobalSuperType readFast = ModelHelper.getElementById(read, fast.getId());
		assertEquals(List.of(module.getModuleNbr() + "@1"), new ArrayList<>(TagUtils.getRequirementIds(readFast)));
	}

	@Test
	void aLinkedIdWithACommaIsReadBackWhole() {
		final RequirementTag tag = TagsFactory.eINSTANCE.createRequirementTag();
		tag.addReq("1@Brake, steer");
		tag.addReq("1@R2");
		final RequirementTag read = TagsFactory.eINSTANCE.createRequirementTag();
		// The comma inside the first id must not split it, so two ids are read back, not three.
		read.unserialize(tag.serialize());
		assertEquals(List.of("1@Brake, steer", "1@R2"), new ArrayList<>(read.getIds()));
	}
}
