package com.zalnono.testona.anonymizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.dependency.numeric.model.NumericDependencyTag;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.matrix.HighlightTag;
import com.zalnono.testona.textualtag.TextualTag;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The open file's anonymized copy, written beside it; then the replacement rules: names by
 * position, the tags kept and removed, and the renumbered rule keys.
 */
class AnonymizerTest {

	@TempDir
	Path dir;

	/**
	 * The model plug-in with the tags of the diagram plug-in (the highlight) and of the logical and
	 * numeric rule plug-ins, as the program registers them.
	 */
	@BeforeAll
	static void start() throws Exception {
		TestonaTestEnvironment.start();
		// the local file system the new editor's file is looked up in; outside OSGi the platform
		// reads the operating system from this property
		System.setProperty("osgi.os", Platform.OS_LINUX);
		TestonaTestEnvironment.contribute(EFS.class, "org.eclipse.core.filesystem");
		TestonaTestEnvironment.contribute(TestonaDiagramEditorPlugin.class, "com.zalnono.testona.diagram");
		TestonaTestEnvironment.contribute(DependencyManagerClassicTag.class, "com.zalnono.testona.dependency.classic.common");
		TestonaTestEnvironment.contribute(NumericDependencyTag.class, "com.zalnono.testona.dependency.numeric");
	}

	/**
	 * The sample model of the file tests with a description on "fast", a highlight on the test case
	 * and the rule "FastInTheRain" (fast => heavy), in the given resource.
	 */
	private static FileTestModel sample(Resource resource) {
		FileTestModel sample = new FileTestModel();
		sample.addTo(resource);
		((TextualTag) sample.fast.getTagByType("Description")).setTextContent("secret top speed");
		sample.testCase.addTag(new HighlightTag());
		sample.model.getTagByType(DependencyManagerClassicTag.TAG_TYPE)
				.unserialize(Map.of("FastInTheRain", "1;" + sample.fast.getId() + " => " + sample.heavy.getId() + ";"));
		return sample;
	}

	private static TestonaObject model(Resource resource) {
		return (TestonaObject) resource.getContents().get(0);
	}

	private static List<String> tagTypes(GlobalSuperType element) {
		return element.getTags().stream().map(Tag::getTagType).sorted().collect(Collectors.toList());
	}

	private static TreeItem item(TestonaObject model, String name) {
		return model.getTree().getItems().stream().filter(item -> item.getName().equals(name)).findFirst().get();
	}

