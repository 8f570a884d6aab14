package com.zalnono.testona.requirements.ui.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.requirements.RequirementsFixture;
import com.zalnono.testona.requirements.commands.AddRequirementsCommand;
import com.zalnono.testona.requirements.commands.RemoveModuleCommand;
import com.zalnono.testona.requirements.commands.RemoveRequirementsCommand;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.tags.RequirementsListTag;
import com.zalnono.testona.requirements.utils.RequirementsInfo;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * What the requirements and the connections sections of the property sheet show and edit: the
 * requirements linked to an element or, for a test case, to the classes it is marked on; linking
 * and unlinking them; removing a connected module with everything of it.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class RequirementsPropertiesTest extends RequirementsFixture {

	@Test
	void showsAndEditsTheRequirementsOfAnElementAndTheConnectedModules() {
		final IndieModule module = connect();
		final List<IndieRequirement> reqs = TagUtils.getRequirements(module);
		final IndieRequirement brake = reqs.get(1);
		assertEquals("Brake on ice", brake.getValue_2());

		// the section's transmit: the requirement is linked to the class
		ModelHelper.executeEMFCommand(domain, new AddRequirementsCommand(domain, fast, List.of(brake)));
		final RequirementsTagFilter filter = new RequirementsTagFilter();
		assertTrue(filter.select(fast));
		assertTrue(filter.select(first), "marked on the class");
		assertFalse(filter.select(second));

		// the test case lists it with the class that owns it
		final List<RequirementsInfo> infos = new ArrayList<>(TagUtils.getRequirementsInfo(model, first));
		assertEquals(1, infos.size());
		assertSame(brake, infos.get(0).getIndieReq());
		assertSame(module, infos.get(0).getIndieModule());
		assertSame(fast, infos.get(0).getGst());

		// the section's delete: the tag left empty goes
		ModelHelper.executeEMFCommand(domain, new RemoveRequirementsCommand(domain, fast, List.of(brake)));
		assertNull(fast.getTag(RequirementTag.class));
		assertFalse(filter.select(first));

		// the connections section's delete takes the module's requirements and links with it
		ModelHelper.executeEMFCommand(domain, new AddRequirementsCommand(domain, second, List.of(brake)));
		ModelHelper.executeEMFCommand(domain, new RemoveModuleCommand(editor, module));
		assertTrue(TagUtils.getIndieTables(model).isEmpty());
		assertTrue(model.getTag(RequirementsListTag.class).getReqs().isEmpty());
		assertTrue(TagUtils.getRequirementIds(second).isEmpty());
	}
}
