package com.zalnono.testona;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.attributestag.AttributestagFactory;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.metadata.FileInfo;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.ui.preferences.FileHandlingPreferences;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.PermissionFactory;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J098: the native .testona format, written and read back through the resource, its file type
 * and the XSD check of the consistency checker (J151: its preference is read where the loader
 * reads it).
 */
class TestonaFileTest {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	@TempDir
	Path dir;

	@BeforeAll
	static void startPlugin() throws Exception {
		TestonaTestEnvironment.start();
	}

	@AfterEach
	void enableChecker() {
		FileHandlingPreferences.INSTANCE.set(FileHandlingPreferences.TESTONA_VALIDATION_ENABLED, true);
	}

	private static <T extends TreeItem> T item(TestonaTree tree, T item, String name, TreeItem parent) {
		item.setName(name);
		tree.addItem(item);
		item.setParent(parent);
		return item;
	}

	private static Mark mark(TestItemAtomic testItem, TestonaClassification classification, TestonaClass clazz) {
		Mark mark = FACTORY.createMark();
		mark.setClassificationRef(classification);
		mark.setClassRef(clazz);
		testItem.addMark(mark);
		return mark;
	}

	/** A model made through the factory, in a resource of the registered factory, saved once. */
	private Resource saveModel(Path file) throws IOException, Exception {
		TestonaObject model = FACTORY.createTestonaObject();
		model.setName("model");
		model.addTag(TagmanagerFactory.eINSTANCE.createTagManagerTag());
		TestonaTree tree = FACTORY.createTestonaTree();
		tree.setName("tree");
		model.setTree(tree);
		TestonaComposition root = item(tree, FACTORY.createTestonaComposition(), "System", null);
		root.setRoot(true);
		tree.setRootNode(root);
		TestonaClassification speed = item(tree, FACTORY.createTestonaClassification(), "Speed", root);
		item(tree, FACTORY.createTestonaClass(), "slow", speed);
		TestonaClass fast = item(tree, FACTORY.createTestonaClass(), "fast", speed);
		TestonaComposition weather = item(tree, FACTORY.createTestonaComposition(), "Weather", root);
		TestonaClassification rain = item(tree, FACTORY.createTestonaClassification(), "Rain", weather);
		TestonaClass heavy = item(tree, FACTORY.createTestonaClass(), "heavy", rain);
		AttributesTag unit = AttributestagFactory.eINSTANCE.createAttributesTag();
		unit.setAttribute("unit", "km/h");
		fast.addTag(unit);

		TestGroup group = FACTORY.createTestGroup();
		group.setName("Tests");
		model.setTestElement(group);
		TestCase testCase = FACTORY.createTestCase();
		testCase.setName("fast in the rain");
		testCase.setValidity(ValidityType.INVALID);
		group.addTestItem(testCase);
		mark(testCase, speed, fast);
		mark(testCase, rain, null).addTag(AttributestagFactory.eINSTANCE.createAttributesTag());
		TestSequence sequence = FACTORY.createTestSequence();
		sequence.setName("Journey");
		group.addTestItem(sequence);
		for (String name : new String[] { "start", "brake" }) {
			TestStep step = FACTORY.createTestStep();
			step.setName(name);
			sequence.addTestSequenceElement(step);
		}
		mark((TestStep) sequence.getTestSequenceElements().get(1), rain, heavy);

		Resource resource = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		resource.getContents().add(model);
		model.updateChildIdsAndTags();
		TestonaTagPermission onTestCases = PermissionFactory.eINSTANCE.createTestonaTagPermission();
		onTestCases.setPermissionForAll(Permission.FORBIDDEN);
		onTestCases.setPermission(TestCase.class, Permission.ALLOWED);
		model.getTagManager().addCustomTag("Priority", "TextualTagImpl", onTestCases, null, null);
		CustomTagWrapper priority = (CustomTagWrapper) model.getTagManager().getNewTagForName("Priority");
		((TextualTag) priority.getDataTag()).setTextContent("high");
		testCase.addTag(priority);
		resource.save(null);
		return resource;
	}

	private static Resource load(Path file) throws Exception {
		Resource resource = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		resource.load(null);
		return resource;
	}

	private static List<String> names(List<? extends GlobalSuperType> elements) {
		return elements.stream().map(GlobalSuperType::getName).collect(Collectors.toList());
	}

