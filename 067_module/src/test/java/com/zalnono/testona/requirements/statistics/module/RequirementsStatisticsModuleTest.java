package com.zalnono.testona.requirements.statistics.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.utilities.matrix.ListSet;
import com.zalnono.testona.utilities.matrix.model.CoverageModel;

import org.junit.jupiter.api.Test;

/**
 * The coverage figures over a model laid out as the shared coverage models of the visualization lay
 * it out: requirements (set 0), tree items (set 1) and test items (set 2), the links held by the
 * items, looked up both ways. R1 is linked to two tree items and a test item, R2 to a tree item, R3
 * to a test item, R4 to nothing.
 */
class RequirementsStatisticsModuleTest {

	private final ListSet requirements = new ListSet("Requirements", "R1", "R2", "R3", "R4");
	private final ListSet treeItems = new ListSet("Tree Items", "t0", "t1", "t2");
	private final ListSet testItems = new ListSet("Test Items", "c0", "c1");

	private RequirementsStatisticsModule statistics() {
		treeItems.swapLinked(0, "R1");
		treeItems.swapLinked(2, "R1");
		treeItems.swapLinked(1, "R2");
		testItems.swapLinked(0, "R1");
		testItems.swapLinked(1, "R3");
		final CoverageModel model = new CoverageModel(true);
		model.addSet(requirements);
		model.addSet(treeItems);
		model.addSet(testItems);
		return new RequirementsStatisticsModule(model);
	}

	@Test
	void countsEachRequirementCoveredByTestsByTreeOrByEitherOnce() {
		final RequirementsStatisticsModule statistics = statistics();

		assertEquals(4, statistics.getAbsoluteRequirements());
		assertEquals(2, statistics.getAbsoluteCoveredRequirementsTest());
		assertEquals(2, statistics.getAbsoluteCoveredRequirementsTree());
		assertEquals(3, statistics.getAbsoluteCoveredRequirements());
		assertEquals(0.5, statistics.getRelativeCoveredRequirementsTest());
		assertEquals(0.5, statistics.getRelativeCoveredRequirementsTree());
		assertEquals(0.75, statistics.getRelativeCoveredRequirements());
	}

	@Test
	void figuresStayUntilTheCacheIsClearedAndAreNotANumberWithoutRequirements() {
		final RequirementsStatisticsModule statistics = statistics();
		assertEquals(2, statistics.getAbsoluteCoveredRequirementsTest());

		testItems.swapLinked(1, "R4");
		assertEquals(2, statistics.getAbsoluteCoveredRequirementsTest());
		statistics.clearCache();
		assertEquals(3, statistics.getAbsoluteCoveredRequirementsTest());
		assertEquals(4, statistics.getAbsoluteCoveredRequirements());

		final CoverageModel empty = new CoverageModel(true);
		empty.addSet(new ListSet("Requirements"));
		empty.addSet(new ListSet("Tree Items", "t0"));
		empty.addSet(new ListSet("Test Items"));
		final RequirementsStatisticsModule none = new RequirementsStatisticsModule(empty);
		assertEquals(0, none.getAbsoluteCoveredRequirements());
		assertTrue(Double.isNaN(none.getRelativeCoveredRequirements()));
		assertTrue(Double.isNaN(none.getRelativeCoveredRequirementsTree()));
	}
}
