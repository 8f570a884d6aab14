/*
 * Copies a CTE/ES sample into a fresh temporary directory, loads it through a new resource set and
 * checks what the loader builds from it: the tree, the test group with its cases and sequences,
 * marks, tags and diagram nodes. The helpers turn loaded elements into plain lists, maps and
 * strings so that each test can compare them with a single equals. Resource contents are read by
 * position: the model at index 0, the diagram at 1 and the file info at 2. Two tests rewrite one
 * string of the sample before loading, to reach a second transition block and an unknown element
 * type. Other tests cover the header check in canLoad and the refusal to save.
 */
package com.zalnono.testona.files.ctees;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.metadata.FileInfo;
import com.zalnono.testona.tag.teststatetag.TeststateTag;
import com.zalnono.testona.testresult.ResultType;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.testsequenceproperty.Measure;
import com.zalnono.testona.testsequenceproperty.Representation;
import com.zalnono.testona.testsequenceproperty.TestSequenceProperty;
import com.zalnono.testona.testsequenceproperty.Unit;
import com.zalnono.testona.teststepproperty.TestStepProperty;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.transition.LineType;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.transition.TransitionType;
import com.zalnono.testona.util.FileTypes;
import com.zalnono.testona.util.ModelHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An old CTE/ES text file (src/test/resources/vehicle.cte) opened through the registered
 * "ctees" file type, and never written back in that format; then what the loader makes of each
 * construct of the file, and of a malformed one.
 */
class CteEsFileTest {

	/**
	 * A relative path, so Paths.get resolves it against the process working directory; the tests
	 * must run with the module directory as the working directory.
	 */
	private static final String SAMPLE = "src/test/resources/vehicle.cte";

	/**
	 * JUnit gives each test its own directory, so copying to the same name "vehicle.cte" in
	 * several tests never meets an existing target, which Files.copy without options would reject.
	 */
	@TempDir
	Path dir;

	/**
	 * Each call uses a new resource set, so no test sees elements loaded by another. The file type
	 * is chosen from the file URI, and load(null) passes no options. Any loader exception reaches
	 * the caller, which the unknown-element test relies on.
	 */
	private Resource load(Path file) throws Exception {
		Resource resource = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		resource.load(null);
		return resource;
	}

	/**
	 * The loader works on a copy, so the sample under resources stays untouched. Only the model at
	 * content index 0 is returned.
	 */
	private TestonaObject loadSample() throws Exception {
		Path file = dir.resolve("vehicle.cte");
		Files.copy(Paths.get(SAMPLE), file);
		return (TestonaObject) load(file).getContents().get(0);
	}

	/**
	 * Keeps list order, so comparing with List.of also checks the order of children and test
	 * items.
	 */
	private static List<String> names(List<? extends GlobalSuperType> elements) {
		return elements.stream().map(GlobalSuperType::getName).collect(Collectors.toList());
	}

	/**
	 * The first child with that name wins. If there is none, get() throws NoSuchElementException
	 * and the test fails there.
	 */
	private static TreeItem child(TreeItem parent, String name) {
		return parent.getChildren().stream().filter(c -> name.equals(c.getName())).findFirst().get();
	}

	/**
	 * Some text tags come back wrapped in a CustomTagWrapper and others bare, so the wrapper is
	 * unwrapped first. A missing tag gives null and ends in a NullPointerException on
	 * getTextContent.
	 */
	private static String text(GlobalSuperType element, String type) {
		Object tag = element.getTagByType(type);
		if (tag instanceof CustomTagWrapper) {
			tag = ((CustomTagWrapper) tag).getDataTag();
		}
		return ((TextualTag) tag).getTextContent();
	}

	private static Map<String, String> marks(List<Mark> marks) {
		// Collectors.toMap throws on two marks of the same class name, and getClassRef().getName()
		// fails for a mark without a class. So this helper only fits marks that each name a
		// distinct class and carry a mark type.
		return marks.stream().collect(Collectors.toMap(m -> m.getClassRef().getName(), m -> m.getMarkType().getId()));
	}

