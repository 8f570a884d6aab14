package com.zalnono.testona.requirements.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.requirements.RequirementsFixture;
import com.zalnono.testona.requirements.commands.AddRequirementsCommand;
import com.zalnono.testona.requirements.commands.TransmitRequirementsCommand;
import com.zalnono.testona.requirements.properties.ResourcePropertyTester;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestItemsIterable;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The selected test cases take the requirements of the classes they are marked on, and of
 * those classes' parents, as one command that is undone as one; the tester enables the command
 * only while a selected test case lacks some of them.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class TransmitRequirementsTest extends RequirementsFixture {

	@Test
	void transmitsTheRequirementsOfTheMarkedClassesToTheTestCases() {
		final IndieModule module = connect();
		final List<IndieRequirement> reqs = TagUtils.getRequirements(module);
		ModelHelper.executeEMFCommand(domain, new AddRequirementsCommand(domain, fast, List.of(reqs.get(1))));
		ModelHelper.executeEMFCommand(domain, new AddRequirementsCommand(domain, speed, List.of(reqs.get(2))));

		final ResourcePropertyTester tester = new ResourcePropertyTester();
		final List<Object> selection = List.of(first, second);
		assertTrue(tester.test(selection, "hasTransmitableItems", null, null));

		// on the selection, as the handler makes it
		domain.getCommandStack().execute(
				new TransmitRequirementsCommand(domain, new TestItemsIterable(selection, TestItem.class)));
		final String nbr = module.getModuleNbr() + "@";
		assertEquals(List.of(nbr + "1", nbr + "2"), new ArrayList<>(TagUtils.getRequirementIds(first)));
		assertTrue(TagUtils.getRequirementIds(second).isEmpty(), "marked on no linked class");
		assertFalse(tester.test(selection, "hasTransmitableItems", null, null));

		domain.getCommandStack().undo();
		assertTrue(TagUtils.getRequirementIds(first).isEmpty());
	}
}
