package com.zalnono.testona.export.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaTestEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The SVG exporter reads the weight columns from 087's priority tag, and ExporterUtil the requirements of
 * 066, through classes loaded by name; this bundle sees them only through its dynamic imports.
 */
class ClassesLoadedByNameTest {

	@Test
	void thePackagesOfTheClassesLoadedByNameAreImportedDynamically() throws Exception {
		final List<String> imported = Arrays.stream(TestonaTestEnvironment.ownManifest().getValue("DynamicImport-Package").split(","))
				.map(String::trim).collect(Collectors.toList());
		for (String className : List.of("com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.TestonaPriorityGenTag",
				"com.zalnono.testona.requirements.tags.impl.RequirementTagImpl", "com.zalnono.testona.requirements.utils.TagUtils",
				"com.zalnono.testona.requirements.utils.RequirementsInfo")) {
			assertTrue(imported.contains(className.substring(0, className.lastIndexOf('.'))), className);
		}
	}
}