	@Test
	void oldFileOpensAsTreeAndTestsThroughItsFileTypeAndIsNeverWrittenBack() throws Exception {
		Path file = dir.resolve("vehicle.cte");
		Files.copy(Paths.get(SAMPLE), file);
		Resource resource = load(file);

		// The first item of the file info records the loader that read the file.
		assertEquals("ctees", ((FileInfo) resource.getContents().get(2)).getItems().get(0).getValue_2());
		assertInstanceOf(Diagram.class, resource.getContents().get(1));
		TestonaObject model = (TestonaObject) resource.getContents().get(0);
		TestonaComposition root = model.getTree().getRootNode();
		assertEquals("Vehicle", root.getName());
		assertEquals(List.of("Speed", "Road"), names(root.getChildren()));
		assertEquals(List.of("slow", "fast"), names(root.getChildren().get(0).getChildren()));
		TestGroup group = (TestGroup) model.getTestElement();
		assertEquals(List.of("slow on wet road", "fast in high gear", "accelerate"), names(group.getTestItems()));
		// The first test case has exactly two marks: a circle on slow and a square on wet.
		assertEquals(Map.of("slow", "circle", "wet", "square"), marks(((TestCase) group.getTestItems().get(0)).getMarks()));

		// The bytes are taken before the save attempt and compared afterwards, to show that the
		// refused save left the file as it was.
		byte[] before = Files.readAllBytes(file);
		// The save goes through the file type found in the registry by its id, which is the same
		// path the editor's save uses.
		RuntimeException refused = assertThrows(RuntimeException.class,
				() -> FileTypes.getFileType("ctees").saveResource(resource));
		assertEquals("NOT SUPPORTED", refused.getMessage());
		assertEquals(new String(before), Files.readString(file));
	}

	@Test
	void elementsBecomeTreeItemsWithTheirTexts_commentsTheTreeDescription_refinedFramesHangUnderTheFoldedItem()
			throws Exception {
		TestonaObject model = loadSample();
		TestonaComposition root = model.getTree().getRootNode();
		assertTrue(root.isRoot());
		TreeItem speed = child(root, "Speed");
		assertInstanceOf(TestonaClassification.class, speed);
		assertEquals("km/h", text(speed, "Description"));
		assertEquals("measured at the wheel", text(speed, "Specification"));
		// The whole attribute map is compared, so any extra attribute read from the file would
		// fail the test.
		assertEquals(Map.of("unit", "km/h", "max", "200"), ((AttributesTag) speed.getTagByType("Attributes")).getAttributes().map());
		// a quoted line continues the name; a Variables block keeps the rest of each line as the value
		TreeItem fast = child(speed, "fast");
		assertInstanceOf(TestonaClass.class, fast);
		assertEquals(", 120, km/h", ((AttributesTag) fast.getTagByType("Attributes")).getAttributes().get("limit"));
		assertEquals(List.of("high"), names(child(fast, "Gear").getChildren()));
		// the Information element is dropped, the comment and the file description describe the tree
		assertEquals(10, model.getTree().getItems().size());
		// The comment and the file description are joined by two platform line separators, while
		// the break inside the file description stays a plain \n. The expected text is therefore
		// built from both.
		String lines = System.lineSeparator() + System.lineSeparator();
		assertEquals("see road frame" + lines + "Cruise control inputs\nfirst draft", text(model.getTree(), "Description"));

		// the refined classification gets a class of its name, under which the frame's top item hangs
		TreeItem road = child(root, "Road");
		// The refined classification stays folded in the loaded tree; its only child is the class
		// made for it.
		assertTrue(road.isCollapsed());
		TreeItem roadClass = road.getChildren().get(0);
		assertInstanceOf(TestonaClass.class, roadClass);
		assertEquals("Road", roadClass.getName());
		TreeItem surface = child(roadClass, "Surface");
		assertEquals(List.of("wet"), names(surface.getChildren()));
	}

