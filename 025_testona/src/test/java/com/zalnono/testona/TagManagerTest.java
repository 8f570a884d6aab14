/*
 * One test builds a model with a tag manager tag, an empty tree and one test case in a group, puts
 * it into a resource and numbers it. It then checks the tags the model itself is given and the ids
 * it hands out, adds a sequence and a step after numbering, and compares what each kind of element
 * gets or may get. Last, it registers a custom tag that test cases require and expects the
 * existing test case to get it at once, while an unknown tag name still gives a tag.
 */
package com.zalnono.testona;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.impl.tags.DefaultTag;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.PermissionFactory;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import org.eclipse.emf.common.util.URI;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The tag manager of a model: tags registered in plugin.xml and custom tags of the model are
 * required, allowed or forbidden per kind of element, and elements added to a model get their ids
 * and required tags.
 */
class TagManagerTest {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	/**
	 * Runs once before the test, which is why JUnit requires it to be static.
	 */
	@BeforeAll
	static void startPlugin() throws Exception {
		TestonaTestEnvironment.start();
	}

	@Test
	void elementsAddedToAModelGetIdsAndTheirRequiredTags() throws Exception {
		TestonaObject model = FACTORY.createTestonaObject();
		model.addTag(TagmanagerFactory.eINSTANCE.createTagManagerTag());
		model.setTree(FACTORY.createTestonaTree());
		TestGroup group = FACTORY.createTestGroup();
		model.setTestElement(group);
		TestCase testCase = FACTORY.createTestCase();
		group.addTestItem(testCase);
		// The resource is never saved here, so the relative file URI only gives the model a
		// resource to sit in.
		TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI("model.testona")).getContents().add(model);
		model.updateChildIdsAndTags();

		TagManagerTag tagManager = model.getTagManager();
		// Only the tag manager tag was added by hand, so these two manager tags are expected to
		// come from updateChildIdsAndTags.
		assertNotNull(model.getTagByType("DefaultContentTagManager"));
		assertNotNull(model.getTagByType("IconManager"));
		// Numbering is expected to leave no zero id and to give the group and the test case
		// different ids.
		assertNotEquals(0, testCase.getId());
		assertNotEquals(testCase.getId(), group.getId());

		// The sequence and the step are added after numbering, yet each gets an id at once, larger
		// than every earlier one, so ids grow in the order elements are added.
		TestSequence sequence = FACTORY.createTestSequence();
		group.addTestItem(sequence);
		TestStep step = FACTORY.createTestStep();
		sequence.addTestSequenceElement(step);
		assertTrue(step.getId() > sequence.getId() && sequence.getId() > testCase.getId());
		// Required tags depend on the kind of element: the step gets TestStepProperty but not the
		// sequence's TestSequenceProperty.
		assertNotNull(sequence.getTagByType("TestSequenceProperty"));
		assertNotNull(step.getTagByType("TestStepProperty"));
		assertNull(step.getTagByType("TestSequenceProperty"));
		// Permissions are asked for with the runtime implementation class from getClass, not with
		// the interface.
		assertTrue(tagManager.isAllowed("TestResult", testCase.getClass()));
		assertTrue(tagManager.isForbidden("TestResult", model.getTree().getClass()));

		// a custom tag type required on test cases is added to the test cases there are
		TestonaTagPermission onTestCases = PermissionFactory.eINSTANCE.createTestonaTagPermission();
		// Forbidding every kind first and then requiring test cases leaves the tag required on
		// TestCase only; the step below must not get it.
		onTestCases.setPermissionForAll(Permission.FORBIDDEN);
		onTestCases.setPermission(TestCase.class, Permission.REQUIRED);
		tagManager.addCustomTag("Priority", "TextualTagImpl", onTestCases, null, null);
		// No second updateChildIdsAndTags follows addCustomTag, so the existing test case is
		// expected to get the required tag when the tag is registered; it comes as a
		// CustomTagWrapper around a data tag of the type named TextualTagImpl.
		CustomTagWrapper priority = (CustomTagWrapper) testCase.getTagByType("Priority");
		assertInstanceOf(TextualTag.class, priority.getDataTag());
		assertNull(step.getTagByType("Priority"));
		assertTrue(tagManager.isRequired("Priority", testCase.getClass()));

		// A name that is not registered still gives a DefaultTag, and that tag keeps the name as
		// its type.
		assertEquals("Unknown", ((DefaultTag) tagManager.getNewTagForName("Unknown")).getTagType());
	}
}
