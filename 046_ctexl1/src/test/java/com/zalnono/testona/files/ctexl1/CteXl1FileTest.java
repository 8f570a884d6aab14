/*
 * Tests the ctexl1 format: loading an old file with requirement sources, saving it in the
 * program's own format or back to ctexl1, and reopening it. The @BeforeAll method starts the
 * environment, contributes the requirement tags and starts this plug-in's activator before any
 * test runs. The helpers tree, tests, requirementIds and sources turn a model into strings, so a
 * model can be compared with its reloaded copy. Every save goes through Resource.save with a
 * "FILTER" option naming the target format. dtdErrors checks the sample and the written files
 * against the DTD under misc.
 */
package com.zalnono.testona.files.ctexl1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.metadata.FileInfo;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.tags.RequirementsListTag;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.ITestonaFileType;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestonaFileTypeSupporter;

import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * An old ctexl1 file with a requirement source opened through the registered file type, its
 * requirement references becoming requirement tags, saved as the program chooses and reopened; the
 * DTD round trip of what this plug-in's serializer writes; the files it refuses.
 */
class CteXl1FileTest {

	/**
	 * Each test gets its own directory, so sample() can copy to the same name "braking.cte" in
	 * every test.
	 */
	@TempDir
	Path dir;

	/**
	 * The model plug-in with this plug-in's file type and the requirement tags (its tests begin
	 * behind the requirements plug-in's licence check), and this plug-in's activator on a bundle
	 * whose entries are the files of this module.
	 */
	@BeforeAll
	static void startPlugins() throws Exception {
		TestonaTestEnvironment.start();
		TestonaTestEnvironment.contribute(RequirementTag.class, "com.zalnono.testona.requirements");
		// Paths.get("") is the working directory; as a URI string it roots the bundle context, so
		// the activator's bundle entries are the files of this module.
		new Activator().start(TestonaTestEnvironment.context(Paths.get("").toUri().toString()));
	}

	private Path sample() throws Exception {
		Path file = dir.resolve("braking.cte");
		// The sample is read from the test classpath and closed by try-with-resources. If it were
		// absent the stream would be null and the copy would fail.
		try (InputStream in = getClass().getResourceAsStream("/braking.cte")) {
			Files.copy(in, file);
		}
		return file;
	}

	private static Resource load(Path file) throws Exception {
		Resource resource = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		resource.load(null);
		return resource;
	}

	/** Saves as the editor does, in the given format. */
	private static void save(Resource resource, ITestonaFileType format) throws Exception {
		// With the memory-buffer option EMF writes into memory first and writes the file only if
		// the bytes differ from what is already there. The "FILTER" entry passes the format to
		// write.
		resource.save(Map.of(Resource.OPTION_SAVE_ONLY_IF_CHANGED, Resource.OPTION_SAVE_ONLY_IF_CHANGED_MEMORY_BUFFER,
				"FILTER", format));
	}

	private static String loader(Resource resource) {
		// Reads the loader id from the first item of the file info at content index 2.
		return ((FileInfo) resource.getContents().get(2)).getItems().get(0).getValue_2();
	}

	/** Each tree item, depth first: its kind, id, name, position and children. */
	private static String tree(TreeItem item) {
		// The item must have a diagram node, or getNodeByModelElement gives nothing to read bounds
		// from. Example output for a leaf is "TestonaClass p4 slow @60,180 []", with children
		// listed recursively inside the brackets.
		Bounds bounds = (Bounds) ModelHelper.getNodeByModelElement(item).getLayoutConstraint();
		return item.eClass().getName() + " p" + item.getId() + " " + item.getName() + " @" + bounds.getX() + ","
				+ bounds.getY() + item.getChildren().stream().map(CteXl1FileTest::tree)
						.collect(Collectors.joining(", ", " [", "]"));
	}

	/** Each test case with its marks: the class (or classification for don't care) and mark type. */
	private static List<String> tests(TestonaObject model) {
		List<String> tests = new ArrayList<>();
		for (GlobalSuperType test : ModelHelper.getAllTestCases(model)) {
			List<String> marks = new ArrayList<>();
			for (Mark mark : ((TestItemAtomic) test).getMarks()) {
				// A don't-care mark has no class and is shown as "classification=*", such as
				// "Road=*". A class mark is shown as "class:markType", such as "wet:circle", or
				// just "fast" when it has no mark type.
				marks.add(mark.getClassRef() == null ? mark.getClassificationRef().getName() + "=*"
						: mark.getClassRef().getName() + (mark.getMarkType() == null ? "" : ":" + mark.getMarkType().getId()));
			}
			tests.add(test.getName() + " p" + test.getId() + " " + marks);
		}
		return tests;
	}

