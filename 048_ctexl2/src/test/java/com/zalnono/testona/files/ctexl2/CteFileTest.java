/*
 * Builds tree-and-test models in memory with FileTestModel, writes them with this plug-in's
 * CteXl2FileTypeSupporter and reads them back through a new resource set, where the registered
 * file type picks the loader. saveModel adds a mark type, two sequences (one of which refers to
 * the other twice) and a diagram node for the root. saveAndLoad writes a model with an empty
 * diagram and returns the reloaded model. Further tests change a written file or the model before
 * saving, to check schema refusal, the package names the tag manager writes, canLoad, required
 * tags, nested sequences and a default class tag whose class is missing.
 */
package com.zalnono.testona.files.ctexl2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.attributestag.AttributestagFactory;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.impl.tags.DefaultTag;
import com.zalnono.testona.managers.MarkTypeManager;
import com.zalnono.testona.metadata.FileInfo;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.permission.Permission;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A tree and its tests written to a ctexl2 .cte file by this plug-in's writer and read back
 * through the registered file type; the schema check before reading; the rules the format rests on.
 */
class CteFileTest {

	/**
	 * The shared factory creates the sequences and steps that the tests add to the sample model.
	 */
	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	@TempDir
	Path dir;

	@BeforeAll
	static void startPlugins() throws Exception {
		// Runs once before all tests of the class, so the file type is registered before any load.
		CteTestEnvironment.start();
	}

	private static TestStep step(TestSequence sequence, String name) {
		// The step is appended at the end of the sequence, so the order of calls sets the order of
		// steps.
		TestStep step = FACTORY.createTestStep();
		step.setName(name);
		sequence.addTestSequenceElement(step);
		return step;
	}

	/**
	 * The sample model with a square mark on heavy rain, the sequences Login and Journey (which
	 * refers to Login twice) and a diagram that places the root, written by CteXl2FileTypeSupporter.
	 */
	private TestonaObject saveModel(Path file) throws Exception {
		FileTestModel sample = new FileTestModel();
		TestGroup group = sample.group;
		// The mark returned for heavy under Rain gets the square mark type before the save.
		FileTestModel.mark(sample.testCase, sample.rain, sample.heavy)
				.setMarkType(MarkTypeManager.getInstance().getMarkType("square"));
		TestSequence login = FACTORY.createTestSequence();
		login.setName("Login");
		group.addTestItem(login);
		step(login, "enter");
		TestSequence journey = FACTORY.createTestSequence();
		journey.setName("Journey");
		group.addTestItem(journey);
		step(journey, "start");
		// Each call makes a separate reference element to Login, so Journey holds two references
		// to one sequence: start, Login, brake, Login.
		journey.addTestSequenceElement(ModelHelper.createReferenceSequence(login));
		FileTestModel.mark(step(journey, "brake"), sample.rain, sample.heavy);
		journey.addTestSequenceElement(ModelHelper.createReferenceSequence(login));

		Resource resource = CteTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		sample.addTo(resource);

		// The diagram points at the tree and has one node, for the root, at x 120, y 40; the load
		// test checks only x and y.
		Diagram diagram = NotationFactory.eINSTANCE.createDiagram();
		diagram.setElement(sample.tree);
		Node node = NotationFactory.eINSTANCE.createNode();
		node.setElement(sample.root);
		Bounds bounds = NotationFactory.eINSTANCE.createBounds();
		bounds.setX(120);
		bounds.setY(40);
		bounds.setWidth(-1);
		bounds.setHeight(-1);
		node.setLayoutConstraint(bounds);
		diagram.insertChild(node);
		resource.getContents().add(diagram);

		// saveResource writes the file directly, without Resource.save and its options.
		new CteXl2FileTypeSupporter().saveResource(resource);
		return sample.model;
	}

	/**
	 * The sample model with an empty diagram, written and read back by CteXl2FileTypeSupporter.
	 */
	private TestonaObject saveAndLoad(FileTestModel sample) throws Exception {
		Path file = dir.resolve("model.cte");
		Resource resource = CteTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		sample.addTo(resource);
		// An empty diagram, with no nodes for any item.
		resource.getContents().add(NotationFactory.eINSTANCE.createDiagram());
		new CteXl2FileTypeSupporter().saveResource(resource);
		return (TestonaObject) load(file).getContents().get(0);
	}

	private static Resource load(Path file) throws Exception {
		Resource resource = CteTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		resource.load(null);
		return resource;
	}

	private static List<String> names(List<? extends GlobalSuperType> elements) {
		return elements.stream().map(GlobalSuperType::getName).collect(Collectors.toList());
	}

