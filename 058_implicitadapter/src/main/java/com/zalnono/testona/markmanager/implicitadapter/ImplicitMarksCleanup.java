package com.zalnono.testona.markmanager.implicitadapter;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.marks.MarkUtils;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.eclipse.emf.ecore.EObject;

/**
 * Implements the remove of the existing marks and the adding of the implicit dominant marks.
 */
/**
 * 
 * @see ImplicitMarkManagerAdapter
 * @see IMMAUtils
 */
public class ImplicitMarksCleanup {

	/**
	 * Initial list capacity only; more marks still fit.
	 */
	private static final short EXP_MAX_DIRTY_MARKS_PER_ITEM = 5;

	/**
	 * One sibling iterator per tree level, deepest level on top.
	 */
	final Stack<Iterator<? extends TestItem>> testItemIters;
	/**
	 * Parallel to testItemIters: true when that level pushed its own copy of the dirty
	 * classifications, so levelDown pops that copy as well.
	 */
	final Stack<Boolean> copyFlags;
	/** dominating marks, each mapped to the classifications excluding its classification */
	private final Map<Mark, Set<TestonaClassification>>	domMarks;
	/**
	 * If two dominating marks share a classification, the later one wins here.
	 */
	private final Map<TestonaClassification, Mark>		domClassis;
	/**
	 * Stack with entries corresponding to {@link #testItemIters}. This is used to store the possibly shrunken
	 * classification collection for all dominant marks.
	 */
	final Stack<Collection<TestonaClassification>> dirtyClassifications;
	/**
	 * The next test item, to be used by all cleanup callers. After the next() call, it contains either an item,
	 * or null.
	 * Warning: this may contain an item even when the model had been modified!!
	 */
	private TestItemAtomic nextTestItem = null;
	/** indicates whether the current item is the atomic item the cleanup was started on */
	private boolean firstItem;

	public ImplicitMarksCleanup(final TestItem testItem, final Collection<TestonaClassification> classifications,
			final Set<Mark> domMarks) {
		this.testItemIters = new Stack<Iterator<? extends TestItem>>();
		this.copyFlags = new Stack<Boolean>();
		this.dirtyClassifications = new Stack<Collection<TestonaClassification>>();
		// The caller's collection is the bottom entry; it is never popped and never modified,
		// because handleExplicitType copies before removing.
		this.dirtyClassifications.push(classifications);

		this.domClassis = new HashMap<TestonaClassification, Mark>(domMarks.size());
		this.domMarks = new HashMap<Mark, Set<TestonaClassification>>(domMarks.size());
		for (Mark mark : domMarks) {
			this.domClassis.put(mark.getClassificationRef(), mark);
			this.domMarks.put(mark, new HashSet<TestonaClassification>(
					ModelHelper.getExcludingClassifications(mark.getClassificationRef())));
		}

		if (testItem instanceof TestItemAtomic) {
			this.firstItem = true;
			List<? extends TestItem> childs = getChildItems(testItem.eContainer());
			if (childs != null) {
				// For an atomic start item, the walk begins at that item and continues with its
				// later siblings.
				final Iterator<? extends TestItem> iter = childs.listIterator(childs.indexOf(testItem));
				levelUp(iter);
			}
		}
		else {
			this.firstItem = false;
			final Iterator<? extends TestItem> iter = getChildIterator(testItem);
			levelUp(iter);
		}
	}

	/**
	 * @return the next cleaned-up item, maybe null
	 */
	public TestItemAtomic cleanupNext() {
		next();
		return this.nextTestItem;
	}

	private void levelUp(Iterator<? extends TestItem> iter) {
		if (iter != null) {
			this.testItemIters.push(iter);
			this.copyFlags.push(false);
		}
	}

	void levelDown() {
		this.testItemIters.pop();
		if (this.copyFlags.pop()) {
			this.dirtyClassifications.pop();
		}
	}

	/**
	 * Advances to the next atomic item and cleans up its marks.
	 * After this call, this.nextTestItem contains either the next item or null.
	 */
	private void next() {
		// this algorithm isn't using a text-book tree walker
		while (this.dirtyClassifications.peek().isEmpty()) {
			if (this.testItemIters.isEmpty()) {
				this.nextTestItem = null;
				return;
			}
			levelDown();
		}
		loadNextAtomicItem();
		cleanupMarks();
		// Only the first atomic item ignores its explicit marks.
		if (this.firstItem) {
			this.firstItem = false;
		}
	}

