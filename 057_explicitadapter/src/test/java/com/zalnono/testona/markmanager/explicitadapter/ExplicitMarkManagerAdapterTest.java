package com.zalnono.testona.markmanager.explicitadapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.defaultclasses.AddDefaultTagCommand;
import com.zalnono.testona.marks.visuals.VisualMarkCacheInvalidator;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.marks.visuals.VisualMarkState;
import com.zalnono.testona.utilities.ModifierKeys;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Consistent marks in the default (explicit) marking mode: test cases added to the model get the marks of the
 * default classes; a click in a matrix cell toggles the explicit mark.
 */
class ExplicitMarkManagerAdapterTest extends MarkTestFixture {

	/** Slow is the default class; the explicit adapter listens to the editing domain as the editor attaches it. */
	@BeforeEach
	void adapter() {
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
