/*
 * Holds which tree items a test case marks, as a bit set of item IDs, and derives from it a cached
 * external mark (true, false, don't care, don't know) for any item. Callers read the derived value
 * through getExternalMarkStatus, which returns the value cached in the ExternalMarks table or, if
 * the entry is still Integer.MAX_VALUE, computes it with refreshExternalMarks. Computing a class's
 * mark also writes the marks of nearby items through the setMark helpers, so one read can fill
 * many cache entries. A classification or composition gets its mark from its children, which are
 * read through getExternalMarkStatus and so are computed first.
 */
package com.zalnono.testona.lib.classic.helper;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.lib.classic.exceptions.KilledObjectException;
import com.zalnono.testona.util.ModelHelper;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * The TestCaseMap stores the assignments of {@link TestonaClass}es to a
 * {@link TestonaClassification} or through inheritance also to a
 * {@link TestonaComposition}.
 */
public class TestCaseMap extends ExternalMarks implements Serializable {
	/**
	 * The mark values 0 to 3 also serve as indexes into the childMarks counting arrays in
	 * refreshExternalMarks.
	 */
	public static final int TRUE_MARK = 0;

	public static final int FALSE_MARK = 1;

	public static final int DONT_CARE_MARK = 2;

	public static final int DONT_KNOW_MARK = 3;

	public static final int MIXED_MARK = 4;

	static final long serialVersionUID = -7644191475095416385L;

	/**
	 * This is the memory representation of the TestCaseMap.
	 */
	private UniqueSet marks;

	/**
	 * The implicit super() call sets every cache entry to Integer.MAX_VALUE, meaning not yet
	 * computed.
	 */
	public TestCaseMap() {
		this.marks = new UniqueSet();
	}

	/**
	 * Copies both the marked IDs and the cached external marks, so the copy answers reads without
	 * recomputing.
	 */
	public TestCaseMap(TestCaseMap oldMap) {
		super(oldMap);
		this.marks = new UniqueSet(oldMap.marks);
	}

	/**
	 * Creates the test case map by reading the marks information stored inside
	 * the test model.
	 */
	public TestCaseMap(TestItemAtomic t) {
		this.marks = new UniqueSet();
		for (Mark m : t.getMarks()) {
			// Marks without a class reference are skipped and add nothing.
			if (m.getClassRef() != null) {
				this.marks.add(m.getClassRef().getId());
			}
		}
	}

	/**
	 * Returns the mark status of a {@link TreeItem} (either true if
	 * marked or false if not marked).
	 */
	public boolean getIntMarkStat(TreeItem classTree) {
		return this.marks.contains(classTree.getId());
	}

	/**
	 * Marks the {@link TreeItem} 'classTree' inside of this map.
	 */
	public void setIntMarkStat(TreeItem classTree) {
		// Changing marks leaves cached external values in place; they are recomputed only after
		// invalidateValues resets them to Integer.MAX_VALUE.
		this.marks.add(classTree.getId());
	}

	/**
	 * Unmarks the {@link TreeItem} 'classTree' inside of this map.
	 */
	public void unsetIntMarkStat(TreeItem classTree) {
		this.marks.remove(classTree.getId());
	}

	boolean equals(TestCaseMap sndMap) {
		return this.marks.equals(sndMap.marks);
	}

	/**
	 * Replaces the marks with their intersection; the result has as many words as the shorter of
	 * the two sets.
	 */
	void cutSet(TestCaseMap sndMap) {
		this.marks = UniqueSet.cutSet(this.marks, sndMap.marks);
	}

	public void removeAll(TestCaseMap sndMap) {
		this.marks.removeAll(sndMap.marks);
	}

	public void addAll(TestCaseMap sndMap) {
		this.marks.addAll(sndMap.marks);
	}

	boolean containsAll(TestCaseMap sndMap) {
		return this.marks.containsAll(sndMap.marks);
	}