	/**
	 * Finds the next test item, starting recursively with appropriate child nodes.
	 * It doesn't matter that {@link #dirtyClassifications} is changed during this action, as long as in total it's
	 * becoming emptier.
	 */
	private void loadNextAtomicItem() {
		while (!this.testItemIters.isEmpty()) {
			Iterator<? extends TestItem> iter = this.testItemIters.peek();
			while (iter.hasNext()) {
				final TestItem testItem = iter.next();
				final Iterator<? extends TestItem> childIter;
				if (testItem instanceof TestItemAtomic) {
					this.nextTestItem = (TestItemAtomic)testItem;
					return;
				} else
					if ((childIter = getChildIterator(testItem)) != null) {
						levelUp(childIter);
						iter = childIter;
					}
			}
			levelDown();
		}
		this.nextTestItem = null;
	}

	/**
	 * For the {@link #nextTestItem}, remove all unnecessary marks.
	 */
	private void cleanupMarks() {
		if (this.nextTestItem == null) {
			return;
		}
		final Collection<Mark> testItemMarks = this.nextTestItem.getMarks();
		final Collection<Mark> marksToDelete = new ArrayList<Mark>(EXP_MAX_DIRTY_MARKS_PER_ITEM);
		for (Mark mark : testItemMarks) {
			// Marks of classifications that are no longer dirty are left untouched.
			if (!this.dirtyClassifications.peek().contains(mark.getClassificationRef())) {
				continue;
			}
			final Mark domMark;
			if (checkExplicitType(mark)) {
				if (!this.firstItem) {
					// an explicit mark below the starting item restricts the dirty classifications
					handleExplicitType(mark);
				}
				continue;
			} else if ((domMark = getDomClassifications().get(mark.getClassificationRef())) == null) {
				// A non-explicit mark whose classification has no dominating mark is removed.
				marksToDelete.add(mark);
			} else {
				// change existing mark to implicit dominant
				if (domMark.getClassRef() != mark.getClassRef()) {
					mark.setClassRef(domMark.getClassRef());
				}
				mark.setMarkType(IMMAUtils.getImplicit(domMark));
			}
		}
		// now remove the marks - this has to be done separately because the for() loop can't iterate over mutable
		// list while it's performed
		for (Mark mark : marksToDelete) {
			this.nextTestItem.removeMark(mark);
		}
		// finally, add needed dominating marks
		for (Map.Entry<Mark, Set<TestonaClassification>> entry : getDomMarks().entrySet()) {
			// The set holds the classifications excluding the dominating mark's classification; an
			// implicit copy is added only when none of them is marked here.
			if (!isClassificationSetMarked(testItemMarks, entry.getValue())) {
				for (TestonaClassification classification : entry.getValue()) {
					for (TreeItem treeItem : classification.getChildren()) {
						if (treeItem instanceof TestonaClass) {
							// Parent marks on the classes are purged before the implicit mark is
							// added.
							MarkUtils.purgeParentMarks(this.nextTestItem, treeItem);
						}
					}
				}
				this.nextTestItem.addMark(IMMAUtils.copyMarkImpli(entry.getKey()));
			}
		}
	}

	Map<Mark, Set<TestonaClassification>> getDomMarks() {
		return this.domMarks;
	}

	Map<TestonaClassification, Mark> getDomClassifications() {
		return this.domClassis;
	}

	private static boolean isClassificationSetMarked(final Collection<Mark> marks,
			final Set<TestonaClassification> excludingClassifications) {
		for (final Mark mark : marks) {
			if (excludingClassifications.contains(mark.getClassificationRef())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Remove from {@link #dirtyClassifications} all classifications excluding the classification of the given
	 * mark, copying the current collection first if needed.
	 * @param mark
	 *            the explicit type mark
	 */
	void handleExplicitType(Mark mark) {
		if (!this.copyFlags.peek()) {
			// Copy-on-write per level: the first explicit mark copies the set, and later ones
			// shrink that same copy. The restriction covers the rest of this level and everything
			// below it, and it ends when the level is left.
			this.dirtyClassifications.push(new LinkedList<TestonaClassification>(this.dirtyClassifications.peek()));
			this.copyFlags.pop();
			this.copyFlags.push(true);
		}
		final Collection<TestonaClassification> excludedClassifications =
			ModelHelper.getExcludingClassifications(mark.getClassificationRef());
		this.dirtyClassifications.peek().removeAll(excludedClassifications);
	}

	private static Iterator<? extends TestItem> getChildIterator(TestItem testItem) {
		final List<? extends TestItem> childs = getChildItems(testItem);
		return childs == null ? null : childs.iterator();
	}

	boolean checkExplicitType(Mark mark) {
		return IMMAUtils.isAnyExplicitType(mark.getMarkType());
	}

	private static List<? extends TestItem> getChildItems(final EObject rootItem) {
		if (rootItem instanceof TestGroup) {
			return ((TestGroup)rootItem).getTestItems();
		} else
			if (rootItem instanceof TestSequence) {
				final TestSequence ts = (TestSequence)rootItem;
				// A reference sequence is not descended into.
				return ts.isReferenceElement() ? null : ts.getTestSequenceElements();
			} else {
				return null;
			}
	}
}
