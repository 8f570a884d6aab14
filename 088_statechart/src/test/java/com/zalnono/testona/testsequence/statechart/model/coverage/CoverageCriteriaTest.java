/*
 * Runs the sequence generator over the fixture's model once per criterion. It then compares what
 * the resulting suite covers, as the fixture's helpers read it, with the full list of targets.
 * generate calls init and run inside one edit and returns the suite the fixture finds. Several
 * tests first change a tag or the tree in an edit of their own, so the generator sees the changed
 * model.
 */
package com.zalnono.testona.testsequence.statechart.model.coverage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.testsequence.statechart.StatechartFixture;
import com.zalnono.testona.testsequence.statechart.gen.TSeqGenerator;
import com.zalnono.testona.textualtag.TextualTag;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Each coverage criterion drives the generation until the sequences hold all its targets: every
 * class, every pair of classes of two classifications in one step, every pair of transitions of
 * two classifications taken in one move (over several sequences, when a classification cannot go
 * back); a target that cannot be reached ends the generation after three sequences without
 * progress, which are dropped.
 */
class CoverageCriteriaTest extends StatechartFixture {

	private TestGroup generate(ICoverageCriterion criterion) {
		edit(() -> {
			TSeqGenerator generator = new TSeqGenerator();
			generator.init(model);
			// The generator is initialised from the model before each run. The criterion object
			// keeps its own state, which isFinished reports afterwards.
			generator.run(criterion, 1);
		});
		return suite();
	}

	@Test
	void stateCoverageMarksEveryClass() {
		StateCoverage criterion = new StateCoverage(0.95f);
		assertEquals(Set.of("fast", "slow", "red", "green", "blue", "rain", "sun"), states(generate(criterion)));
		assertTrue(criterion.isFinished());
	}

	@Test
	void statePairCoverageMarksEveryPairOfClassesOfTwoClassifications() {
		StatePairCoverage criterion = new StatePairCoverage(1);
		assertEquals(Set.of("fast+red", "fast+green", "blue+fast", "red+slow", "green+slow", "blue+slow",
				"fast+rain", "fast+sun", "rain+slow", "slow+sun", "rain+red", "red+sun", "green+rain", "green+sun",
				"blue+rain", "blue+sun"), statePairs(generate(criterion)));
		assertTrue(criterion.isFinished());
	}

	@Test
	void transitionPairCoverageTakesEveryPairOfTransitionsInOneMove() {
		// Without sun-rain the weather cannot go back to rain, so no pair uses sun>rain. The pairs
		// with rain>sun then need more than one sequence, each starting again from fast, red and
		// rain.
		edit(() -> tag(weather).removeArc(sun.getId(), rain.getId()));
		ArcPairCoverage criterion = new ArcPairCoverage(2);
		TestGroup suite = generate(criterion);
		assertEquals(Set.of("fast>slow+red>green", "fast>slow+green>blue", "blue>red+fast>slow",
				"red>green+slow>fast", "green>blue+slow>fast", "blue>red+slow>fast", "fast>slow+rain>sun",
				"rain>sun+slow>fast", "rain>sun+red>green", "green>blue+rain>sun", "blue>red+rain>sun"),
				transitionPairs(suite));
		assertTrue(criterion.isFinished());
		assertTrue(suite.getTestItems().size() > 1);
		for (List<Set<String>> sequence : steps(suite)) {
			assertEquals(List.of("fast", "red", "rain"), List.copyOf(sequence.get(0)));
		}
	}

	@Test
	void anUnreachableTargetEndsTheGenerationWithTheCoverageReached() {
		// Without green-blue no path reaches blue, which is the one class missing from the
		// expected states.
		edit(() -> tag(color).removeArc(green.getId(), blue.getId()));
		StateCoverage criterion = new StateCoverage(0.95f);
		TestGroup suite = generate(criterion);
		assertEquals(Set.of("fast", "slow", "red", "green", "rain", "sun"), states(suite));
		assertFalse(criterion.isFinished());
		// Only the first sequence stays, since the sequences made without progress are not kept.
		assertEquals(List.of("Sequence 1"), names(suite));
		assertTrue(((TextualTag) suite.getTagByType("Description")).getTextContent()
				.contains("Reached Covarage Level: " + 10 / 11f));
	}

	@Test
	void withNothingToCoverTheCoverageReachedIsFull() {
		edit(() -> {
			// Only speed is left, and it has no transitions, so the pair and transition criteria
			// have nothing to cover. Each one still reports 1.0.
			tree.getRootNode().getChildren().removeAll(List.of(color, weather));
			tag(speed).setArcs("");
		});
		for (ICoverageCriterion criterion : List.of(new StatePairCoverage(1), new ArcPairCoverage(1), new ArcCoverage(0.95f))) {
			String details = ((TextualTag) generate(criterion).getTagByType("Description")).getTextContent();
			assertTrue(details.contains("Reached Covarage Level: 1.0"), details);
		}
	}

	@Test
	void aClassificationWithoutClassesBelowAClassDoesNotStopTheGeneration() {
		// An empty classification named Size is put under slow. The generation still ends, but
		// slow is absent from the covered classes.
		edit(() -> item(FACTORY.createTestonaClassification(), slow).setName("Size"));
		assertEquals(Set.of("fast", "red", "green", "blue", "rain", "sun"), states(generate(new StateCoverage(0.95f))));
	}
}
