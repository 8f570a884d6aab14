/*
 * Checks that the attribute mapping state a tag holds survives two routes: the tag's serialize
 * map, and a save of the model's EMF resource to a temporary file followed by a load in a fresh
 * resource set. One helper builds a fixed state and another turns a state into a single string.
 * Equal strings therefore stand for equal tables, mapping type and design-step flag. A second test
 * takes a tag with no state: it serializes to an empty map and still has no state after reading an
 * empty map or a truncated XML value.
 */
package com.zalnono.testona.qualitycenter.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The mapping's XML, as the mapping tag keeps it in the file and the mapping page saves and loads
 * it: the tables of both mapping types, the type and the design step choice come back; a tag
 * without a mapping writes nothing and keeps its state on reading nothing or broken XML.
 */
class QCAttributeMappingTagTest extends MarkTestFixture {

	/**
	 * JUnit fills this with a fresh temporary directory for each test, and the saved model file is
	 * written there.
	 */
	@TempDir
	java.nio.file.Path dir;

	/**
	 * Builds a new state on each call, so the stored copy and the expected value never share
	 * lists. Two tables get entries and the other three stay empty, so those three must also come
	 * back empty.
	 */
	private static AttributeMappingState state() {
		AttributeMappingState state = new AttributeMappingState();
		state.mappingType = MappingType.TEST_CASE_TO_TEST;
		state.createDesignStepsForTestCaseMarks = true;
		state.testcaseTestViewerInput.add(new MappingEntry("Description", "Description"));
		state.testcaseTestViewerInput.add(new MappingEntry("ALM_Status", "Status"));
		state.testgroupTestcaseViewerInput.add(new MappingEntry("Description", "Description"));
		state.teststepViewerInput.add(new MappingEntry("Description", "Expected Result"));
		return state;
	}

	/**
	 * Lists the five tables in a fixed order, then the type and the flag, and relies on the string
	 * forms of the lists and their entries. An entry that comes back in the wrong table changes
	 * the string.
	 */
	private static String tables(AttributeMappingState state) {
		return List.of(state.testcaseTestViewerInput, state.testgroupTestcaseViewerInput, state.testsequenceTestViewerInput,
				state.testgroupTestsequenceViewerInput, state.teststepViewerInput) + " " + state.mappingType + " "
				+ state.createDesignStepsForTestCaseMarks;
	}

	@Test
	void keepsTheMappingInTheFile() throws Exception {
		QCAttributeMappingTag tag = (QCAttributeMappingTag) model.getTagByType(QCAttributeMappingTag.TAG_TYPE);
		edit(() -> tag.setAttributeMappingState(state()));
		// The serialized form is a map, and the XML sits under the mapping key. The check looks in
		// it for the second test-case entry and for the type element.
		String xml = tag.serialize().get(QCAttributeMappingTag.ATTRIBUTE_MAPPING_KEY);
		assertTrue(xml.contains("<MappingEntry cteTag=\"ALM_Status\" qcAttribute=\"Status\"/>")
				&& xml.contains("<mappingType>TEST_CASE_TO_TEST</mappingType>"), xml);

		Resource saved = model.eResource();
		saved.setURI(URI.createFileURI(dir.resolve("mapped.testona").toString()));
		saved.save(null);
		// A new resource set makes the tag get rebuilt from the file instead of being taken from
		// the model already in memory.
		Resource read = TestonaTestEnvironment.newResourceSet().getResource(saved.getURI(), true);
		AttributeMappingState restored = ((QCAttributeMappingTag) ((TestonaObject) read.getContents().get(0))
				.getTagByType(QCAttributeMappingTag.TAG_TYPE)).getAttributeMappingState();
		assertEquals(tables(state()), tables(restored));
	}

	@Test
	void writesNothingWithoutAMappingAndKeepsItsState() {
		QCAttributeMappingTag tag = new QCAttributeMappingTag();
		assertEquals(Map.of(), tag.serialize());
		tag.unserialize(Map.of());
		assertNull(tag.getAttributeMappingState());
		// An opening tag with no closing tags is broken XML, and reading it leaves the state null.
		tag.unserialize(Map.of(QCAttributeMappingTag.ATTRIBUTE_MAPPING_KEY, "<QCAttributeMapping><Testcase_Test>"));
		assertNull(tag.getAttributeMappingState());
	}
}