	private static Set<String> idsAndNames(List<? extends GlobalSuperType> elements) {
		// A set, so order does not count and equal pairs collapse.
		return elements.stream().map(e -> e.getId() + ":" + e.getName()).collect(Collectors.toSet());
	}

	@Test
	void writtenFileIsReadBackAsTheSameTree() throws Exception {
		// The sub directory does not exist beforehand, so the save has to create it.
		Path file = dir.resolve("sub/model.cte");
		TestonaObject saved = saveModel(file);
		assertTrue(Files.readString(file).contains("<CteObject"));

		Resource resource = load(file);
		FileInfo fileInfo = (FileInfo) resource.getContents().get(2);
		assertEquals("ctexl2", fileInfo.getItems().get(0).getValue_2());
		TestonaObject model = (TestonaObject) resource.getContents().get(0);

		TestonaTree tree = model.getTree();
		// The ids of the items are kept across the round trip, not only their names.
		assertEquals(idsAndNames(saved.getTree().getItems()), idsAndNames(tree.getItems()));
		TestonaComposition root = tree.getRootNode();
		assertTrue(root.isRoot());
		assertEquals(List.of("Speed", "Weather"), names(root.getChildren()));
		TreeItem speed = root.getChildren().get(0);
		assertInstanceOf(TestonaClassification.class, speed);
		assertEquals(List.of("slow", "fast"), names(speed.getChildren()));
		TreeItem fast = speed.getChildren().get(1);
		assertInstanceOf(TestonaClass.class, fast);
		assertEquals("km/h", ((AttributesTag) fast.getTagByType("Attributes")).getAttributes().get("unit"));
		Bounds bounds = (Bounds) ModelHelper.getNodeByModelElement(root).getLayoutConstraint();
		assertEquals(List.of(120, 40), List.of(bounds.getX(), bounds.getY()));

		TestGroup group = (TestGroup) model.getTestElement();
		assertEquals(List.of("fast in the rain", "Login", "Journey"), names(group.getTestItems()));
		TestCase testCase = (TestCase) group.getTestItems().get(0);
		assertEquals(ValidityType.INVALID, testCase.getValidity());
		// The Priority tag is read back wrapped in a CustomTagWrapper around a textual tag holding
		// "high".
		assertEquals("high", ((TextualTag) ((CustomTagWrapper) testCase.getTagByType("Priority")).getDataTag())
				.getTextContent());
		// The three marks are the class mark on fast, a don't-care mark on Rain that carries an
		// attributes tag, and the square mark on heavy.
		assertEquals(3, testCase.getMarks().size());
		Mark classMark = testCase.getMarks().stream().filter(m -> m.getClassRef() == fast).findFirst().get();
		// assertSame shows the mark's classification reference resolves to the loaded Speed
		// object, not to a copy.
		assertSame(speed, classMark.getClassificationRef());
		Mark dontCare = testCase.getMarks().stream().filter(m -> m.getClassRef() == null).findFirst().get();
		assertEquals("Rain", dontCare.getClassificationRef().getName());
		assertInstanceOf(AttributesTag.class, dontCare.getTagByType("Attributes"));
		// Don't-care marks have no class, so the name is taken only when a class is there.
		Mark square = testCase.getMarks().stream().filter(m -> "heavy".equals(m.getClassRef() == null ? null
				: m.getClassRef().getName())).findFirst().get();
		assertEquals("square", square.getMarkType().getId());

		TestSequence login = (TestSequence) group.getTestItems().get(1);
		TestSequence journey = (TestSequence) group.getTestItems().get(2);
		assertEquals(List.of("start", "Login", "brake", "Login"), names(journey.getTestSequenceElements()));
		// Both references resolve to the same loaded Login sequence.
		assertSame(login, ((TestSequence) journey.getTestSequenceElements().get(1)).getSequenceReference());
		assertSame(login, ((TestSequence) journey.getTestSequenceElements().get(3)).getSequenceReference());
		TestStep brake = (TestStep) journey.getTestSequenceElements().get(2);
		assertEquals("heavy", brake.getMarks().get(0).getClassRef().getName());
		// The brake step was given no validity and reads back as unknown.
		assertEquals(ValidityType.UNKNOWN, brake.getValidity());
	}

	@Test
	void fileThatBreaksTheSchemaIsRefusedWithItsMessage() throws Exception {
		Path file = dir.resolve("model.cte");
		saveModel(file);
		// Puts a validity value into the written file that the schema does not allow.
		Files.writeString(file, Files.readString(file).replace("validity=\"invalid\"", "validity=\"broken\""));

		IOException error = assertThrows(IOException.class, () -> load(file));
		// The schema error reaches the caller as an IOException whose message quotes the bad
		// value.
		assertTrue(error.getMessage().contains("'broken'"), error.getMessage());
	}

