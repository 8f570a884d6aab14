package com.zalnono.testona.markmanager.implicitadapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkType;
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
import com.zalnono.testona.managers.MarkTypeManager;
import com.zalnono.testona.marks.visuals.VisualMarkCacheInvalidator;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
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
 * J055 in the implicit marking mode: explicit marks and default classes dominate the test cases
 * after them, which get implicit marks, recomputed on every commit; J054: marks of other types are
 * deleted or converted to explicit marks; J051: a click makes an implicit mark explicit.
 */
class ImplicitMarkManagerAdapterTest {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	private TestonaObject model;

	private TestonaTree tree;

	private TransactionalEditingDomain domain;

	private ImplicitMarkManagerAdapter adapter;

	private TestonaClassification speed, color;

	private TestonaClass fast, slow, red;

	private TestCase first, second;

	private MarkType solidCircle, circle;

	private <T extends TreeItem> T item(T item, TreeItem parent) {
		tree.addItem(item);
		item.setParent(parent);
		return item;
	}

	private static Mark mark(TestonaClass marked, MarkType type) {
		Mark mark = FACTORY.createMark();
		mark.setClassificationRef((TestonaClassification) marked.getParent());
		mark.setClassRef(marked);
		mark.setMarkType(type);
		return mark;
	}

	private void edit(Runnable change) {
		domain.getCommandStack().execute(new RecordingCommand(domain) {
			@Override
			protected void doExecute() {
				change.run();
			}
		});
	}

	private static void assertMarks(TestCase testCase, TestonaClass... marked) {
		assertEquals(List.of(marked), testCase.getMarks().stream().map(Mark::getClassRef).toList());
	}

	/**
	 * root: Speed (fast, slow), Color (red, blue); test cases first and second in one group; the
	 * implicit adapter listens to the editing domain as the editor attaches it.
	 */
	@BeforeEach
	void model() throws Exception {
		ResourceSet resourceSet = TestonaTestEnvironment.newResourceSet();
		solidCircle = MarkTypeManager.getInstance().getMarkType("solidcircle");
		circle = MarkTypeManager.getInstance().getMarkType("circle");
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
		TestGroup group = FACTORY.createTestGroup();
		model.setTestElement(group);
		first = FACTORY.createTestCase();
		second = FACTORY.createTestCase();
		group.addTestItem(first);
		group.addTestItem(second);
		resourceSet.createResource(URI.createURI("model.testona")).getContents().add(model);
		model.updateChildIdsAndTags();

		domain = TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain(resourceSet);
		adapter = new ImplicitMarkManagerAdapter();
		adapter.setTestonaObject(model);
		domain.addResourceSetListener(adapter);
	}

	@Test
	void anExplicitMarkDominatesTheFollowingTestCasesUntilItIsRemoved() {
		Mark explicit = mark(fast, solidCircle);
		edit(() -> first.addMark(explicit));
		assertMarks(second, fast);
		assertSame(circle, second.getMarks().get(0).getMarkType());

		edit(() -> first.removeMark(explicit));
		assertTrue(second.getMarks().isEmpty());
	}

	@Test
	void aClickMakesAnImplicitMarkExplicit() {
		VisualMarkRepresentation representation = new VisualMarkRepresentation();
		model.addTag(representation);
		domain.addResourceSetListener(new VisualMarkCacheInvalidator(representation, model));
		ImplicitMarkClickHandler handler = new ImplicitMarkClickHandler();
		handler.setDomain(domain);
		handler.setRepresentation(representation);
		Mark explicit = mark(fast, solidCircle);
		edit(() -> first.addMark(explicit));

		edit(() -> handler.clickMark(second, fast, ModifierKeys.None));
		assertSame(solidCircle, second.getMarks().get(0).getMarkType());
		// now its own, it stays when the dominating mark goes
		edit(() -> first.removeMark(explicit));
		assertMarks(second, fast);
	}

	@Test
	void defaultClassesDominateWhereNoExplicitMarkDoes() {
		edit(() -> first.addMark(mark(red, solidCircle)));
		domain.getCommandStack().execute(new AddDefaultTagCommand(domain, slow));
		assertMarks(first, red, slow);
		assertMarks(second, red, slow);

		// another default class of the classification moves the implicit marks along
		domain.getCommandStack().execute(new AddDefaultTagCommand(domain, fast));
		assertMarks(second, red, fast);
		assertSame(circle, second.getMarks().get(1).getMarkType());
	}

	@Test
	void marksOfOtherTypesAreConvertedToExplicitMarksOrDeleted() {
		MarkType star = FACTORY.createMarkType();
		edit(() -> first.addMark(mark(fast, star)));
		assertEquals(2, adapter.validate().size());

		edit(() -> adapter.convert(ImplicitMarkManagerAdapter.CONVERT_OPTION_CONVERT));
		assertSame(solidCircle, first.getMarks().get(0).getMarkType());
		assertMarks(second, fast);
		assertTrue(adapter.validate().isEmpty());

		edit(() -> second.addMark(mark(red, star)));
		edit(() -> adapter.convert(ImplicitMarkManagerAdapter.CONVERT_OPTION_DELETE));
		assertMarks(second, fast);
		assertTrue(adapter.validate().isEmpty());
	}
}
