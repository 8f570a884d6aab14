package com.zalnono.testona.markmanager.implicitadapter;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.defaultclasses.DefaultClassUtils;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.ReverseTestItemsAtomicIterator;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class DominatingMarksUtils {

	private DominatingMarksUtils() { }

	/**
	 * Looks up domination marks for the list of classifications for this TestItem. That means
	 * that we search for Marks that have no other Marks 'above' them with the same classifications, where 'above'
	 * is defined by the generalization relationship between classifications.
	 *
	 * @param testItem
	 * @param headers root tree item used to look up the default marks
	 * @param classifications
	 * @return all dominating Marks
	 */
	public static Set<Mark> getDominatingMarks(TestItem testItem, TreeItem headers,
			Collection<TestonaClassification> classifications) {
		// These are the classifications not yet covered by a dominating mark. Both loops stop as
		// soon as the set is empty, so the first mark found for a classification wins.
		Set<TreeItem> untreatedClassifications = new HashSet<TreeItem>(classifications);

		Set<Mark> marks = new HashSet<Mark>();

		ReverseTestItemsAtomicIterator it = new ReverseTestItemsAtomicIterator(testItem, true);

		while (it.hasNext() && !untreatedClassifications.isEmpty()) {
			TestItemAtomic next = it.next();

			for (Iterator<Mark> j = next.getMarks().iterator(); j.hasNext() && !untreatedClassifications.isEmpty();) {
				Mark mark = j.next();
				// Only explicit marks can dominate, including marks with a null type; implicit
				// marks are skipped.
				if (IMMAUtils.isAnyExplicitType(mark.getMarkType())) {
					handleMark(mark, marks, untreatedClassifications);
				}
			}
		}

		// Default marks only fill the classifications the test items left uncovered, and they are
		// taken whatever their type.
		if (!untreatedClassifications.isEmpty()) {
			for (Iterator<Mark> j = DefaultClassUtils.getDefaultMarks(headers).iterator(); j.hasNext()
					&& !untreatedClassifications.isEmpty();) {
				Mark mark = j.next();

				handleMark(mark, marks, untreatedClassifications);
			}
		}
		return marks;
	}

	/**
	 * A mark is collected only if its own classification is still untreated. Even when it is not
	 * collected, it removes its excluding classifications, so later marks on those are ignored.
	 */
	private static void handleMark(Mark mark, Set<Mark> dominatingMarks,
			Set<TreeItem> untreatedClassifications) {
		if (untreatedClassifications.contains(mark.getClassificationRef())) {
			dominatingMarks.add(mark);
		}

		Collection<TestonaClassification> excludingClassifications
			= ModelHelper.getExcludingClassifications(mark.getClassificationRef());
		for (TestonaClassification excl : excludingClassifications) {
			untreatedClassifications.remove(excl);
		}
	}

}
