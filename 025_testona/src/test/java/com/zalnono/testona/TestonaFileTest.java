/*
 * saveModel builds the sample of FileTestModel plus a sequence Journey and saves it once; load
 * reads a file into a new resource set each time, so nothing loaded comes from objects still in
 * memory. The validation switch in FileHandlingPreferences is shared by all tests, so the
 * @AfterEach turns it back on after each one, as one test switches it off. The tests cover a full
 * round trip, a cut-off file, the schema check with the switch on and off, required tags with
 * empty entries, a step after an inner sequence, cancelling the convert dialog, a style without a
 * colour, and pasting a reference to an id that is a class in the target model.
 */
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
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.ui.preferences.FileHandlingPreferences;
import com.zalnono.testona.util.ITestonaFileType;
import com.zalnono.testona.util.TestonaCSS;
import com.zalnono.testona.util.TestonaDeserializer;
import com.zalnono.testona.util.permission.Permission;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The native .testona format, written and read back through the resource, its file type
 * and the XSD check of the consistency checker (its preference is read where the loader
 * reads it).
 */
class TestonaFileTest {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	/**
	 * JUnit makes a new temporary directory for each test, so every test writes its own
	 * model.testona.
	 */
	@TempDir
	Path dir;

	/**
	 * Runs once before the tests, which is why JUnit requires it to be static.
	 */
	@BeforeAll
	static void startPlugin() throws Exception {
		TestonaTestEnvironment.start();
	}

	/**
	 * Runs even when a test fails, so a test that turned validation off cannot leave it off for
	 * the tests after it.
	 */
	@AfterEach
	void enableChecker() {
		FileHandlingPreferences.INSTANCE.set(FileHandlingPreferences.TESTONA_VALIDATION_ENABLED, true);
	}

	/** The sample model with a sequence Journey (start, brake on heavy rain), saved once in a resource of the registered factory. */
	private Resource saveModel(Path file) throws Exception {
		FileTestModel sample = new FileTestModel();
		TestSequence sequence = FACTORY.createTestSequence();
		sequence.setName("Journey");
		sample.group.addTestItem(sequence);
		for (String name : new String[] { "start", "brake" }) {
			TestStep step = FACTORY.createTestStep();
			step.setName(name);
			sequence.addTestSequenceElement(step);
		}
		// Index 1 is brake, the second step made by the loop; it is marked with the class heavy of
		// Rain.
		FileTestModel.mark((TestStep) sequence.getTestSequenceElements().get(1), sample.rain, sample.heavy);

		Resource resource = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		// addTo runs before the save because it is what numbers the elements and adds the Priority
		// tag to the test case.
		sample.addTo(resource);
		resource.save(null);
		return resource;
	}

	/**
	 * A new resource set for each load keeps the loaded objects apart from any model still held in
	 * memory.
	 */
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
		// The saved model is kept so that names and ids of the tree items can be compared with the
		// loaded ones.
		TestonaObject saved = (TestonaObject) saveModel(file).getContents().get(0);

		Resource resource = load(file);
		TestonaObject model = (TestonaObject) resource.getContents().get(0);
		// Only the model was added before saving, yet the loaded resource is expected to hold a
		// Diagram at index 1 and a FileInfo at index 2.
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
		// Ids must come back exactly as saved, and none of them may be zero.
		assertEquals(ids(saved.getTree().getItems()), ids(tree.getItems()));
		assertFalse(ids(tree.getItems()).contains(0));

		TestGroup group = (TestGroup) model.getTestElement();
		assertEquals(List.of("fast in the rain", "Journey"), names(group.getTestItems()));
		TestCase testCase = (TestCase) group.getTestItems().get(0);
		assertEquals(ValidityType.INVALID, testCase.getValidity());
		Tag priority = ((CustomTagWrapper) testCase.getTagByType("Priority")).getDataTag();
		assertEquals("high", ((TextualTag) priority).getTextContent());
		assertEquals(2, testCase.getMarks().size());
		// The marks are told apart by whether they have a class, not by position, so the check
		// does not rest on the order marks are read back in.
		Mark classMark = testCase.getMarks().stream().filter(m -> m.getClassRef() != null).findFirst().get();
		// assertSame requires the mark's references to resolve to the loaded tree items
		// themselves.
		assertSame(fast, classMark.getClassRef());
		assertSame(speed, classMark.getClassificationRef());
		Mark dontCare = testCase.getMarks().stream().filter(m -> m.getClassRef() == null).findFirst().get();
		assertEquals("Rain", dontCare.getClassificationRef().getName());
		// The don't-care mark must keep its attributes tag even though that tag holds no
		// attributes.
		assertNotNull(dontCare.getTagByType("Attributes"));

