package com.zalnono.testona.markmanager.explicitadapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.defaultclasses.AddDefaultTagCommand;
import com.zalnono.testona.marks.visuals.VisualMarkCacheInvalidator;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.marks.visuals.VisualMarkState;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.utilities.ModifierKeys;

import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * J055 in the default (explicit) marking mode: test cases added to the model get the marks of the
 * default classes; J051: a click in a matrix cell toggles the explicit mark.
 */
class ExplicitMarkManagerAdapterTest {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	private TestonaObject model;

	private TestonaTree tree;

	private TransactionalEditingDomain domain;

	private TestGroup group;

	private TestonaClassification speed;

	private TestonaClass fast, slow;

	private TestCase first;

	private <T extends TreeItem> T item(T item, TreeItem parent) {
		tree.addItem(item);
		item.setParent(parent);
		return item;
	}

	private void edit(Runnable change) {
		domain.getCommandStack().execute(new RecordingCommand(domain) {
			@Override
			protected void doExecute() {
				change.run();
			}
		});
	}

	/**
	 * root: Speed (fast, slow, the default), Color (red, blue, no default); one test case in a
	 * group; the explicit adapter listens to the editing domain as the editor attaches it.
	 */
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
		TestonaClassification color = item(FACTORY.createTestonaClassification(), root);
		item(FACTORY.createTestonaClass(), color);
		item(FACTORY.createTestonaClass(), color);
		group = FACTORY.createTestGroup();
		model.setTestElement(group);
		first = FACTORY.createTestCase();
		group.addTestItem(first);
		resourceSet.createResource(URI.createURI("model.testona")).getContents().add(model);
		model.updateChildIdsAndTags();

		domain = TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain(resourceSet);
		domain.getCommandStack().execute(new AddDefaultTagCommand(domain, slow));
		ExplicitMarkManagerAdapter adapter = new ExplicitMarkManagerAdapter();
		adapter.setTestonaObject(model);
		domain.addResourceSetListener(adapter);
	}

	@Test
	void newTestCasesGetTheDefaultClassMarks() {
		TestCase fresh = FACTORY.createTestCase();
		TestCase marked = FACTORY.createTestCase();
		Mark own = FACTORY.createMark();
		own.setClassificationRef(speed);
		own.setClassRef(fast);
		marked.addMark(own);

		edit(() -> {
			group.addTestItem(fresh);
			group.addTestItem(marked);
		});

		assertEquals(1, fresh.getMarks().size());
		assertSame(speed, fresh.getMarks().get(0).getClassificationRef());
		assertSame(slow, fresh.getMarks().get(0).getClassRef());
		// a test case that brings marks keeps them, and the test case already there is left alone
		assertEquals(List.of(own), marked.getMarks());
		assertTrue(first.getMarks().isEmpty());
	}

	@Test
	void aClickTogglesTheMarkAndShiftMakesItDontCare() {
		VisualMarkRepresentation representation = new VisualMarkRepresentation();
		model.addTag(representation);
		domain.addResourceSetListener(new VisualMarkCacheInvalidator(representation, model));
		ExplicitMarkClickHandler handler = new ExplicitMarkClickHandler();
		handler.setDomain(domain);
		handler.setRepresentation(representation);

		edit(() -> handler.clickMark(first, fast, ModifierKeys.None));
		assertEquals(VisualMarkState.Marked, representation.getMarkState(first, fast));
		assertEquals(VisualMarkState.NoMark, representation.getMarkState(first, slow));

		edit(() -> handler.clickMark(first, fast, ModifierKeys.None));
		assertTrue(first.getMarks().isEmpty());

		edit(() -> handler.clickMark(first, fast, ModifierKeys.Shift));
		assertEquals(VisualMarkState.DontCare, representation.getMarkState(first, fast));
		assertNull(first.getMarks().get(0).getClassRef());
	}
}
