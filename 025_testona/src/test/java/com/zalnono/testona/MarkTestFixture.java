package com.zalnono.testona;

import com.zalnono.testona.tagmanager.TagmanagerFactory;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.junit.jupiter.api.BeforeEach;

/**
 * The model of the mark tests, made anew before each test: root: Speed (fast, slow), Color (red,
 * blue); test cases first and second in one group; in a resource of an editing domain, as an
 * opened file is. A test attaches its mark manager to the domain in a {@code @BeforeEach} of its
 * own, which runs after this one.
 */
public abstract class MarkTestFixture {

	protected static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	protected TestonaObject model;

	protected TestonaTree tree;

	protected TransactionalEditingDomain domain;

	protected TestGroup group;

	protected TestonaClassification speed, color;

	protected TestonaClass fast, slow, red;

	protected TestCase first, second;

	protected <T extends TreeItem> T item(T item, TreeItem parent) {
		tree.addItem(item);
		item.setParent(parent);
		return item;
	}

	/** Runs the change as a recorded command on the domain's command stack, as the editor does. */
	protected void edit(Runnable change) {
		domain.getCommandStack().execute(new RecordingCommand(domain) {
			@Override
			protected void doExecute() {
				change.run();
			}
		});
	}

	@BeforeEach
	void model() throws Exception {
		ResourceSet resourceSet = TestonaTestEnvironment.newResourceSet();
		model = FACTORY.createTestonaObject();
		model.addTag(TagmanagerFactory.eINSTANCE.createTagManagerTag());
		tree = FACTORY.createTestonaTree();
		model.setTree(tree);
		TestonaComposition root = FACTORY.createTestonaComposition();
		root.setRoot(true);
		tree.addItem(root);
		tree.setRootNode(root);
		speed = item(FACTORY.createTestonaClassification(), root);
		fast = item(FACTORY.createTestonaClass(), speed);
		slow = item(FACTORY.createTestonaClass(), speed);
		color = item(FACTORY.createTestonaClassification(), root);
		red = item(FACTORY.createTestonaClass(), color);
		item(FACTORY.createTestonaClass(), color);
		group = FACTORY.createTestGroup();
		model.setTestElement(group);
		first = FACTORY.createTestCase();
		second = FACTORY.createTestCase();
		group.addTestItem(first);
		group.addTestItem(second);
		resourceSet.createResource(URI.createURI("model.testona")).getContents().add(model);
		model.updateChildIdsAndTags();
		domain = TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain(resourceSet);
	}
}