	private static List<Integer> ids(List<? extends GlobalSuperType> elements) {
		return elements.stream().map(GlobalSuperType::getId).collect(Collectors.toList());
	}

	@Test
	void savedModelIsReadBackAsTheSameModel() throws Exception {
		Path file = dir.resolve("model.testona");
		TestonaObject saved = (TestonaObject) saveModel(file).getContents().get(0);

		Resource resource = load(file);
		TestonaObject model = (TestonaObject) resource.getContents().get(0);
		assertInstanceOf(Diagram.class, resource.getContents().get(1));
		assertInstanceOf(FileInfo.class, resource.getContents().get(2));
		assertEquals("model", model.getName());

		TestonaTree tree = model.getTree();
		assertEquals(names(saved.getTree().getItems()), names(tree.getItems()));
		TestonaComposition root = tree.getRootNode();
		assertTrue(root.isRoot());
		assertEquals(List.of("Speed", "Weather"), names(root.getChildren()));
		TreeItem speed = root.getChildren().get(0);
		assertInstanceOf(TestonaClassification.class, speed);
		assertEquals(List.of("slow", "fast"), names(speed.getChildren()));
		TreeItem fast = speed.getChildren().get(1);
		assertInstanceOf(TestonaClass.class, fast);
		assertEquals("km/h", ((AttributesTag) fast.getTagByType("Attributes")).getAttributes().get("unit"));
		assertEquals(ids(saved.getTree().getItems()), ids(tree.getItems()));
		assertFalse(ids(tree.getItems()).contains(0));

		TestGroup group = (TestGroup) model.getTestElement();
		assertEquals(List.of("fast in the rain", "Journey"), names(group.getTestItems()));
		TestCase testCase = (TestCase) group.getTestItems().get(0);
		assertEquals(ValidityType.INVALID, testCase.getValidity());
		Tag priority = ((CustomTagWrapper) testCase.getTagByType("Priority")).getDataTag();
		assertEquals("high", ((TextualTag) priority).getTextContent());
		assertEquals(2, testCase.getMarks().size());
		Mark classMark = testCase.getMarks().stream().filter(m -> m.getClassRef() != null).findFirst().get();
		assertSame(fast, classMark.getClassRef());
		assertSame(speed, classMark.getClassificationRef());
		Mark dontCare = testCase.getMarks().stream().filter(m -> m.getClassRef() == null).findFirst().get();
		assertEquals("Rain", dontCare.getClassificationRef().getName());
		assertNotNull(dontCare.getTagByType("Attributes"));

		TestSequence sequence = (TestSequence) group.getTestItems().get(1);
		assertEquals(List.of("start", "brake"), names(sequence.getTestSequenceElements()));
		TestStep brake = (TestStep) sequence.getTestSequenceElements().get(1);
		assertEquals("heavy", brake.getMarks().get(0).getClassRef().getName());
		assertEquals(ValidityType.UNKNOWN, brake.getValidity());
	}

	@Test
	void damagedFileReportsItsError() throws Exception {
		Path file = dir.resolve("damaged.testona");
		Files.writeString(file, "<TestonaObject id=\"c1\"><Tree id=\"c2\" root=\"c3\">");

		IOException error = assertThrows(IOException.class, () -> load(file));
		assertTrue(error.getMessage().contains("Testona : "), error.getMessage());
	}

	@Test
	void consistencyCheckerRejectsFileTheSchemaForbidsOnlyWhenEnabled() throws Exception {
		Path file = dir.resolve("model.testona");
		saveModel(file);
		Files.writeString(file, Files.readString(file).replace("validity=\"invalid\"", "validity=\"broken\""));

		IOException error = assertThrows(IOException.class, () -> load(file));
		assertTrue(error.getMessage().contains("broken"), error.getMessage());

		FileHandlingPreferences.INSTANCE.set(FileHandlingPreferences.TESTONA_VALIDATION_ENABLED, false);
		TestonaObject model = (TestonaObject) load(file).getContents().get(0);
		TestCase testCase = (TestCase) ((TestGroup) model.getTestElement()).getTestItems().get(0);
		assertEquals(ValidityType.UNKNOWN, testCase.getValidity());
		assertFalse(FileHandlingPreferences.INSTANCE.get(FileHandlingPreferences.TESTONA_VALIDATION_ENABLED));
	}
}