	/**
	 * Recomputes the external mark of 'classTree' from the internal marks,
	 * caches it (and, for classes, the marks of related items) and returns it.
	 */
	private int refreshExternalMarks(TreeItem classTree)
			throws KilledObjectException {
		if (classTree instanceof TestonaClass) {
			TreeItem parent = classTree.getParent();
			if (parent instanceof TreeItem) {
				// The count starts at -1 when classTree itself is marked, so that item's own mark
				// is offset.
				int trueMarks = (getIntMarkStat(classTree)) ? -1 : 0;
				List<TreeItem> siblings = ModelHelper.getDescendants(parent);
				siblings.remove(parent);
				Iterator<TreeItem> disjointIt = siblings.iterator();
				// next() is called without a hasNext() check, so the parent must have at least one
				// descendant besides itself.
				TreeItem disjoint = disjointIt.next();
				// Counting stops at 2, since any count of 2 or more leads to the same don't-care
				// result.
				while (trueMarks < 2 && disjoint != null) {
					if (getIntMarkStat(disjoint)) {
						trueMarks++;
					}
					// When the current item list is exhausted, climb to the next
					// TestonaClassification ancestor, subtracting each marked TestonaClass passed
					// on the way, and continue with that classification's children.
					if (!disjointIt.hasNext()) {
						TreeItem nextUp = ((parent = parent.getParent()) == null) ? null
								: parent;
						while (nextUp != null
								&& !(nextUp instanceof TestonaClassification)) {
							if (nextUp instanceof TestonaClass) {
								if (getIntMarkStat(nextUp)) {
									trueMarks--;
								}
							}
							nextUp = ((parent = nextUp.getParent()) == null) ? null
									: parent;
						}
						// Reaching the root ends the walk.
						if (nextUp == null) {
							disjoint = null;
						} else {
							disjointIt = parent.getChildren().iterator();
							disjoint = disjointIt.next();
						}
					} else {
						disjoint = disjointIt.next();
					}
				}
				// Example: classTree unmarked with exactly one marked item met gives a count of 1,
				// so it becomes FALSE; two marked items give 2 and DONT_CARE.
				if (trueMarks < 1) {
					if (getIntMarkStat(classTree)) {
						setMarkTrue(classTree);
					} else {
						setMarkDontKnow(classTree);
					}
				} else if (!getIntMarkStat(classTree) && trueMarks <= 1) {
					setMarkFalse(classTree);
				} else {
					setMarkDontCare(classTree);
				}
				return getExternalMarkStatus(classTree);
			}
		}
		if (classTree instanceof TestonaComposition
				&& ((TestonaComposition) classTree).isRoot()) {
			// Integer.valueOf(id).hashCode() equals the id, so the cache index is the item's ID.
			setExternalValue(Integer.valueOf(classTree.getId()).hashCode(),
					getIntMarkStat(classTree) ? TRUE_MARK : DONT_KNOW_MARK);
			return getIntMarkStat(classTree) ? TRUE_MARK : DONT_KNOW_MARK;
		} else if (classTree instanceof TestonaClassification) {

			if (classTree.getChildren().isEmpty()) {
				setExternalValue(Integer.valueOf(classTree.getId()).hashCode(),
						DONT_KNOW_MARK);
				return DONT_KNOW_MARK;
			}

			// Children's statuses are read recursively, so an uncached child is computed before
			// its parent is decided.
			int childMarks[] = new int[4], childNum;
			Iterator<TreeItem> it = classTree.getChildren().iterator();
			childNum = classTree.getChildren().size();
			while (it.hasNext())
				childMarks[getExternalMarkStatus(it.next())]++;
			// A classification is TRUE if any child is TRUE, else DONT_CARE if any child is, else
			// FALSE only if every child is FALSE.
			if (childMarks[TRUE_MARK] > 0) {
				setExternalValue(Integer.valueOf(classTree.getId()).hashCode(),
						TRUE_MARK);
				return TRUE_MARK;
			} else if (childMarks[DONT_CARE_MARK] > 0) {
				setExternalValue(Integer.valueOf(classTree.getId()).hashCode(),
						DONT_CARE_MARK);
				return DONT_CARE_MARK;
			} else if (childMarks[FALSE_MARK] == childNum) {
				setExternalValue(Integer.valueOf(classTree.getId()).hashCode(),
						FALSE_MARK);
				return FALSE_MARK;
			} else {
				setExternalValue(Integer.valueOf(classTree.getId()).hashCode(),
						DONT_KNOW_MARK);
				return DONT_KNOW_MARK;
			}
		} else if (classTree instanceof TestonaComposition) {
			if (classTree.getChildren().isEmpty()) {
				setExternalValue(Integer.valueOf(classTree.getId()).hashCode(),
						DONT_KNOW_MARK);
				return DONT_KNOW_MARK;
			}

			int childMarks[] = new int[4], childNum;
			Iterator<TreeItem> it = classTree.getChildren().iterator();
			childNum = classTree.getChildren().size();
			while (it.hasNext())
				childMarks[getExternalMarkStatus(it.next())]++;

			// Unlike a classification, a composition needs all children DONT_CARE to be DONT_CARE;
			// children FALSE and DONT_CARE give DONT_KNOW here but DONT_CARE for a classification.
			if (childMarks[TRUE_MARK] > 0) {
				setExternalValue(Integer.valueOf(classTree.getId()).hashCode(),
						TRUE_MARK);
				return TRUE_MARK;
			} else if (childMarks[DONT_CARE_MARK] == childNum) {
				setExternalValue(Integer.valueOf(classTree.getId()).hashCode(),
						DONT_CARE_MARK);
				return DONT_CARE_MARK;
			} else if (childMarks[FALSE_MARK] == childNum) {
				setExternalValue(Integer.valueOf(classTree.getId()).hashCode(),
						FALSE_MARK);
				return FALSE_MARK;
			} else {
				setExternalValue(Integer.valueOf(classTree.getId()).hashCode(),DONT_KNOW_MARK);
				return DONT_KNOW_MARK;
			}
		}
		// Items of any other kind, and a class without a parent, are DONT_KNOW and are not cached.
		return DONT_KNOW_MARK;
	}

