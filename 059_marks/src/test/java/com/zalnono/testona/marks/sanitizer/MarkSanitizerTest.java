/*
 * Attaches an anonymous AbstractMarkSanitizer, with empty validate and convert, to the fixture's
 * editing domain, then changes the tree inside edit(...) and checks which marks survive each
 * commit. Marks are added directly, outside edit(...), before any change is committed. The later
 * tests read the VisualMarkRepresentation tag from the model and register a
 * VisualMarkCacheInvalidator, so the states they check are the ones recomputed after each commit.
 */
package com.zalnono.testona.marks.sanitizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.marks.visuals.VisualMarkCacheInvalidator;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.marks.visuals.VisualMarkState;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The marks stay consistent after each edit of the tree, through the sanitizer base that the
 * mark manager adapters extend; and the mark states the test matrix shows.
 */
class MarkSanitizerTest extends MarkTestFixture {

	/**
	 * The class ref is set before the classification ref, taken from the class's parent; the mark
	 * is returned so tests can check it by identity.
	 */
	private static Mark mark(TestCase testCase, TestonaClass marked) {
		Mark mark = FACTORY.createMark();
		mark.setClassRef(marked);
		mark.setClassificationRef((TestonaClassification) marked.getParent());
		testCase.addMark(mark);
		return mark;
	}

	/** The sanitizer base, as the mark manager adapters extend it, on the editing domain. */
	@BeforeEach
	void sanitizer() {
		// validate returns null and convert does nothing, so only the base class's handling of
		// commits is exercised.
		AbstractMarkSanitizer sanitizer = new AbstractMarkSanitizer("test") {
			public List<String> validate() {
				return null;
			}

			public void convert(int conversionWeight) {
			}
		};
		sanitizer.setTestonaObject(model);
		// Registered as a listener on the domain, so it sees every commit of edit(...).
		domain.addResourceSetListener(sanitizer);
	}

	@Test
	void invalidMarksAreDroppedOnCommit() {
		// first marks fast under Speed and red under Color; after the move both lie under Color,
		// and only the red mark remains.
		mark(first, fast);
		Mark redMark = mark(first, red);
		mark(second, slow);

		// a class moved into a classification the test case has marked already
		edit(() -> fast.setParent(color));
		assertEquals(List.of(redMark), first.getMarks());

		// a leaf class taken out of the tree
		edit(() -> slow.setParent(null));
		assertTrue(second.getMarks().isEmpty());
	}

	@Test
	void aMovedClassTakesItsMarkToAnUnmarkedClassification() {
		Mark fastMark = mark(first, fast);
		// Size is a new classification that first has not marked yet.
		TestonaClassification size = item(FACTORY.createTestonaClassification(), tree.getRootNode());

		edit(() -> fast.setParent(size));
		// The same mark object survives, and its classification ref is moved to Size.
		assertEquals(List.of(fastMark), first.getMarks());
		assertSame(size, fastMark.getClassificationRef());
	}

	@Test
	void dontCareMarksAreAddedForEveryClassificationOfNewTreeItems() {
		TestonaClassification size = item(FACTORY.createTestonaClassification(), tree.getRootNode());
		TestonaClass small = item(FACTORY.createTestonaClass(), size);
		// The model's ids and tags are updated before the command adds marks for the new items.
		model.updateChildIdsAndTags();

		// Run through the command stack, so the marks are added as one undoable command.
		domain.getCommandStack().execute(
				new AbstractMarkSanitizer.AddDontCareMarksCommand(domain, Set.of(size), model));
		for (TestCase testCase : List.of(first, second)) {
			assertEquals(1, testCase.getMarks().size());
			Mark added = testCase.getMarks().get(0);
			assertSame(size, added.getClassificationRef());
			assertNull(added.getClassRef());
		}
		// Each added mark gets its own id.
		assertNotEquals(first.getMarks().get(0).getId(), second.getMarks().get(0).getId());

		// the tag this bundle registers on every testona object shows them as don't-care
		VisualMarkRepresentation representation = (VisualMarkRepresentation) model
				.getTagByType(VisualMarkRepresentation.TAG_TYPE);
		assertEquals(VisualMarkState.DontCare, representation.getMarkState(first, small));
	}

	@Test
	void markStatesFollowTheMarksAfterEachCommit() {
		Mark fastMark = mark(first, fast);
		mark(second, slow);
		VisualMarkRepresentation representation = (VisualMarkRepresentation) model
				.getTagByType(VisualMarkRepresentation.TAG_TYPE);
		domain.addResourceSetListener(new VisualMarkCacheInvalidator(representation, model));

		// first marks fast and second slow: first reads Marked on fast and on Speed, NoMark on
		// slow, and DontKnow on red since it has no Color mark; the group reads Mixed on fast
		// because only first marks it.
		assertEquals(VisualMarkState.Marked, representation.getMarkState(first, fast));
		assertEquals(VisualMarkState.NoMark, representation.getMarkState(first, slow));
		assertEquals(VisualMarkState.Marked, representation.getMarkState(first, speed));
		assertEquals(VisualMarkState.DontKnow, representation.getMarkState(first, red));
		assertEquals(VisualMarkState.Mixed, representation.getMarkState(group, fast));

		// After the mark moves to slow both tests mark slow, so the group reads Marked there.
		edit(() -> fastMark.setClassRef(slow));
		assertEquals(VisualMarkState.NoMark, representation.getMarkState(first, fast));
		assertEquals(VisualMarkState.Marked, representation.getMarkState(group, slow));
	}

	@Test
	void aMarkMovedToAnotherClassificationLeavesNoStateInTheOldOne() {
		Mark fastMark = mark(first, fast);
		VisualMarkRepresentation representation = (VisualMarkRepresentation) model
				.getTagByType(VisualMarkRepresentation.TAG_TYPE);
		domain.addResourceSetListener(new VisualMarkCacheInvalidator(representation, model));
		assertEquals(VisualMarkState.Marked, representation.getMarkState(first, fast));

		// Both refs change in one commit; fast then reads DontKnow rather than NoMark, as first no
		// longer has a mark in Speed.
		edit(() -> {
			fastMark.setClassRef(red);
			fastMark.setClassificationRef(color);
		});
		assertEquals(VisualMarkState.DontKnow, representation.getMarkState(first, fast));
		assertEquals(VisualMarkState.Marked, representation.getMarkState(first, red));
	}
}
