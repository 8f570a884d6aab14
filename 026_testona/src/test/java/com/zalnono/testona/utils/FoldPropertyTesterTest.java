package com.zalnono.testona.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestModel;

import org.junit.jupiter.api.Test;

/**
 * Folding is offered for an unfolded tree item with children, not for a leaf or a folded
 * item, and not without an argument.
 */
class FoldPropertyTesterTest {

	private static final String FOLD = "com.zalnono.testona.diagram.fold";

	@Test
	void foldIsEnabledOnlyForUnfoldedItemsWithChildren() throws Exception {
		TestModel m = new TestModel();
		FoldPropertyTester tester = new FoldPropertyTester();
		Object[] fold = { "fold" };

		assertTrue(tester.test(m.speed, FOLD, fold, null));
		assertFalse(tester.test(m.slow, FOLD, fold, null));
		m.run(() -> m.speed.setCollapsed(true));
		assertFalse(tester.test(m.speed, FOLD, fold, null));
		assertFalse(tester.test(m.root, FOLD, null, null));
	}
}