		TestSequence sequence = (TestSequence) group.getTestItems().get(1);
		assertEquals(List.of("start", "brake"), names(sequence.getTestSequenceElements()));
		TestStep brake = (TestStep) sequence.getTestSequenceElements().get(1);
		assertEquals("heavy", brake.getMarks().get(0).getClassRef().getName());
		// brake was never given a validity, so UNKNOWN is what it is expected to read back as.
		assertEquals(ValidityType.UNKNOWN, brake.getValidity());
	}

	@Test
	void damagedFileReportsItsError() throws Exception {
		Path file = dir.resolve("damaged.testona");
		// The file stops after the opening Tree element, with no closing tags, so it cannot be
		// parsed.
		Files.writeString(file, "<TestonaObject id=\"c1\"><Tree id=\"c2\" root=\"c3\">");

		IOException error = assertThrows(IOException.class, () -> load(file));
		// The message must carry the Testona : prefix; the second argument shows the actual
		// message when the check fails.
		assertTrue(error.getMessage().contains("Testona : "), error.getMessage());
	}

	@Test
	void consistencyCheckerRejectsFileTheSchemaForbidsOnlyWhenEnabled() throws Exception {
		Path file = dir.resolve("model.testona");
		saveModel(file);
		// The sample's test case is INVALID, so the saved file holds validity="invalid"; it is
		// replaced with a value the schema does not allow.
		Files.writeString(file, Files.readString(file).replace("validity=\"invalid\"", "validity=\"broken\""));

		// With validation on, as the @AfterEach leaves it, the load must fail with a message that
		// names the bad value.
		IOException error = assertThrows(IOException.class, () -> load(file));
		assertTrue(error.getMessage().contains("broken"), error.getMessage());

		// With validation off, the same file must load, and the unreadable validity is expected to
		// come back as UNKNOWN.
		FileHandlingPreferences.INSTANCE.set(FileHandlingPreferences.TESTONA_VALIDATION_ENABLED, false);
		TestonaObject model = (TestonaObject) load(file).getContents().get(0);
		TestCase testCase = (TestCase) ((TestGroup) model.getTestElement()).getTestItems().get(0);
		assertEquals(ValidityType.UNKNOWN, testCase.getValidity());
		// The load must leave the switch as it was, so it only reads the preference.
		assertFalse(FileHandlingPreferences.INSTANCE.get(FileHandlingPreferences.TESTONA_VALIDATION_ENABLED));
	}

	@Test
	void requiredTagIsSavedWhileAnyOfItsEntriesIsFilled() throws Exception {
		Path file = dir.resolve("model.testona");
		FileTestModel sample = new FileTestModel();
		// This is the attributes tag FileTestModel put on fast, holding unit km/h; it is made
		// required on classes before the save.
		AttributesTag unit = (AttributesTag) sample.fast.getTagByType("Attributes");
		unit.getPermissions().setPermission(TestonaClass.class, Permission.REQUIRED);
		// Five more entries with empty values are added; the filled unit entry must still be saved
		// and read back.
		for (String key : new String[] { "a", "b", "c", "d", "e" }) {
			unit.setAttribute(key, "");
		}
		Resource resource = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		sample.addTo(resource);
		resource.save(null);

		TestonaObject model = (TestonaObject) load(file).getContents().get(0);
		// Reached by position: Speed is the root's first child and fast is Speed's second child,
		// after slow.
		TreeItem fast = model.getTree().getRootNode().getChildren().get(0).getChildren().get(1);
		assertEquals("km/h", ((AttributesTag) fast.getTagByType("Attributes")).getAttributes().get("unit"));
	}

	@Test
	void stepAfterAPlainInnerSequenceKeepsItsTags() throws Exception {
		Path file = dir.resolve("model.testona");
		FileTestModel sample = new FileTestModel();
		TestSequence journey = FACTORY.createTestSequence();
		journey.setName("Journey");
		sample.group.addTestItem(journey);
		// Journey holds the inner sequence, which gets no tag of its own, and then brake, so brake
		// is the element right after a plain inner sequence.
		TestSequence inner = FACTORY.createTestSequence();
		inner.setName("Inner");
		journey.addTestSequenceElement(inner);
		TestStep start = FACTORY.createTestStep();
		start.setName("start");
		inner.addTestSequenceElement(start);
		TestStep brake = FACTORY.createTestStep();
		brake.setName("brake");
		journey.addTestSequenceElement(brake);
		AttributesTag gear = AttributestagFactory.eINSTANCE.createAttributesTag();
		gear.setAttribute("gear", "2");
		brake.addTag(gear);
		Resource resource = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		sample.addTo(resource);
		resource.save(null);

		TestonaObject model = (TestonaObject) load(file).getContents().get(0);
		TestSequence loaded = (TestSequence) ((TestGroup) model.getTestElement()).getTestItems().get(1);
		// brake is the last element of the loaded Journey.
		TestStep loadedBrake = (TestStep) loaded.getTestSequenceElements().get(loaded.getTestSequenceElements().size() - 1);
		assertEquals("2", ((AttributesTag) loadedBrake.getTagByType("Attributes")).getAttributes().get("gear"));
	}

	/** The saver of an older format, as its loader records it in the file info. */
	public static class OlderFormat implements ITestonaFileType {
		/**
		 * The file type only has to be registered under a name; none of its methods is needed to
		 * do any work.
		 */
		public void saveResource(Resource res) {
		}

		public void loadResource(Resource res) {
		}

		/**
		 * Returning false means no file is ever claimed by this type.
		 */
		public boolean canLoad(Resource res) {
			return false;
		}
	}

	/**
	 * Searches the widget tree depth first for a button labelled Cancel and sends it a Selection
	 * event with no event data; it stops at the first hit, so at most one button is pressed.
	 */
	private static boolean pressCancel(Control control) {
		if (control instanceof Button && "Cancel".equals(((Button) control).getText())) {
			control.notifyListeners(SWT.Selection, null);
			return true;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				if (pressCancel(child)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	void cancelInTheConvertDialogSavesNothing() throws Exception {
		// Registers OlderFormat as the file type named Older, the name the file info is then set
		// to.
		TestonaTestEnvironment.contribute("<plugin><extension point=\"com.zalnono.testona.TestonaFileType\"><fileType Name=\"Older\" "
				+ "TestonaFileTypeClass=\"" + OlderFormat.class.getName() + "\"/></extension></plugin>", "older.format");
		Path file = dir.resolve("model.testona");
		saveModel(file);
		// The test changes the first file info item of this loaded resource to Older, so the save
		// below treats the model as written by that file type.
		Resource resource = load(file);
		((FileInfo) resource.getContents().get(2)).getItems().get(0).setValue("Older");
		// The file is deleted, so its existence at the end would show that the save wrote
		// something.
		Files.delete(file);

		Display display = Display.getDefault();
		// The cancel press is queued on the display and runs on the UI thread when events are
		// processed; the test expects the convert dialog to be open by then, and it returns after
		// the first shell where a Cancel button was found.
		display.asyncExec(() -> {
			for (Shell shell : display.getShells()) {
				if (pressCancel(shell)) {
					return;
				}
			}
		});
		TestonaTestEnvironment.runWorkbench(() -> null);
		try {
			// With a memory buffer, the resource is written to memory first and compared with the
			// file on disk; the cancel is expected to end the save with an IOException.
			assertThrows(IOException.class, () -> resource.save(
					Map.of(Resource.OPTION_SAVE_ONLY_IF_CHANGED, Resource.OPTION_SAVE_ONLY_IF_CHANGED_MEMORY_BUFFER)));
		} finally {
			// The workbench field is cleared even when the assertion fails.
			TestonaTestEnvironment.setWorkbenchField(null, "instance", null);
		}
		// After the cancel, no file may have been written.
		assertFalse(Files.exists(file));
	}

	@Test
	void styleWithoutAColourGivesNoColour() {
		// The style sets only a font size, so it holds no colour of any kind.
		TestonaCSS css = new TestonaCSS("font-size:12");
		// -1 is the value for a colour or an alpha that the style does not give.
		assertEquals(-1, css.getColor(TestonaCSS.STYLE_COLOR));
		assertEquals(-1, css.getAlpha(TestonaCSS.STYLE_BACKGROUND_COLOR));
	}

	@Test
	void pastedReferenceToAnIdThatIsAClassHereIsDropped() throws Exception {
		FileTestModel sample = new FileTestModel();
		sample.addTo(TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(dir.resolve("m.testona").toString())));
		// The pasted sequence has no elements of its own and only a reference tag whose seqId is
		// the id of the class fast in the sample model.
		String xml = "<TestSequence id=\"c900\" name=\"Journey\"><Tag id=\"c901\" type=\"TestSequenceReference\">"
				+ "<Content key=\"seqId\" value=\"c" + sample.fast.getId() + "\"/></Tag></TestSequence>";
		// The XML element is deserialized against the sample model, so the id in seqId is looked
		// up in that model.
		TestSequence pasted = (TestSequence) new TestonaDeserializer().deserialize(DocumentBuilderFactory.newInstance()
				.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement(),
				sample.model);
		// The id names a class, not a sequence, so the paste is expected to drop the reference: no
		// elements are filled in and no reference tag is kept.
		assertEquals(List.of(), pasted.getTestSequenceElements());
		assertEquals(null, pasted.getTagByType("TestSequenceReference"));
	}
}
