/*
 * Tests the default-class feature on a small tree built fresh for each test: a root holding Speed
 * (fast, slow) and Color (red, blue), saved in a resource in a temporary directory. Every change
 * goes through the editing domain's command stack, either as the default-tag commands or as plain
 * edits wrapped by edit(), so undo works and resource set listeners see the changes. Some tests
 * add DefaultClassResourceSetListener to the domain; the rest work without it.
 */
package com.zalnono.testona.defaultclasses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.defaultclass.DefaultClassTag;
import com.zalnono.testona.tagmanager.TagmanagerFactory;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A class is made the default class of its classification and back, a removed default class
 * takes its tag along, the tag is saved and read back; the default marks follow the
 * default classes down the tree.
 */
class DefaultClassTest {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	/**
	 * JUnit gives each test its own empty directory, so saved models never leak between tests.
	 */
	@TempDir
	Path dir;

	private TestonaObject model;

	private TestonaTree tree;

	private TransactionalEditingDomain domain;

	private TestonaClassification speed, color;

	private TestonaClass fast, slow, red;

	/**
	 * Names the item, adds it to the tree, then links it under its parent. It returns the same
	 * object with its concrete type, so the fields keep TestonaClass or TestonaClassification
	 * without casts.
	 */
	private <T extends TreeItem> T item(T item, String name, TreeItem parent) {
		item.setName(name);
		tree.addItem(item);
		item.setParent(parent);
		return item;
	}

	private void run(Command command) {
		domain.getCommandStack().execute(command);
	}

	/**
	 * Wraps a plain model change in a RecordingCommand so it runs inside a transaction on the
	 * command stack; any resource set listeners on the domain then see it when the transaction
	 * commits.
	 */
	private void edit(Runnable change) {
		run(new RecordingCommand(domain) {
			@Override
			protected void doExecute() {
				change.run();
			}
		});
	}