	/**
	 * Used by refreshExternalMarks
	 * 
	 * @param classTree
	 */
	private void setMarkFalse(TreeItem classTree) {
		setExternalValue(Integer.valueOf(classTree.getId()).hashCode(),
				FALSE_MARK);
		TreeItem parent = classTree.getParent();
		TreeItem nextUp = (parent == null) ? null : parent;
		while (nextUp != null) {
			// Each sibling under the current parent is cached as TRUE or FALSE by its own mark.
			Iterator<TreeItem> it = parent.getChildren().iterator();
			while (it.hasNext()) {
				TreeItem node = it.next();

				if (getIntMarkStat(node)) {
					setExternalValue(Integer.valueOf(node.getId()).hashCode(),
							TRUE_MARK);
				} else {
					setExternalValue(Integer.valueOf(node.getId()).hashCode(),
							FALSE_MARK);
				}
			}
			// Skip up to the next classification ancestor and repeat with its children, until the
			// root is passed.
			nextUp = ((parent = parent.getParent()) == null) ? null : parent;
			while (nextUp != null && !(nextUp instanceof TestonaClassification)) {
				nextUp = ((parent = nextUp.getParent()) == null) ? null
						: parent;
			}
		}
	}

	/**
	 * Used by refreshExternalMarks
	 * 
	 * @param classTree
	 */
	private void setMarkDontKnow(TreeItem classTree) {
		setExternalValue(Integer.valueOf(classTree.getId()).hashCode(),
				DONT_KNOW_MARK);
		TreeItem parent = classTree.getParent();
		TreeItem nextUp = (parent == null) ? null : parent;
		while (nextUp != null) {
			Iterator<TreeItem> it = parent.getChildren().iterator();
			while (it.hasNext()) {
				final TreeItem nextItem = it.next();
				setExternalValue(Integer.valueOf(nextItem.getId()).hashCode(),
						DONT_KNOW_MARK);
			}
			nextUp = ((parent = parent.getParent()) == null) ? null : parent;
			// While climbing, every non-classification ancestor is set to DONT_KNOW, but the walk
			// ends at once at a marked class ancestor, leaving it and everything above untouched.
			while (nextUp != null && !(nextUp instanceof TestonaClassification)) {
				if (nextUp instanceof TestonaClass) {
					if (marks.contains(nextUp.getId())) {
						return;
					}
				}
				setExternalValue(Integer.valueOf(nextUp.getId()).hashCode(),
						DONT_KNOW_MARK);

				nextUp = ((parent = nextUp.getParent()) == null) ? null
						: parent;
			}
		}
	}