	@Test
	void anonymizedCopyOfTheOpenFileIsWrittenBesideItWithNamesReplacedAndTextsStripped() throws Exception {
		Path file = dir.resolve("car.testona");
		Resource original = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		sample(original);
		original.save(null);
		// the open editor holds the file as loaded
		Resource opened = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		opened.load(null);
		TestonaObject open = model(opened);
		ITestonaEditor editor = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITestonaEditor.class },
				(proxy, method, args) -> method.getName().equals("getTestonaObject") ? open : null);

		// the copy is written before its editor opens, which takes the running workbench
		assertThrows(IllegalStateException.class, () -> new Anonymizer().anonymizeEditor(editor));

		Resource copy = TestonaTestEnvironment.newResourceSet()
				.getResource(URI.createFileURI(dir.resolve("car_anonymized.testona").toString()), true);
		TestonaObject anonymized = model(copy);
		assertEquals("Tree", anonymized.getTree().getName());
		assertEquals(List.of("A", "AA", "AAA", "AAB", "AB", "ABA", "ABAA"), anonymized.getTree().getItems().stream()
				.map(TreeItem::getName).sorted().collect(Collectors.toList()));
		TestCase testCase = (TestCase) ((TestGroup) anonymized.getTestElement()).getTestItems().get(0);
		assertEquals("Tests", anonymized.getTestElement().getName());
		assertEquals("Tests0", testCase.getName());
		// marks and structure stay: the test case still marks fast, now "AAB", and Rain, now "ABA"
		assertEquals("AAB", testCase.getMarks().get(0).getClassRef().getName());
		assertEquals("ABA", testCase.getMarks().get(1).getClassificationRef().getName());
		// texts, attributes and custom tags are gone; the highlight stays (a description comes back
		// empty, as on every element read from a file)
		assertEquals(List.of("Description", "Highlight"), tagTypes(testCase));
		TreeItem fast = item(anonymized, "AAB");
		assertEquals(List.of("AutoLayout", "Description"), tagTypes(fast));
		assertEquals("", ((TextualTag) fast.getTagByType("Description")).getTextContent());
		assertEquals(Map.of("DepRule 0", "1;" + fast.getId() + " => " + item(anonymized, "ABAA").getId() + ";"),
				anonymized.getTagByType(DependencyManagerClassicTag.TAG_TYPE).serialize());
		// the open model keeps its names and tags
		assertEquals("fast in the rain", ((TestGroup) open.getTestElement()).getTestItems().get(0).getName());
		assertNotNull(((TestGroup) open.getTestElement()).getTestItems().get(0).getTagByType("Priority"));
	}

	@Test
	void treeItemsAreNamedAfterTheirParentAndPositionAndTestItemsAfterTheirParentAndIndex() throws Exception {
		FileTestModel sample = new FileTestModel();
		TestonaClass[] more = new TestonaClass[26];
		for (int i = 0; i < more.length; i++) {
			more[i] = FileTestModel.FACTORY.createTestonaClass();
			sample.tree.addItem(more[i]);
			more[i].setParent(sample.rain);
		}
		TestSequence sequence = FileTestModel.FACTORY.createTestSequence();
		sample.group.addTestItem(sequence);
		TestStep step = FileTestModel.FACTORY.createTestStep();
		sequence.addTestSequenceElement(step);
		EList<EObject> contents = new BasicEList<EObject>(List.of(sample.model));

		new Anonymizer().anonymize(contents);

		assertEquals("A", sample.root.getName());
		assertEquals("AB", sample.rain.getParent().getName());
		assertEquals("ABAA", sample.heavy.getName());
		// past Z the letters start again behind the parent's name twice
		assertEquals("ABAZ", more[24].getName());
		assertEquals("ABAABAA", more[25].getName());
		// the top group keeps its name; a sequence's steps extend the sequence's new name
		assertEquals("Tests", sample.group.getName());
		assertEquals("Tests0", sample.testCase.getName());
		assertEquals("Tests1", sequence.getName());
		assertEquals("Tests10", step.getName());
	}

	@Test
	void onlyTheAllowedTagsStayOnElementsAndOnTheModelOnlyTheRuleTagsWithRenumberedKeys() throws Exception {
		FileTestModel sample = sample(TestonaTestEnvironment.newResourceSet().createResource(URI.createURI("car.testona")));
		Tag autoLayout = sample.speed.getTagByType("AutoLayout");
		sample.model.addTag(sample.model.getTagManager().getNewTagForName("AutoLayout"));
		Tag logical = sample.model.getTagByType(DependencyManagerClassicTag.TAG_TYPE);
		logical.unserialize(Map.of("SlowInTheRain", "0;" + sample.heavy.getId() + ";"));
		Tag numeric = sample.model.getTagByType(NumericDependencyTag.TAG_TYPE);
		numeric.unserialize(Map.of("r:SpeedLimit", "1;Speed <= 100"));
		Mark rain = sample.testCase.getMarks().get(1);

		new Anonymizer().anonymize(new BasicEList<EObject>(List.of(sample.model)));

		// elements: allowed tags stay as they are, texts, attributes and custom tags go, marks included
		assertSame(autoLayout, sample.speed.getTags().get(0));
		assertEquals(List.of("AutoLayout"), tagTypes(sample.speed));
		assertEquals(List.of("AutoLayout"), tagTypes(sample.fast));
		assertEquals(List.of("Highlight"), tagTypes(sample.testCase));
		assertEquals(List.of(), tagTypes(rain));
		// the model: its tag manager and the layout go, the rule tags come anew with their ids
		assertEquals(List.of(DependencyManagerClassicTag.TAG_TYPE, NumericDependencyTag.TAG_TYPE), tagTypes(sample.model));
		assertNull(sample.model.getTagByType("TagManager"));
		Tag newLogical = sample.model.getTagByType(DependencyManagerClassicTag.TAG_TYPE);
		Tag newNumeric = sample.model.getTagByType(NumericDependencyTag.TAG_TYPE);
		assertEquals(logical.getId(), newLogical.getId());
		assertEquals(numeric.getId(), newNumeric.getId());
		// both rule tags count on one counter; the rules keep their flags and terms
		Map<String, String> rules = new TreeMap<String, String>(newLogical.serialize());
		newNumeric.serialize().forEach((key, value) -> rules.put(key.substring("r:".length()), value));
		assertEquals(List.of("DepRule 0", "DepRule 1", "DepRule 2"), List.copyOf(rules.keySet()));
		assertEquals(List.of("0;" + sample.heavy.getId() + ";",
				"1;" + sample.fast.getId() + " => " + sample.heavy.getId() + ";", "1;Speed <= 100"),
				rules.values().stream().sorted().collect(Collectors.toList()));
	}
}