	/**
	 * root: Speed (fast, slow), Color (red, blue).
	 */
	@BeforeEach
	void model() throws Exception {
		model = FACTORY.createTestonaObject();
		model.addTag(TagmanagerFactory.eINSTANCE.createTagManagerTag());
		tree = FACTORY.createTestonaTree();
		model.setTree(tree);
		TestonaComposition root = FACTORY.createTestonaComposition();
		root.setRoot(true);
		tree.addItem(root);
		tree.setRootNode(root);
		speed = item(FACTORY.createTestonaClassification(), "Speed", root);
		fast = item(FACTORY.createTestonaClass(), "fast", speed);
		slow = item(FACTORY.createTestonaClass(), "slow", speed);
		color = item(FACTORY.createTestonaClassification(), "Color", root);
		red = item(FACTORY.createTestonaClass(), "red", color);
		item(FACTORY.createTestonaClass(), "blue", color);
		model.setTestElement(FACTORY.createTestGroup());
		TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(dir.resolve("model.testona").toString()))
				.getContents().add(model);
		// Runs once the model sits in its resource; the tree-refinement test runs it again after
		// adding items.
		model.updateChildIdsAndTags();
		// Built on the model's own resource set, so commands and listeners act on the same objects
		// the tests check.
		domain = TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain(model.eResource().getResourceSet());
	}

	@Test
	void aClassIsMadeAndUnmadeTheDefaultOfItsClassification() {
		run(new AddDefaultTagCommand(domain, fast));
		assertTrue(DefaultClassUtils.isDefaultClass(fast));

		// a second class of the classification takes the default over, in the same tag
		run(new AddDefaultTagCommand(domain, slow));
		// Exactly one DefaultClassTag remains on Speed; slow's command replaced fast as the
		// default rather than adding a second tag.
		assertEquals(1, speed.getTags().stream().filter(DefaultClassTag.class::isInstance).count());
		assertFalse(DefaultClassUtils.isDefaultClass(fast));
		assertTrue(DefaultClassUtils.isDefaultClass(slow));

		run(new RemoveDefaultTagCommand(domain, slow));
		assertNull(speed.getTagByType(DefaultClassTag.TAG_TYPE));
		// Undo reverses only the last command, the removal, so slow is the default again.
		domain.getCommandStack().undo();
		assertTrue(DefaultClassUtils.isDefaultClass(slow));
	}

	@Test
	void removingTheDefaultClassDropsTheTag() {
		// Tag cleanup on deletion depends on this listener; without it the tag would not be
		// dropped.
		domain.addResourceSetListener(new DefaultClassResourceSetListener());
		run(new AddDefaultTagCommand(domain, slow));

		// fast is not the default, so detaching it leaves Speed's tag in place.
		edit(() -> fast.setParent(null));
		assertNotNull(speed.getTagByType(DefaultClassTag.TAG_TYPE));

		edit(() -> slow.setParent(null));
		assertNull(speed.getTagByType(DefaultClassTag.TAG_TYPE));
	}

	@Test
	void removingDefaultClassesOfTwoClassificationsInOneStepDropsBothTags() {
		domain.addResourceSetListener(new DefaultClassResourceSetListener());
		run(new AddDefaultTagCommand(domain, slow));
		run(new AddDefaultTagCommand(domain, red));

		// Speed loses both its classes at once, Color its default
		edit(() -> {
			// Both classes leave Speed in one transaction, together with red leaving Color, so the
			// listener handles several classifications in one commit.
			speed.getChildren().removeAll(List.of(fast, slow));
			red.setParent(null);
		});
		assertNull(speed.getTagByType(DefaultClassTag.TAG_TYPE));
		assertNull(color.getTagByType(DefaultClassTag.TAG_TYPE));
	}

	@Test
	void defaultMarksFollowTheDefaultClassesDownTheTree() {
		// Speed's default fast is refined by Lane (default left); slow is refined by Gear (default
		// low), but slow is no default
		TestonaClassification lane = item(FACTORY.createTestonaClassification(), "Lane", fast);
		TestonaClass left = item(FACTORY.createTestonaClass(), "left", lane);
		item(FACTORY.createTestonaClass(), "right", lane);
		TestonaClassification gear = item(FACTORY.createTestonaClassification(), "Gear", slow);
		TestonaClass low = item(FACTORY.createTestonaClass(), "low", gear);
		// Called again because four new items were added to the tree after setup.
		model.updateChildIdsAndTags();
		run(new AddDefaultTagCommand(domain, fast));
		run(new AddDefaultTagCommand(domain, left));
		run(new AddDefaultTagCommand(domain, low));
		run(new AddDefaultTagCommand(domain, red));

		Set<String> marks = DefaultClassUtils.getDefaultMarks(model).stream()
				.map(mark -> mark.getClassificationRef().getName() + ":" + mark.getClassRef().getName())
				.collect(Collectors.toSet());
		// The expected set holds only Lane:left and Color:red; it leaves out Speed:fast, and
		// Gear:low because Gear refines slow, which is not a default.
		assertEquals(Set.of("Lane:left", "Color:red"), marks);
	}

	@Test
	void theDefaultClassIsSavedAndReadBack() throws Exception {
		run(new AddDefaultTagCommand(domain, slow));
		model.eResource().save(null);

		// A fresh resource set reads the file from disk instead of reusing the objects already in
		// memory.
		Resource read = TestonaTestEnvironment.newResourceSet().getResource(model.eResource().getURI(), true);
		TestonaObject readModel = (TestonaObject) read.getContents().get(0);
		// Index 0 is Speed because it was the first child added under the root.
		TreeItem readSpeed = readModel.getTree().getRootNode().getChildren().get(0);
		DefaultClassTag tag = assertInstanceOf(DefaultClassTag.class, readSpeed.getTagByType(DefaultClassTag.TAG_TYPE));
		// The tag stores the default class by its id, not by an object reference.
		assertEquals(slow.getId(), tag.getDefault());
		// Index 1 is slow, following the order fast, slow in which Speed's children were added.
		assertTrue(DefaultClassUtils.isDefaultClass(readSpeed.getChildren().get(1)));
	}
}
