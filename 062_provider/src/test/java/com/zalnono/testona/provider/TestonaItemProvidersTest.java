/*
 * Drives the Testona item providers the way a viewer does, through an AdapterFactoryItemDelegator
 * over a ComposedAdapterFactory. Model objects are made with the generated factory and are never
 * put in a resource or editing domain. The tests read labels, icon URLs, children, new-child
 * choices and property descriptors. A listener on the composed factory collects the
 * ViewerNotifications that the providers fire, which shows whether a model change leads to a label
 * update or a content refresh.
 */
package com.zalnono.testona.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.ValidityType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.junit.jupiter.api.Test;

/**
 * The item providers as a viewer uses them: labels, validity icons, children, new-child choices
 * and the property sheet of test elements.
 */
class TestonaItemProvidersTest {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	/**
	 * The delegator asks this factory for each object's provider. Listeners added to it receive
	 * the notifications those providers fire.
	 */
	private final ComposedAdapterFactory factory = new ComposedAdapterFactory(new TestonaItemProviderAdapterFactory());

	private final AdapterFactoryItemDelegator delegator = new AdapterFactoryItemDelegator(factory);

	@Test
	void labelsIconsAndChildrenFollowTheModel() {
		// A named group holding a valid test case and a sequence, with one step inside the
		// sequence.
		TestGroup group = FACTORY.createTestGroup();
		group.setName("Smoke");
		TestCase testCase = FACTORY.createTestCase();
		testCase.setValidity(ValidityType.VALID);
		TestSequence sequence = FACTORY.createTestSequence();
		TestStep step = FACTORY.createTestStep();
		group.addTestItem(testCase);
		group.addTestItem(sequence);
		sequence.addTestSequenceElement(step);

		// The group label is the type, one space, then the name. The unnamed test case shows the
		// type alone, with no trailing space.
		assertEquals("Test Group Smoke", delegator.getText(group));
		assertEquals("Test Case", delegator.getText(testCase));
		// Children come back in the order they were added.
		assertEquals(List.of(testCase, sequence), new ArrayList<>(delegator.getChildren(group)));
		assertEquals(List.of(step), new ArrayList<>(delegator.getChildren(sequence)));
		// The icon follows validity: the valid case is green, while the step, whose validity was
		// never set, is expected yellow.
		assertTrue(delegator.getImage(testCase).toString().endsWith("icons/full/Testcase_green.png"));
		assertTrue(delegator.getImage(step).toString().endsWith("icons/full/Teststep_yellow.png"));

		// a new validity redraws the label with the other icon, a new child refreshes the content
		List<ViewerNotification> fired = new ArrayList<>();
		// The listener is added only after the setup, so fired[0] is the validity change and
		// fired[1] is the new child. This assumes each change reaches the listener exactly once.
		factory.addListener(n -> fired.add((ViewerNotification) n));
		// The TestItem provider turns a validity change into a label update.
		testCase.setValidity(ValidityType.INVALID);
		assertTrue(fired.get(0).isLabelUpdate());
		assertTrue(delegator.getImage(testCase).toString().endsWith("icons/full/Testcase_red.png"));
		// Adding a child is expected to refresh content without a label update.
		group.addTestItem(FACTORY.createTestGroup());
		assertTrue(fired.get(1).isContentRefresh());
		assertFalse(fired.get(1).isLabelUpdate());

		// New-child choices are compared in the order the provider offers them.
		assertEquals(List.of("TestCase", "TestSequence", "TestGroup"), newChildTypes(group));
		assertEquals(List.of("TestSequence", "TestStep"), newChildTypes(sequence));
	}

	/**
	 * The root page of File > Initialize Diagram File lists the file's model through these
	 * providers, and the tree, the only root it takes, must be among it.
	 */
	@Test
	void aFileListsItsTreeAndTestGroupUnderTheTestonaObject() {
		// A file root whose children are a named tree and a group set as the test element.
		TestonaObject model = FACTORY.createTestonaObject();
		TestonaTree tree = FACTORY.createTestonaTree();
		tree.setName("Brakes");
		model.setTree(tree);
		TestGroup group = FACTORY.createTestGroup();
		model.setTestElement(group);

		assertEquals("Testona Object", delegator.getText(model));
		// The tree comes before the test element, following the order of the children features.
		assertEquals(List.of(tree, group), new ArrayList<>(delegator.getChildren(model)));
		// The tree label is the type, a space and the name. An empty or missing name would give
		// the type alone.
		assertEquals("Tree Brakes", delegator.getText(tree));
	}

	@Test
	void elementsOfAReferenceSequenceShowTheirNameReadOnly() {
		// `source` serves only as the target that `reference` points to.
		TestSequence source = FACTORY.createTestSequence();
		TestSequence plain = FACTORY.createTestSequence();
		TestStep plainStep = FACTORY.createTestStep();
		plain.addTestSequenceElement(plainStep);
		TestSequence reference = FACTORY.createTestSequence();
		reference.setSequenceReference(source);
		TestStep referenceStep = FACTORY.createTestStep();
		reference.addTestSequenceElement(referenceStep);

		// one provider serves all elements, so each element gets its own descriptors
		assertTrue(nameDescriptor(plainStep).canSetProperty(plainStep));
		// A step inside a sequence that has a reference shows its name read-only.
		assertFalse(nameDescriptor(referenceStep).canSetProperty(referenceStep));
		// Asked again after the reference step, the plain step must still be editable, so the
		// read-only answer must not stick to later elements.
		assertTrue(nameDescriptor(plainStep).canSetProperty(plainStep));
		// Only a sequence with a reference shows the extra Sequence Reference property, and its
		// own name is read-only too.
		assertEquals(List.of("Name", "Sequence Reference"), displayNames(reference));
		assertFalse(nameDescriptor(reference).canSetProperty(reference));
		assertEquals(List.of("Name"), displayNames(plain));
	}

	/**
	 * Passing null for the child and sibling asks for every choice. Each result is a
	 * CommandParameter whose value is the new object, and its EClass name is collected.
	 */
	private List<String> newChildTypes(Object parent) {
		Collection<?> descriptors = delegator.getNewChildDescriptors(parent, null, null);
		return descriptors.stream().map(d -> ((CommandParameter) d).getEValue().eClass().getName())
				.collect(Collectors.toList());
	}

	/**
	 * The descriptor is looked up by the name feature's name, which EMF uses as the descriptor id
	 * by default.
	 */
	private IItemPropertyDescriptor nameDescriptor(Object object) {
		return delegator.getPropertyDescriptor(object, TestonaPackage.Literals.GLOBAL_SUPER_TYPE__NAME.getName());
	}

	/**
	 * Display names are listed in the order of the descriptors.
	 */
	private List<String> displayNames(Object object) {
		return delegator.getPropertyDescriptors(object).stream().map(d -> d.getDisplayName(object))
				.collect(Collectors.toList());
	}
}
