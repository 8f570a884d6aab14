/*
 * Checks the tree inspections against a test matrix built on the inherited fixture: each test
 * names the tree items, marks test cases, then runs either every inspector registered on the
 * markers view's extension point or one checker class directly. The editor handed to the
 * inspectors is a java.lang.reflect.Proxy that returns the fixture model and one shared
 * FilterManager, so hide() can add variant filters the checkers consult. Results are compared as
 * message lists, with location, severity and details checked on the first finding where a test
 * needs them.
 */
package com.zalnono.testona.inspector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.inspector.checker.BadLeaves;
import com.zalnono.testona.inspector.checker.DuplicateTests;
import com.zalnono.testona.inspector.checker.MissingConnections;
import com.zalnono.testona.inspector.checker.TestCaseCompleteMarked;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.filter.IVariantFilter;
import com.zalnono.testona.part.editor.filter.manager.FilterManager;

import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The inspections registered on the point com.zalnono.testona.Inspections, run on the tree
 * root: Speed (fast, slow), Color (red, blue) as the markers view runs them on the active editor;
 * then what each inspection finds, and what the variant filter of the editor hides from them.
 */
class InspectionsTest extends MarkTestFixture {

	private TestonaClass blue;

	private final FilterManager filters = new FilterManager();

	private ITestonaEditor editor;

