/*
 * One test builds a model System / Speed / fast and one sequence whose step is marked fast, puts
 * it into a resource and numbers it, fills the tags the model added, saves, and reads the file
 * back into a new resource set. Each value is set only after updateChildIdsAndTags, because the
 * tags are fetched by type name and cast, and the test expects that call to have created them. The
 * transition is the one tag added by hand, to the mark. The checks then find each element by its
 * position in the loaded model and compare the values written before the save.
 */
package com.zalnono.testona;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.autolayout.AutoLayout;
import com.zalnono.testona.defaultcontent.impl.DefaultContentTagManagerImpl;
import com.zalnono.testona.enumtagmanager.EnumTagManager;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.teststepproperty.TestStepProperty;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.transition.LineType;
import com.zalnono.testona.transition.RgbColor;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.transition.TransitionFactory;
import com.zalnono.testona.transition.TransitionType;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tags of the sub-models in a .testona file: each element gets the tags it requires, and their
 * content (transitions, step values, layouts, descriptions, enumeration values, default texts)
 * is written and read back.
 */
class SubModelFileTest {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	/**
	 * JUnit makes a new temporary directory for the test, so the file written here never collides
	 * with another test's file.
	 */
	@TempDir
	Path dir;

	/**
	 * Runs once before the test, which is why JUnit requires it to be static.
	 */
	@BeforeAll
	static void startPlugin() throws Exception {
		TestonaTestEnvironment.start();
	}

	/**
	 * Each call makes its own resource set, so the resource used for loading shares no objects
	 * with the one used for saving and the values can only come from the file.
	 */
	private static Resource resource(Path file) throws Exception {
		return TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
	}

	@Test
	void requiredTagsAreAddedAndTheirContentIsSavedAndLoaded() throws Exception {
		TestonaObject model = FACTORY.createTestonaObject();
		model.addTag(TagmanagerFactory.eINSTANCE.createTagManagerTag());
		TestonaTree tree = FACTORY.createTestonaTree();
		model.setTree(tree);
		TestonaComposition root = FACTORY.createTestonaComposition();
		root.setName("System");
		root.setRoot(true);
		tree.addItem(root);
		tree.setRootNode(root);
		TestonaClassification speed = FACTORY.createTestonaClassification();
		speed.setName("Speed");
		tree.addItem(speed);
		speed.setParent(root);
		TestonaClass fast = FACTORY.createTestonaClass();
		fast.setName("fast");
		tree.addItem(fast);
		fast.setParent(speed);
		TestGroup group = FACTORY.createTestGroup();
		model.setTestElement(group);
		TestSequence sequence = FACTORY.createTestSequence();
		group.addTestItem(sequence);
		TestStep step = FACTORY.createTestStep();
		sequence.addTestSequenceElement(step);
		// The mark names both the classification and the class; it is the element that later
		// carries the transition.
		Mark mark = FACTORY.createMark();
		mark.setClassificationRef(speed);
		mark.setClassRef(fast);
		step.addMark(mark);

		Resource saved = resource(dir.resolve("model.testona"));
		saved.getContents().add(model);
		// The lines below fetch TestStepProperty on the step, AutoLayout on the root, Description
		// on fast, and EnumTagManager and DefaultContentTagManager on the model without adding any
		// of them, so they depend on this call having run first.
		model.updateChildIdsAndTags();

		((TestStepProperty) step.getTagByType("TestStepProperty")).setValue("2.5");
		((AutoLayout) root.getTagByType("AutoLayout")).setFixed(true);
		((AutoLayout) root.getTagByType("AutoLayout")).setAlignment(-0.5f);
		((AutoLayout) root.getTagByType("AutoLayout")).setDistX(30);
		((TextualTag) fast.getTagByType("Description")).setTextContent("first line\r\nsecond line");
		((EnumTagManager) model.getTagByType("EnumTagManager")).setEnumValues("Colour",
				new BasicEList<String>(List.of("dark red", "blue")));
		((DefaultContentTagManagerImpl) model.getTagByType("DefaultContentTagManager")).setDefaultContent("Review", "TBD");
		// The transition is made and attached to the mark by hand, as marks are not among the
		// elements the calls above fill.
		Transition transition = TransitionFactory.eINSTANCE.createTransition();
		transition.setTransition(TransitionType.SINE);
		transition.setLine(LineType.DOTTED);
		RgbColor color = TransitionFactory.eINSTANCE.createRgbColor();
		// The colour is given as a hex string and must come back as the same string from
		// getColorString.
		color.setValues("#00FF80");
		transition.setColor(color);
		mark.addTag(transition);
		// Passing null saves with the resource's default options.
		saved.save(null);

		Resource resource = resource(dir.resolve("model.testona"));
		resource.load(null);
		TestonaObject read = (TestonaObject) resource.getContents().get(0);
		TestonaComposition readRoot = read.getTree().getRootNode();
		AutoLayout layout = (AutoLayout) readRoot.getTagByType("AutoLayout");
		assertTrue(layout.isFixed());
		assertEquals(-0.5f, layout.getAlignment());
		assertEquals(30, layout.getDistX());
		// DistY is never set above, so 16 is the value the layout holds without being set, written
		// and read back.
		assertEquals(16, layout.getDistY());
		// Reached by position: the root's first child is Speed and its first child is fast, so
		// adding children before them would change what this finds.
		TreeItem readFast = readRoot.getChildren().get(0).getChildren().get(0);
		// The CR LF line break inside the description must come through the XML unchanged.
		assertEquals("first line\r\nsecond line", ((TextualTag) readFast.getTagByType("Description")).getTextContent());
		// The enumeration values must come back in the order they were given.
		assertEquals(List.of("dark red", "blue"), ((EnumTagManager) read.getTagByType("EnumTagManager")).getEnum("Colour"));
		assertEquals("TBD", ((DefaultContentTagManagerImpl) read.getTagByType("DefaultContentTagManager")).getDefaultContent("Review"));

		TestSequence readSequence = (TestSequence) ((TestGroup) read.getTestElement()).getTestItems().get(0);
		TestStep readStep = (TestStep) readSequence.getTestSequenceElements().get(0);
		assertEquals("2.5", ((TestStepProperty) readStep.getTagByType("TestStepProperty")).getValue());
		// assertInstanceOf returns its argument cast to Transition, so the checks below can use it
		// directly.
		Transition readTransition = assertInstanceOf(Transition.class, readStep.getMarks().get(0).getTagByType("Transition"));
		assertEquals(TransitionType.SINE, readTransition.getTransition());
		assertEquals(LineType.DOTTED, readTransition.getLine());
		assertEquals("#00FF80", readTransition.getColorString());
	}
}
