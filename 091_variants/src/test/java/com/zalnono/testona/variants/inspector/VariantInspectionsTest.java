package com.zalnono.testona.variants.inspector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.inspector.IInspector;
import com.zalnono.testona.inspector.InspectorFinding;
import com.zalnono.testona.inspector.TestonaMarkersView;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.variants.VariantsFixture;
import com.zalnono.testona.variants.util.VariantTagManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The variant inspections on the markers view's point com.zalnono.testona.Inspections: a node left
 * in the active variant below one it leaves out, and a test case of the variant marked on a class
 * it leaves out; neither reports under Generic.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class VariantInspectionsTest extends VariantsFixture {

	@BeforeEach
	void variants() {
		addSmallAndLarge();
		model.addTag(new VisualMarkRepresentation());
	}

	private void mark(TestCase testCase, TestonaClass marked) {
		final Mark mark = FACTORY.createMark();
		mark.setClassificationRef((TestonaClassification) marked.getParent());
		mark.setClassRef(marked);
		edit(() -> testCase.addMark(mark));
	}

	/** The variant inspections registered on the point, by name, with what they find, as the markers view runs them. */
	private Map<String, List<InspectorFinding>> inspect() throws Exception {
		final Map<String, List<InspectorFinding>> found = new LinkedHashMap<>();
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor(TestonaMarkersView.INSPECTIONS_EXTENSION)) {
			final IInspector inspector = (IInspector) element.createExecutableExtension(TestonaMarkersView.INSPECTION_EXTENSION_CLASS);
			if (inspector.getClass().getPackage() == VariantExclusionCheck.class.getPackage()) {
				assertEquals(element.getAttribute(TestonaMarkersView.INSPECTION_EXTENSION_NAME), inspector.getGroupTitle());
				found.put(inspector.getGroupTitle(), inspector.visit(editor));
			}
		}
		return found;
	}

	private static Map<String, List<String>> messages(Map<String, List<InspectorFinding>> found) {
		final Map<String, List<String>> messages = new LinkedHashMap<>();
		found.forEach((name, findings) -> messages.put(name, findings.stream().map(InspectorFinding::getMessage).collect(Collectors.toList())));
		return messages;
	}

	@Test
	void aClassAddedBelowALeftOutClassificationOutsideTheVariantPerspectiveIsReported() throws Exception {
		VariantTagManager.addVariantToNodes(editor, small, List.of(speed));
		final TestonaClass medium = FACTORY.createTestonaClass();
		edit(() -> {
			medium.setName("medium");
			item(medium, speed);
		});
		assertEquals(Map.of(VariantExclusionCheck.MESSAGE, List.of(), VariantMarkStateCheck.MESSAGE, List.of()), messages(inspect()));

		manager().activateVariant("Small");
		final Map<String, List<InspectorFinding>> found = inspect();
		assertEquals(List.of("Variant management - Incomplete variant exclusion in variant \"Small\" for tree item: medium"),
				messages(found).get(VariantExclusionCheck.MESSAGE));
		assertSame(medium, found.get(VariantExclusionCheck.MESSAGE).get(0).getLocation());
		assertEquals(2, found.get(VariantExclusionCheck.MESSAGE).get(0).getSeverity());
	}

	@Test
	void aTestCaseOfTheVariantMarkedOnALeftOutClassIsReported() throws Exception {
		final TestCase third = FACTORY.createTestCase();
		edit(() -> {
			third.setName("third");
			group.addTestItem(third);
		});
		mark(first, fast);
		mark(second, red);
		mark(third, fast);
		// a class left out, not its classification; the test case third left out with it
		VariantTagManager.addVariantToNodes(editor, small, List.of(fast, third));
		manager().activateVariant("Small");
		// the editor filters by the variant as the Variant perspective has it do
		filters.add(manager().getVariantFilter());

		assertEquals(List.of("Variant management - Invalid mark state in variant \"Small\" for test element: first"),
				messages(inspect()).get(VariantMarkStateCheck.MESSAGE));
		manager().activateVariant("Large");
		assertEquals(List.of(), messages(inspect()).get(VariantMarkStateCheck.MESSAGE));
	}
}