	private static List<String> requirementIds(TestonaObject model, String name) {
		// eAllContents walks the whole model depth first; the method reference adapts it to
		// Iterable for the for-each. The first element with the name wins, and null is returned
		// when none has it.
		Iterable<EObject> contents = model::eAllContents;
		for (EObject element : contents) {
			if (element instanceof GlobalSuperType && name.equals(((GlobalSuperType) element).getName())) {
				return new ArrayList<>(TagUtils.getRequirementIds((GlobalSuperType) element));
			}
		}
		return null;
	}

	/** The requirement modules of the file, and the copies of their sources' requirements. */
	private static List<String> sources(TestonaObject model) {
		List<String> sources = new ArrayList<>();
		for (IndieModule module : TagUtils.getIndieTables(model)) {
			// Modules are listed as "number url", requirement copies as "number@id text". The
			// model must have a requirements list tag, or getReqs is called on null.
			sources.add(module.getModuleNbr() + " " + module.getUrl());
		}
		for (IndieRequirement requirement : model.getTag(RequirementsListTag.class).getReqs()) {
			sources.add(requirement.getModuleNbr() + "@" + requirement.getId() + " " + requirement.getValue());
		}
		return sources;
	}

	@Test
	void oldFileOpensWithItsRequirementsAsTagsAndIsReopenedAfterSaving() throws Exception {
		Path file = sample();
		Resource resource = load(file);
		assertEquals("ctexl1", loader(resource));
		TestonaObject model = (TestonaObject) resource.getContents().get(0);

		// Positions are part of the string, so the loaded diagram layout is checked together with
		// kinds, ids and names.
		assertEquals("TestonaComposition p2 Braking @200,20 [TestonaClassification p3 Speed @100,100 ["
				+ "TestonaClass p4 slow @60,180 [], TestonaClass p5 fast @140,180 []], "
				+ "TestonaClassification p6 Road @300,100 [TestonaClass p7 wet @260,180 [], TestonaClass p8 dry @340,180 []]]",
				tree(model.getTree().getRootNode()));
		List<String> tests = tests(model);
		assertEquals(List.of("fast on wet road p9 [fast, wet:circle]", "slow, any road p10 [slow, Road=*]"), tests);

		// the two sources become modules, their requirements copies, the references their full ids
		assertEquals(List.of("0 access://C:\\specs\\brakes.mdb?table=Requirements", "0@R1 Stop within 40 m",
				"0@R2 Keep steering on wet roads", "1 doors:///Cars/Brakes/System", "1@SYS-7 Warn the driver"),
				sources(model).stream().sorted().collect(Collectors.toList()));
		// Each reference becomes a full id of module number and requirement id, such as "0@R1".
		assertEquals(List.of("0@R1", "0@R2"), requirementIds(model, "slow"));
		assertEquals(List.of("0@R2", "1@SYS-7"), requirementIds(model, "fast on wet road"));

		// "convert to the new format?": yes, the program's own format, beside the old file, which the
		// editor then opens
		save(resource, new TestonaFileTypeSupporter());
		Resource reopened = load(dir.resolve("braking.testona"));
		assertEquals("Testona", loader(reopened));
		TestonaObject read = (TestonaObject) reopened.getContents().get(0);
		// Tree, tests, requirement ids and sources all come back equal after the format change.
		assertEquals(tree(model.getTree().getRootNode()), tree(read.getTree().getRootNode()));
		assertEquals(tests, tests(read));
		assertEquals(List.of("0@R2", "1@SYS-7"), requirementIds(read, "fast on wet road"));
		assertEquals(sources(model), sources(read));
	}

	/** Parses the file checking it against the bundled DTD; the errors, empty when it is valid. */
	private static List<String> dtdErrors(Path file) throws Exception {
		// Validation is switched on, so the parser checks the document against its DOCTYPE.
		List<String> errors = new ArrayList<>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// A system id ending in ctexl-1.0.dtd is served from misc/ctexl-1.0.dtd in the working
		// directory. Any other external entity gets an empty input, so nothing is fetched from
		// elsewhere.
		builder.setEntityResolver((publicId, systemId) -> systemId.endsWith("ctexl-1.0.dtd")
				? new InputSource(Paths.get("misc/ctexl-1.0.dtd").toUri().toString())
				: new InputSource(new StringReader("")));
		// Warnings are ignored; errors and fatal errors are collected with their line numbers
		// instead of stopping the parse.
		builder.setErrorHandler(new ErrorHandler() {
			@Override
			public void warning(SAXParseException e) {
			}

			@Override
			public void error(SAXParseException e) {
				errors.add(e.getLineNumber() + ": " + e.getMessage());
			}

			@Override
			public void fatalError(SAXParseException e) {
				errors.add(e.getLineNumber() + ": " + e.getMessage());
			}
		});
		builder.parse(file.toFile());
		return errors;
	}

