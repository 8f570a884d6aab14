package com.zalnono.testona.markmanager.implicitadapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.MarkType;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.defaultclasses.AddDefaultTagCommand;
import com.zalnono.testona.managers.MarkTypeManager;
import com.zalnono.testona.marks.visuals.VisualMarkCacheInvalidator;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.utilities.ModifierKeys;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Consistent marks in the implicit marking mode: explicit marks and default classes dominate the test cases
 * after them, which get implicit marks, recomputed on every commit; on a change of mode, marks of other types are
 * deleted or converted to explicit marks; a click makes an implicit mark explicit.
 */
class ImplicitMarkManagerAdapterTest extends MarkTestFixture {

	private ImplicitMarkManagerAdapter adapter;

	private MarkType solidCircle, circle;

	private static Mark mark(TestonaClass marked, MarkType type) {
		Mark mark = FACTORY.createMark();
		mark.setClassificationRef((TestonaClassification) marked.getParent());
		mark.setClassRef(marked);
		mark.setMarkType(type);
		return mark;
	}

	private static void assertMarks(TestCase testCase, TestonaClass... marked) {
		assertEquals(List.of(marked), testCase.getMarks().stream().map(Mark::getClassRef).toList());
	}

	/** The implicit adapter listens to the editing domain as the editor attaches it. */
	@BeforeEach
	void adapter() {
		solidCircle = MarkTypeManager.getInstance().getMarkType("solidcircle");
		circle = MarkTypeManager.getInstance().getMarkType("circle");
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