	@Test
	void testCasesKeepTheDeepestMarkOfAPath_theirStateResultTextsAndTheNoFlagAsInactive() throws Exception {
		TestGroup group = (TestGroup) loadSample().getTestElement();
		TestCase first = (TestCase) group.getTestItems().get(0);
		// A result of passed is read from the first test case.
		assertEquals(ResultType.PASSED, ((TestResult) first.getTagByType(TestResult.TAG_TYPE)).getResult());
		assertEquals("rain", text(first, "Description"));
		assertEquals("ok", text(first, "ResultText"));
		assertEquals("holds speed", text(first, "ExpectedReaction"));
		// Unlike the second test case, the first carries no test state tag, because it has no
		// no-flag.
		assertNull(first.getTagByType(TeststateTag.TAG_TYPE));

		// fast lies on the path of high and gives way; an Unknown mark and one on a missing id are dropped
		TestCase second = (TestCase) group.getTestItems().get(1);
		assertEquals(Map.of("high", "solidsquare"), marks(second.getMarks()));
		// The mark refers to Gear, the classification directly above high, and not to Speed, the
		// classification above fast.
		assertEquals("Gear", second.getMarks().get(0).getClassificationRef().getName());
		assertEquals(ResultType.FAILED, ((TestResult) second.getTagByType(TestResult.TAG_TYPE)).getResult());
		assertInstanceOf(TeststateTag.class, second.getTagByType(TeststateTag.TAG_TYPE));
		// Attributes on a test case are kept as an attributes tag, read here by key.
		assertEquals("qa", ((AttributesTag) second.getTagByType("Attributes")).getAttributes().get("owner"));
	}

	@Test
	void sequencesKeepTheirUnitsAndSteps_aStepMarkCarriesItsTransition() throws Exception {
		TestSequence sequence = (TestSequence) ((TestGroup) loadSample().getTestElement()).getTestItems().get(2);
		// The sequence's result tag holds no run.
		assertEquals(ResultType.NO_RUN, ((TestResult) sequence.getTagByType(TestResult.TAG_TYPE)).getResult());
		TestSequenceProperty property = (TestSequenceProperty) sequence.getTagByType(TestSequenceProperty.TAG_TYPE);
		// The three sequence properties are compared as one list, so a single assertion covers
		// representation, measure and unit.
		assertEquals(List.of(Representation.RELATIVE, Measure.TIME, Unit.SECOND),
				List.of(property.getRepresentation(), property.getMeasure(), property.getUnit()));
		assertEquals(List.of("start", "cruise"), names(sequence.getTestSequenceElements()));

		TestStep start = (TestStep) sequence.getTestSequenceElements().get(0);
		// The step's time value is kept as the string "0" in its step property.
		assertEquals("0", ((TestStepProperty) start.getTagByType(TestStepProperty.TAG_TYPE)).getValue());
		Mark mark = start.getMarks().get(0);
		assertEquals("slow", mark.getClassRef().getName());
		Transition transition = (Transition) mark.getTagByType(Transition.TAG_TYPE);
		// Line style, curve type and two colour channels of the transition are checked in one
		// list: red 255 and blue 0.
		assertEquals(List.of(LineType.DASHED, TransitionType.SPLINE, 255, 0),
				List.of(transition.getLine(), transition.getTransition(), transition.getColor().getRed(), transition.getColor().getBlue()));
		assertEquals("ramp up", text(mark, "Description"));
		assertEquals("linear", text(mark, "Specification"));
		TestStep cruise = (TestStep) sequence.getTestSequenceElements().get(1);
		assertInstanceOf(TeststateTag.class, cruise.getTagByType(TeststateTag.TAG_TYPE));
		assertEquals(Map.of("fast", "square"), marks(cruise.getMarks()));
	}

	@Test
	void aStepMarkKeepsTheTransitionsOfAllItsTransitionBlocks() throws Exception {
		Path file = dir.resolve("twice.cte");
		// Inserts a second Transition block, with only a Type line, directly after the End of the
		// first mark's Specification block.
		Files.writeString(file, Files.readString(Paths.get(SAMPLE)).replace("Specification : \"linear\"\nEnd\n",
				"Specification : \"linear\"\nEnd\nTransition\nType : Dot\nEnd\n"));
		TestSequence sequence = (TestSequence) ((TestGroup) ((TestonaObject) load(file).getContents().get(0))
				.getTestElement()).getTestItems().get(2);
		Mark mark = ((TestStep) sequence.getTestSequenceElements().get(0)).getMarks().get(0);
		// Both transitions stay on the mark in file order: the dashed one of the sample, then the
		// dotted one added.
		assertEquals(List.of(LineType.DASHED, LineType.DOTTED), mark.getTags().stream().filter(Transition.class::isInstance)
				.map(t -> ((Transition) t).getLine()).collect(Collectors.toList()));
		// The mark's description still reads after the extra block, so the second transition does
		// not replace the mark's other tags.
		assertEquals("ramp up", text(mark, "Description"));
	}

