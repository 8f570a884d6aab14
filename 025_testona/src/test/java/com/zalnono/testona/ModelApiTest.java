/*
 * Each test builds its own model with newModel, which creates a model with a tag manager tag, a
 * tree with a root composition and one top test group, puts it into a resource at a file in the
 * temporary directory and numbers it; the fields model and group stay null until that call. The
 * first test fills the tree and the group, then checks how test items are walked and collected and
 * that a copy points into itself. The second test makes a sequence that references another one and
 * checks it both in memory and after a save and a load into a new resource set.
 */
package com.zalnono.testona;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestItemsAtomicIterator;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The model API other parts call: elements made through the factory, the walk over test items,
 * copies, and test sequences that reference another sequence.
 */
class ModelApiTest {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	/**
	 * JUnit gives each test a new temporary directory, so the two tests never see each other's
	 * file.
	 */
	@TempDir
	Path dir;

	private TestonaObject model;

	private TestGroup group;

	/**
	 * Runs once before any test of the class, which is why JUnit requires it to be static.
	 */
	@BeforeAll
	static void startPlugin() throws Exception {
		TestonaTestEnvironment.start();
	}

	/**
	 * The model is put into the resource before updateChildIdsAndTags, the same order
	 * FileTestModel.addTo and the other tests use; test items added afterwards get their ids as
	 * they are added.
	 */
	private Resource newModel(Path file) throws Exception {
		model = FACTORY.createTestonaObject();
		model.addTag(TagmanagerFactory.eINSTANCE.createTagManagerTag());
		TestonaTree tree = FACTORY.createTestonaTree();
		model.setTree(tree);
		TestonaComposition root = FACTORY.createTestonaComposition();
		root.setRoot(true);
		tree.addItem(root);
		tree.setRootNode(root);
		group = FACTORY.createTestGroup();
		model.setTestElement(group);
		Resource resource = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		resource.getContents().add(model);
		model.updateChildIdsAndTags();
		return resource;
	}

	/**
	 * Returns the element it is given, so creating, naming and adding fit in one expression.
	 */
	private static <T extends GlobalSuperType> T named(T element, String name) {
		element.setName(name);
		return element;
	}

	/**
	 * Collects names in iteration order from any Iterable, including the TestItemsAtomicIterator,
	 * through the forEach default method of Iterable; no elements give an empty list.
	 */
	private static List<String> names(Iterable<? extends GlobalSuperType> elements) {
		List<String> result = new ArrayList<>();
		elements.forEach(element -> result.add(element.getName()));
		return result;
	}

	@Test
	void testItemsAreWalkedInOrderAndCopiedWithTheirMarks() throws Exception {
		newModel(dir.resolve("model.testona"));
		TestonaClassification classification = named(FACTORY.createTestonaClassification(), "Speed");
		model.getTree().addItem(classification);
		classification.setParent(model.getTree().getRootNode());
		TestonaClass fast = named(FACTORY.createTestonaClass(), "fast");
		model.getTree().addItem(fast);
		fast.setParent(classification);

		TestCase first = named(FACTORY.createTestCase(), "first");
		group.addTestItem(first);
		TestSequence sequence = named(FACTORY.createTestSequence(), "sequence");
		group.addTestItem(sequence);
		sequence.addTestSequenceElement(named(FACTORY.createTestStep(), "step"));
		TestGroup inner = named(FACTORY.createTestGroup(), "inner");
		// Inserting at index 0 puts inner ahead of first, so the group holds inner, first,
		// sequence; the copy check below relies on first being at index 1.
		group.addTestItemAt(inner, 0);
		inner.addTestItem(named(FACTORY.createTestCase(), "nested"));
		Mark mark = FACTORY.createMark();
		mark.setClassRef(fast);
		first.addMark(mark);

		// The walk is expected to enter groups and sequences and return only their atomic items in
		// depth-first order: nested from inner, then first, then step from sequence, with no group
		// or sequence listed itself.
		assertEquals(List.of("nested", "first", "step"), names(new TestItemsAtomicIterator(group)));
		// Here the order differs from the walk: first, a test case of the top group, comes before
		// nested, which sits in the inner group, and the step is not a test case at all.
		assertEquals(List.of("first", "nested"), names(ModelHelper.getAllTestCases(model)));

		TestonaObject copy = (TestonaObject) ModelHelper.copy(model);
		TestCase copiedFirst = (TestCase) ((TestGroup) copy.getTestElement()).getTestItems().get(1);
		TestonaClass copiedFast = copiedFirst.getMarks().get(0).getClassRef();
		// The copied mark must point at the copy's own class, not at the original; the next two
		// checks show that it lies in the copied model and keeps the original id.
		assertNotSame(fast, copiedFast);
		assertSame(copy, ModelHelper.getTestonaObject(copiedFast));
		assertEquals(fast.getId(), copiedFast.getId());
		assertEquals(names(model.getTree().getItems()), names(copy.getTree().getItems()));
	}

	@Test
	void referenceSequenceFollowsItsSourceAndIsSavedAsReference() throws Exception {
		Path file = dir.resolve("model.testona");
		Resource resource = newModel(file);
		TestSequence source = named(FACTORY.createTestSequence(), "source");
		group.addTestItem(source);
		TestStep step = named(FACTORY.createTestStep(), "a");
		source.addTestSequenceElement(step);
		TestSequence outer = named(FACTORY.createTestSequence(), "outer");
		group.addTestItem(outer);
		outer.addTestSequenceElement(named(FACTORY.createTestStep(), "own step"));
		// The reference is inserted at index 0, ahead of own step, so after loading it is the
		// first element of outer.
		TestSequence reference = ModelHelper.createReferenceSequence(source);
		outer.addTestSequenceElementAt(reference, 0);

		// Both changes to source come after the reference was made, so the check expects the
		// reference to follow the source's list and not to keep what the source held when it was
		// made.
		step.setName("renamed");
		source.addTestSequenceElement(named(FACTORY.createTestStep(), "b"));
		assertEquals(List.of("renamed", "b"), names(reference.getTestSequenceElements()));

		resource.save(null);
		// A new resource set makes the load read the file rather than reuse the objects that are
		// still in memory.
		Resource loaded = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		loaded.load(null);
		TestGroup loadedGroup = (TestGroup) ((TestonaObject) loaded.getContents().get(0)).getTestElement();
		TestSequence loadedOuter = (TestSequence) loadedGroup.getTestItems().get(1);
		// The reference element carries the name of its source, so the loaded outer lists source
		// and then its own step.
		assertEquals(List.of("source", "own step"), names(loadedOuter.getTestSequenceElements()));
		TestSequence loadedReference = (TestSequence) loadedOuter.getTestSequenceElements().get(0);
		// After loading, the reference must resolve to the loaded source sequence at index 0, not
		// to a copy of it.
		assertSame(loadedGroup.getTestItems().get(0), loadedReference.getSequenceReference());
		assertEquals(List.of("renamed", "b"), loadedReference.getTestSequenceElements().stream()
				.map(GlobalSuperType::getName).collect(Collectors.toList()));
	}
}
