/*
 * Cleanup variant that turns marks whose type is neither explicit nor implicit into explicit marks
 * and reports them as explicit.
 */
package com.zalnono.testona.markmanager.implicitadapter;

import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkType;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaClassification;

import java.util.Collection;
import java.util.Set;

/**
 * Cleanup iterator that turns marks of unknown type into explicit marks (just for cleanup).
 */
public class CleanupAllReplace extends CleanupAll {

	public CleanupAllReplace(TestItem testItem, Collection<TestonaClassification> classifications,
			Set<Mark> domMarks) {
		super(testItem, classifications, domMarks);
	}

	@Override
	boolean checkExplicitType(Mark mark) {
		MarkType markType = mark.getMarkType();
		if (IMMAUtils.isAnyExplicitType(markType)) {
			return true;
		}
		if (!IMMAUtils.isAnyImplicitType(markType)) {
			// The mark is changed in place; with no class reference, the explicit don't-care type
			// is used; otherwise the explicit counterpart or the default.
			mark.setMarkType(IMMAUtils.getExplicit(mark));
			return true;
		}
		return false;
	}

}
