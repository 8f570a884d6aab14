/*
 * Cleanup variant that turns marks whose type is neither explicit nor implicit into implicit marks
 * and reports them as non-explicit.
 */
package com.zalnono.testona.markmanager.implicitadapter;

import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkType;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaClassification;

import java.util.Collection;
import java.util.Set;

/**
 * Cleanup iterator that turns marks of unknown type into implicit marks (just for cleanup).
 */
public class CleanupAllDelete extends CleanupAll {

	public CleanupAllDelete(TestItem testItem, Collection<TestonaClassification> classifications,
			Set<Mark> domMarks) {
		super(testItem, classifications, domMarks);
	}

	@Override
	boolean checkExplicitType(Mark mark) {
		MarkType markType = mark.getMarkType();
		// A null type also counts as explicit here.
		if (IMMAUtils.isAnyExplicitType(markType)) {
			return true;
		}
		if (!IMMAUtils.isAnyImplicitType(markType)) {
			// The mark is changed in place; with no class reference, the implicit don't-care type
			// is chosen instead.
			mark.setMarkType(IMMAUtils.getImplicit(mark));
		}
		return false;
	}

}