	@Test
	void writtenFileIsValidAgainstTheDtdAndReadsBackTheSame() throws Exception {
		Path file = sample();
		// The sample itself must already be valid, so errors after the save come from the writer.
		assertEquals(List.of(), dtdErrors(file));
		Resource resource = load(file);
		TestonaObject model = (TestonaObject) resource.getContents().get(0);
		// The line separator puts a line break inside a name, to check how the writer escapes it.
		model.getTree().getRootNode().getChildren().get(1).setName("Road" + System.lineSeparator() + "surface");
		Path saved = dir.resolve("saved.cte");
		// The new URI sends the save to saved.cte, leaving the sample untouched.
		resource.setURI(URI.createFileURI(saved.toString()));
		save(resource, new CteXl1FileTypeSupporter());

		String text = Files.readString(saved);
		assertTrue(text.contains("<!DOCTYPE cteobject SYSTEM \"ctexl-1.0.dtd\">"), text);
		// The break is written as the two characters backslash and n inside the attribute, so
		// "Road" plus a separator plus "surface" becomes name="Road\nsurface".
		assertTrue(text.contains("name=\"Road\\nsurface\""), text);
		assertEquals(List.of(), dtdErrors(saved));

		Resource reread = load(saved);
		assertEquals("ctexl1", loader(reread));
		TestonaObject read = (TestonaObject) reread.getContents().get(0);
		// The trees compare equal only if the \n escape reads back as the platform line separator
		// that was saved.
		assertEquals(tree(model.getTree().getRootNode()), tree(read.getTree().getRootNode()));
		assertEquals(tests(model), tests(read));
	}

	@Test
	void modelWithoutDiagramIsSaved() throws Exception {
		Resource resource = load(sample());
		// as a load that builds no diagram leaves it: the model, then the file info
		resource.getContents().remove(1);
		Path saved = dir.resolve("saved.cte");
		resource.setURI(URI.createFileURI(saved.toString()));
		// The save must get by with only the model and the file info in the resource.
		save(resource, new CteXl1FileTypeSupporter());

		String text = Files.readString(saved);
		assertTrue(text.contains("name=\"Braking\""), text);
		assertTrue(text.contains("name=\"fast on wet road\""), text);
		assertEquals(List.of(), dtdErrors(saved));
	}

	@Test
	void htmlDescriptionWithAComparisonOpens() throws Exception {
		Path file = sample();
		// Adds a Description tag before the test case's Requirements tag. Its HTMLcontent
		// attribute is XML-escaped, so the parsed value is HTML whose text holds a literal ">".
		Files.writeString(file, Files.readString(file).replace("<activetag tagtype=\"Requirements\" pid=\"p21\">",
				"<activetag tagtype=\"Description\" pid=\"p22\"><TEXTUAL HTMLcontent=\"&lt;html&gt;&lt;body&gt;"
						+ "speed &gt; 50 km/h&lt;/body&gt;&lt;/html&gt;\"/></activetag>"
						+ "<activetag tagtype=\"Requirements\" pid=\"p21\">"));
		TestonaObject model = (TestonaObject) load(file).getContents().get(0);

		String text = null;
		// The last test case with this name wins; the sample has one.
		for (GlobalSuperType test : ModelHelper.getAllTestCases(model)) {
			if (test.getName().equals("fast on wet road")) {
				text = ((TextualTag) test.getTagByType(TextualTag.TAG_TYPE)).getTextContent();
			}
		}
		// The text content is the body text without markup, and the ">" comparison survives.
		assertEquals("speed > 50 km/h", text);
	}

	@Test
	void canLoadOnlyCteobjectFilesWithoutAsking() throws Exception {
		Path other = dir.resolve("other.cte");
		// The root element differs only in letter case from cteobject, which is enough for
		// refusal.
		Files.writeString(other, "<CteObject id=\"c1\"/>");
		Path broken = dir.resolve("broken.cte");
		// An unclosed root element, so the file is not well-formed XML.
		Files.writeString(broken, "<cteobject pid=\"p1\">");
		Resource resource = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(other.toString()));

		assertFalse(new CteXl1FileTypeSupporter().canLoad(resource));
		resource.setURI(URI.createFileURI(broken.toString()));
		assertFalse(new CteXl1FileTypeSupporter().canLoad(resource));
		// The same resource is reused; canLoad reads the file at the URI set last.
		resource.setURI(URI.createFileURI(sample().toString()));
		assertTrue(new CteXl1FileTypeSupporter().canLoad(resource));
	}
}