	@Test
	void tagManagerNamesTheOldPackageInTheFile() throws Exception {
		Path file = dir.resolve("model.cte");
		saveModel(file);
		String text = Files.readString(file);
		// Tag class names are written under the com.zalnono.cte package, and no
		// com.zalnono.testona name appears anywhere in the file.
		assertTrue(text.contains("\"com.zalnono.cte.impl.tags.TextualTag:"), text);
		assertFalse(text.contains("com.zalnono.testona."), text);
	}

	@Test
	void canLoadOnlyCteObjectFilesWithoutAsking() throws Exception {
		Path other = dir.resolve("other.cte");
		// Well-formed XML, but with a root element other than CteObject.
		Files.writeString(other, "<TestonaObject id=\"c1\"/>");
		Path broken = dir.resolve("broken.cte");
		// An unclosed CteObject root, so the file is not well-formed.
		Files.writeString(broken, "<CteObject id=\"c1\">");
		Resource resource = CteTestEnvironment.newResourceSet().createResource(URI.createFileURI(other.toString()));

		assertFalse(new CteXl2FileTypeSupporter().canLoad(resource));
		resource.setURI(URI.createFileURI(broken.toString()));
		assertFalse(new CteXl2FileTypeSupporter().canLoad(resource));
	}

	@Test
	void requiredTagIsSavedWhileAnyOfItsEntriesIsFilled() throws Exception {
		Path file = dir.resolve("model.cte");
		FileTestModel sample = new FileTestModel();
		AttributesTag unit = (AttributesTag) sample.fast.getTagByType("Attributes");
		// Making the tag required on classes and adding five empty entries next to the filled unit
		// tests the required-tag rule while one entry still has a value.
		unit.getPermissions().setPermission(TestonaClass.class, Permission.REQUIRED);
		for (String key : new String[] { "a", "b", "c", "d", "e" }) {
			unit.setAttribute(key, "");
		}
		Resource resource = CteTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		sample.addTo(resource);
		resource.getContents().add(NotationFactory.eINSTANCE.createDiagram());
		new CteXl2FileTypeSupporter().saveResource(resource);

		TestonaObject model = (TestonaObject) load(file).getContents().get(0);
		TreeItem fast = model.getTree().getRootNode().getChildren().get(0).getChildren().get(1);
		// The filled unit entry reads back, so the tag was written.
		assertEquals("km/h", ((AttributesTag) fast.getTagByType("Attributes")).getAttributes().get("unit"));
	}

	@Test
	void stepAfterAPlainInnerSequenceIsSaved() throws Exception {
		FileTestModel sample = new FileTestModel();
		TestSequence outer = FACTORY.createTestSequence();
		sample.group.addTestItem(outer);
		TestSequence inner = FACTORY.createTestSequence();
		inner.setName("Inner");
		// Inner is a plain nested sequence, not a reference, and the step leave follows it in the
		// outer sequence.
		outer.addTestSequenceElement(inner);
		step(inner, "enter");
		step(outer, "leave");

		TestonaObject model = saveAndLoad(sample);
		// Index 1, because the sample group already holds its test case at index 0.
		TestSequence loaded = (TestSequence) ((TestGroup) model.getTestElement()).getTestItems().get(1);
		assertEquals(List.of("Inner", "leave"), names(loaded.getTestSequenceElements()));
	}

	@Test
	void tagsAfterADefaultClassTagWithoutItsClassAreRead() throws Exception {
		FileTestModel sample = new FileTestModel();
		DefaultTag defaultClass = new DefaultTag("DefaultClassTag");
		sample.speed.addTag(defaultClass);
		AttributesTag note = AttributestagFactory.eINSTANCE.createAttributesTag();
		note.setAttribute("note", "kept");
		sample.speed.addTag(note);
		// the default class named is not a class of Speed, e.g. one deleted since
		defaultClass.unserialize(Map.of("defaultID", "" + sample.heavy.getId()));

		TestonaObject model = saveAndLoad(sample);
		TreeItem speed = model.getTree().getRootNode().getChildren().get(0);
		// The default class tag with the missing class is not kept, yet the attributes tag written
		// after it on Speed is still read.
		assertNull(speed.getTagByType("DefaultClassTag"));
		assertEquals("kept", ((AttributesTag) speed.getTagByType("Attributes")).getAttributes().get("note"));
	}
}
