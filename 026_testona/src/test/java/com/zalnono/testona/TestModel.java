package com.zalnono.testona;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.tagmanager.TagmanagerFactory;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * A small model in a resource of an editing domain, as an opened file is: a tree System / Speed
 * (slow, fast) and a test group with two test cases marked on Speed and a sequence of two steps.
 */
public final class TestModel {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	public final TransactionalEditingDomain domain;
	public final TestonaObject model;
	public final TestonaTree tree;
	public final TestonaComposition root;
	public final TestonaClassification speed;
	public final TestonaClass slow;
	public final TestonaClass fast;
	public final TestGroup group;
	public final TestCase case1;
	public final TestCase case2;
	public final TestSequence sequence;
	public final TestStep step1;
	public final TestStep step2;

	public TestModel() throws Exception {
		ResourceSet resourceSet = TestonaTestEnvironment.newResourceSet();
		domain = TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain(resourceSet);
		model = FACTORY.createTestonaObject();
		model.setName("model");
		model.addTag(TagmanagerFactory.eINSTANCE.createTagManagerTag());
		tree = FACTORY.createTestonaTree();
		model.setTree(tree);
		root = item(FACTORY.createTestonaComposition(), "System", null);
		root.setRoot(true);
		tree.setRootNode(root);
		speed = item(FACTORY.createTestonaClassification(), "Speed", root);
		slow = item(FACTORY.createTestonaClass(), "slow", speed);
		fast = item(FACTORY.createTestonaClass(), "fast", speed);

		group = FACTORY.createTestGroup();
		group.setName("Tests");
		model.setTestElement(group);
		case1 = testCase("case 1", slow);
		case2 = testCase("case 2", fast);
		sequence = FACTORY.createTestSequence();
		sequence.setName("Journey");
		group.addTestItem(sequence);
		step1 = step("start");
		step2 = step("brake");

		Resource resource = resourceSet.createResource(URI.createFileURI("/tmp/model.testona"));
		resource.getContents().add(model);
		model.updateChildIdsAndTags();
	}

	private <T extends TreeItem> T item(T item, String name, TreeItem parent) {
		item.setName(name);
		tree.addItem(item);
		item.setParent(parent);
		return item;
	}

	private TestCase testCase(String name, TestonaClass marked) {
		TestCase testCase = FACTORY.createTestCase();
		testCase.setName(name);
		group.addTestItem(testCase);
		Mark mark = FACTORY.createMark();
		mark.setClassificationRef(speed);
		mark.setClassRef(marked);
		testCase.addMark(mark);
		return testCase;
	}

	private TestStep step(String name) {
		TestStep step = FACTORY.createTestStep();
		step.setName(name);
		sequence.addTestSequenceElement(step);
		return step;
	}

	/**
	 * Runs the change as a recorded command on the domain's command stack, as the editor does.
	 */
	public void run(Runnable change) {
		domain.getCommandStack().execute(new RecordingCommand(domain) {
			@Override
			protected void doExecute() {
				change.run();
			}
		});
	}

	/**
	 * An editor on this model with an empty test case tree selection: the parts of ITestonaEditor
	 * that commands and managers ask for.
	 */
	public ITestonaEditor editor() {
		ITestonaTestCaseTree testCaseTree = (ITestonaTestCaseTree) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITestonaTestCaseTree.class },
				(proxy, method, args) -> method.getName().equals("getSelectedTestItems") ? Collections.emptyList() : null);
		return (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ITestonaEditor.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getEditingDomain" -> domain;
				case "getTestonaObject" -> model;
				case "getTestCaseTree" -> testCaseTree;
				default -> null;
				});
	}
}