	@BeforeEach
	void names() {
		// Color's second child, index 1, is the class named blue here; every name is set because
		// the expected messages quote them.
		blue = (TestonaClass) color.getChildren().get(1);
		speed.setName("Speed");
		fast.setName("fast");
		slow.setName("slow");
		color.setName("Color");
		red.setName("red");
		blue.setName("blue");
		first.setName("first");
		second.setName("second");
		// the mark states that the editor's model carries for the test matrix
		model.addTag(new VisualMarkRepresentation());
		// Only getTestonaObject and getFilterManager are answered; any other editor method returns
		// null, which the proxy turns into a NullPointerException for a primitive return type.
		editor = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ITestonaEditor.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getTestonaObject" -> model;
				case "getFilterManager" -> filters;
				default -> null;
				});
	}

	/**
	 * Each mark takes the class's parent as its classification, so the cast fails for a class
	 * whose parent is not a classification; marks are appended in argument order.
	 */
	private void mark(TestCase testCase, TestonaClass... classes) {
		for (TestonaClass marked : classes) {
			Mark mark = FACTORY.createMark();
			mark.setClassificationRef((TestonaClassification) marked.getParent());
			mark.setClassRef(marked);
			testCase.addMark(mark);
		}
	}

	/**
	 * The new test case is appended to the group after first and second, so it comes later in the
	 * order the duplicate check reads.
	 */
	private TestCase testCase(String name, TestonaClass... classes) {
		TestCase testCase = FACTORY.createTestCase();
		testCase.setName(name);
		group.addTestItem(testCase);
		mark(testCase, classes);
		return testCase;
	}

	/** The variant filter of the editor hides the given test. */
	private void hide(TestCase hidden) {
		// The filter answers true only when isFilteredOut is asked about this very test case,
		// compared by identity; each call adds one more filter to the shared manager.
		filters.add((IVariantFilter) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IVariantFilter.class },
				(proxy, method, args) -> method.getName().equals("isFilteredOut") && args[0] == hidden));
	}

	private static List<String> messages(List<InspectorFinding> findings) {
		return findings.stream().map(InspectorFinding::getMessage).collect(Collectors.toList());
	}

	/** Every inspection of the point, by its group title, with the messages it finds, as the markers view runs them. */
	private Map<String, List<String>> inspect() throws Exception {
		Map<String, List<String>> found = new LinkedHashMap<>();
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor(TestonaMarkersView.INSPECTIONS_EXTENSION)) {
			// The inspector comes from the element's class attribute, and its group title must
			// match the name declared in the registration.
			IInspector inspector = (IInspector) element.createExecutableExtension(TestonaMarkersView.INSPECTION_EXTENSION_CLASS);
			assertEquals(element.getAttribute(TestonaMarkersView.INSPECTION_EXTENSION_NAME), inspector.getGroupTitle());
			// Keys are group titles, so two inspectors with one title would leave only the later
			// one's findings.
			found.put(inspector.getGroupTitle(), messages(inspector.visit(editor)));
		}
		return found;
	}

	@Test
	void theRegisteredInspectionsFindAnUnusedLeafClassAndADuplicateTest() throws Exception {
		// Both tests mark fast and red in a different order and count as duplicates, reported
		// later test first; slow and blue stay unmarked and are reported as unused leaf classes.
		mark(first, fast, red);
		mark(second, red, fast);

		assertEquals(Map.of("Duplicate Test", List.of("Duplicate Test: second & first"),
				"Unused Leaf Class", List.of("Unused Leaf Class: slow", "Unused Leaf Class: blue"),
				"Missing Connection", List.of(),
				"Missing Marks", List.of(),
				"Incomplete Leaf Node", List.of()), inspect());
	}

	@Test
	void aCompleteTreeGivesNoFinding() throws Exception {
		mark(first, fast, red);
		mark(second, slow, blue);

		// The group title is the failure message, so a failing assertion names the inspection.
		inspect().forEach((group, found) -> assertEquals(List.of(), found, group));
	}

	@Test
	void duplicateTestsAreLaterTestsWithTheSameMarksAsAnEarlierOne() {
		// Trace: first {fast, red}, second {fast}, third {red, fast}, fourth {fast} hidden, fifth
		// {fast, red}; third and fifth repeat first, and fourth would repeat second but is hidden.
		mark(first, fast, red);
		mark(second, fast);
		TestCase third = testCase("third", red, fast);
		TestCase fourth = testCase("fourth", fast);
		testCase("fifth", fast, red);
		hide(fourth);

		List<InspectorFinding> found = new DuplicateTests().visit(editor);
		// the hidden test neither reports nor serves as the original
		assertEquals(List.of("Duplicate Test: third & first", "Duplicate Test: fifth & first"), messages(found));
		// The finding is located at the later test, third, with severity 0.
		assertSame(third, found.get(0).getLocation());
		assertEquals(0, found.get(0).getSeverity());
	}

	@Test
	void missingMarksNameTheLeafClassesATestLeavesOpen() {
		// first marks only fast, so red and blue are open; second has no marks and misses all four
		// classes, while the hidden test gives no finding.
		mark(first, fast);
		TestCase hidden = testCase("hidden");
		hide(hidden);

		List<InspectorFinding> found = new TestCaseCompleteMarked().visit(editor);
		assertEquals(List.of("Missing Marks [red, blue]", "Missing Marks [fast, slow, red, blue]"), messages(found));
		assertSame(first, found.get(0).getLocation());
		assertEquals("[red, blue]", found.get(0).getDetails());
	}

	@Test
	void nodesWithoutParentAndWithoutClassesAreReported() {
		// loose is added to the tree with no parent, so it is the only missing connection, with
		// severity 1.
		TestonaClass loose = FACTORY.createTestonaClass();
		loose.setName("loose");
		tree.addItem(loose);
		// Size and Engine hang under the root with no children and are reported as incomplete leaf
		// nodes, each with severity 2.
		item(FACTORY.createTestonaClassification(), tree.getRootNode()).setName("Size");
		item(FACTORY.createTestonaComposition(), tree.getRootNode()).setName("Engine");

		List<InspectorFinding> unconnected = new MissingConnections().visit(editor);
		assertEquals(List.of("Missing Connection: loose"), messages(unconnected));
		assertEquals(1, unconnected.get(0).getSeverity());
		List<InspectorFinding> incomplete = new BadLeaves().visit(editor);
		assertEquals(List.of("Incomplete Leaf Node: Size", "Incomplete Leaf Node: Engine"), messages(incomplete));
		assertEquals(List.of(2, 2), incomplete.stream().map(InspectorFinding::getSeverity).collect(Collectors.toList()));
	}
}
