package com.zalnono.testona.requirements.tagsanitizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalnono.testona.requirements.RequirementsFixture;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.utils.TagUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * An entry of the source linked by its URI is kept as the full id "module@entry" of the connected
 * module, and a requirement tag whose last id is removed is dropped. The URI of an entry of a source
 * that is not installed stays as it is, and the link is made.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class RequirementTagSanitizerTest extends RequirementsFixture {

	@Test
	void entryUrisBecomeFullIdsAndEmptyTagsAreDropped() throws Exception {
		final IndieModule module = connect();
		final String fullId = module.getModuleNbr() + "@2";
		final Object entry = table().getAllEntries().get(2);
		edit(() -> TagUtils.addRequirements(fast, List.of(entry)));
		assertEquals(List.of(fullId), new ArrayList<>(TagUtils.getRequirementIds(fast)));

		edit(() -> TagUtils.getRequirementTag(fast, false).removeReq(fullId));
		assertNull(fast.getTag(RequirementTag.class));
	}

	@Test
	void anEntryOfASourceNotInstalledIsKept() {
		connect();
		final String uri = "doors://host/module?object=12";
		edit(() -> TagUtils.getRequirementTag(fast, true).addReq(uri));
		assertEquals(List.of(uri), new ArrayList<>(TagUtils.getRequirementIds(fast)));
	}
}
