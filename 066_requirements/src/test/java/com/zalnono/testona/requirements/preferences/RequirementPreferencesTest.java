package com.zalnono.testona.requirements.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.shared.database.ui.preferences.RequirementAttributePreferencePage;
import com.zalnono.testona.requirements.RequirementsFixture;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.utils.TagUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The attribute mapping set on its preference page decides which field of an entry the file
 * keeps as the requirement's text. (The synchronization page stores into this plug-in's own
 * preferences, which do not exist behind the licence check.)
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class RequirementPreferencesTest extends RequirementsFixture {

	@Test
	void theMappedFieldIsTheRequirementText() {
		final RequirementAttributePreferencePage page = new RequirementAttributePreferencePage();
		page.init(null);
		page.createControl(shell);
		assertEquals("B", find(shell, Text.class).getText());
		find(shell, Text.class).setText("Missing, A");
		page.performOk();
		try {
			final List<String> values = new ArrayList<>();
			for (IndieRequirement req : TagUtils.getRequirements(connect())) {
				values.add(req.getValue_2());
			}
			assertEquals(List.of("ID", "R1", "R2"), values);
		} finally {
			DB_STORE.setValue(RequirementAttributePreferencePage.REQUIREMENT_MAPPING, "B");
		}
	}
}