	/**
	 * Used by refreshExternalMarks
	 * 
	 * @param classTree
	 */
	private void setMarkDontCare(TreeItem classTree) {
		setExternalValue(Integer.valueOf(classTree.getId()).hashCode(),
				DONT_CARE_MARK);
		TreeItem parent = classTree.getParent();
		setExternalValue(Integer.valueOf(classTree.getId()).hashCode(),
				DONT_CARE_MARK);
		// Unlike the other helpers this touches only one level: classTree, its siblings and its
		// parent; the parent must not be null because its children are read first.
		Iterator<TreeItem> it = parent.getChildren().iterator();
		TreeItem o;
		while (it.hasNext()) {
			if ((o = it.next()) != classTree) {
				setExternalValue(Integer.valueOf(o.getId()).hashCode(),
						DONT_CARE_MARK);
			}
		}
		if (parent instanceof TreeItem) {
			setExternalValue(Integer.valueOf(parent.getId()).hashCode(),
					DONT_CARE_MARK);
		}
	}

	/**
	 * Used by refreshExternalMarks
	 * 
	 * @param classTree
	 */
	private void setMarkTrue(TreeItem classTree) {
		setExternalValue(Integer.valueOf(classTree.getId()).hashCode(),
				TRUE_MARK);
		TreeItem parent = classTree.getParent();
		TreeItem nextUp = (parent == null) ? null : parent;
		while (nextUp != null) {
			setExternalValue(Integer.valueOf(classTree.getId()).hashCode(),
					TRUE_MARK);
			Iterator<TreeItem> it = parent.getChildren().iterator();
			TreeItem o;
			while (it.hasNext()) {
				// Every sibling other than the current item becomes FALSE.
				if ((o = it.next()) != classTree) {
					setExternalValue(Integer.valueOf(o.getId()).hashCode(),
							FALSE_MARK);
				}
			}
			nextUp = ((parent = parent.getParent()) == null) ? null : parent;
			while (nextUp != null && !(nextUp instanceof TestonaClassification)) {
				setExternalValue(Integer.valueOf(nextUp.getId()).hashCode(),
						TRUE_MARK);
				// The ancestor set TRUE becomes the item kept TRUE, so at the next classification
				// level its siblings become FALSE but it does not.
				classTree = nextUp;
				nextUp = ((parent = classTree.getParent()) == null) ? null
						: parent;
			}
		}
	}

	@Override
	public int getExternalMarkStatus(TreeItem classTree)
			throws KilledObjectException {
		int i = super.getExternalMarkStatus(classTree);
		// Integer.MAX_VALUE is the not-yet-computed value, both for unset entries and for IDs
		// beyond the table.
		if (i == Integer.MAX_VALUE) {
			i = refreshExternalMarks(classTree);
		}
		return i;
	}
}