	private static <T> T style(View view, Class<T> type) {
		// getStyles is a raw list, hence the cast to List<?>. The first style of the requested
		// type is returned, and get() fails the test if there is none.
		return ((List<?>) view.getStyles()).stream().filter(type::isInstance).map(type::cast).findFirst().get();
	}

	private static List<Integer> place(Node node) {
		// The node's layout constraint must be a Bounds; its x, y, width and height are returned
		// in that order.
		Bounds bounds = (Bounds) node.getLayoutConstraint();
		return List.of(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
	}

	@Test
	void diagramPlacesEachItem_colorsComeFromTheElementOrItsParent_theFrameFontHoldsForAll() throws Exception {
		TestonaComposition root = loadSample().getTree().getRootNode();
		Node rootNode = ModelHelper.getNodeByModelElement(root);
		// The root is placed at x 200, y 20.
		assertEquals(List.of(200, 20, -1, -1), place(rootNode));
		assertEquals(List.of("2005", "5005"), List.of(rootNode.getType(), ((View) rootNode.getChildren().get(0)).getType()));
		// colours are stored as 0x00BBGGRR in the file and in the diagram
		assertEquals(0xCCEEFF, style(rootNode, FillStyle.class).getFillColor());
		assertEquals(0x000080, style(rootNode, FontStyle.class).getFontColor());
		FontStyle font = style(rootNode, FontStyle.class);
		assertEquals(List.of("Arial", 10, true, true), List.of(font.getFontName(), font.getFontHeight(), font.isBold(), font.isItalic()));

		Node speed = ModelHelper.getNodeByModelElement(child(root, "Speed"));
		assertEquals("2006", speed.getType());
		// Speed shows the same fill and font colours as the root.
		assertEquals(0xCCEEFF, style(speed, FillStyle.class).getFillColor());
		assertEquals(0x000080, style(speed, FontStyle.class).getFontColor());

		// the refined frame moves below the class made for the folded classification
		TreeItem roadClass = child(root, "Road").getChildren().get(0);
		// The class made for Road sits at x 300, y 148. The frame's top item Surface follows 48
		// below at 196, and wet 80 below that at 276, all at the same x.
		assertEquals(List.of(300, 148, -1, -1), place(ModelHelper.getNodeByModelElement(roadClass)));
		TreeItem surface = child(roadClass, "Surface");
		assertEquals(List.of(300, 196, -1, -1), place(ModelHelper.getNodeByModelElement(surface)));
		assertEquals(List.of(300, 276, -1, -1), place(ModelHelper.getNodeByModelElement(surface.getChildren().get(0))));
	}

	@Test
	void onlyTheThreeHeaderLinesDecideWhetherAFileIsCtees() throws Exception {
		CteEsFileTypeSupporter supporter = new CteEsFileTypeSupporter();
		// The resource is only created, never loaded; canLoad reads the file at the resource's
		// current URI, so one resource is reused by changing that URI.
		Resource resource = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(SAMPLE));
		assertTrue(supporter.canLoad(resource));
		Path empty = Files.writeString(dir.resolve("empty.cte"), "");
		resource.setURI(URI.createFileURI(empty.toString()));
		// A file with no lines at all is still accepted.
		assertTrue(supporter.canLoad(resource));
		// Three lines shaped like the CTE/ES header but with another second line, so the header
		// check refuses the file.
		Path other = Files.writeString(dir.resolve("other.cte"), "#\n# CTE XL file\n#\nFrame\n");
		resource.setURI(URI.createFileURI(other.toString()));
		assertFalse(supporter.canLoad(resource));
	}

	@Test
	void unknownElementTypeStopsTheLoadNamingIt() throws Exception {
		Path file = dir.resolve("broken.cte");
		// Changing the type of the Information element to Note gives the loader an element type it
		// does not know.
		Files.writeString(file, Files.readString(Paths.get(SAMPLE)).replace("Type : Information", "Type : Note"));
		IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> load(file));
		// The message ends with the type name after a dot, and the full message is shown if the
		// check fails.
		assertTrue(error.getMessage().endsWith(".Note"), error.getMessage());
	}
}
