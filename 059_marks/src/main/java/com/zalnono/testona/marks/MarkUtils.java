/*
 * Finds, copies and prunes the marks that link atomic test items to classification-tree items. The
 * two getMark overloads pick the one mark of an item that applies to a tree item, and copy and
 * copyFlat build a new Mark from an existing one. purgeParentMarks walks a test item, or the
 * atomic items below a group or sequence, and removes every mark that points at a class with
 * children covering the given leaf.
 */
package com.zalnono.testona.marks;

import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;

public final class MarkUtils {

	private MarkUtils() {}

	public static Mark getMark(TestItemAtomic testItem, TreeItem treeItem) {
		List<TreeItem> ancestorClassSiblings = ModelHelper.findAncestorClassSiblings(treeItem);
		List<TreeItem> classificationDescendants = ModelHelper.findClassificationDescendants(ancestorClassSiblings);
		return getMark(testItem, treeItem, ancestorClassSiblings, classificationDescendants);
	}

	/**
	 * A mark whose classRef is treeItem itself wins at once. Otherwise the last mark in list order
	 * whose classificationRef is the parent of treeItem, or the parent of any ancestor class
	 * sibling, is kept. For example, if marks [M1 on the parent classification, M2 on a sibling's
	 * classification] both match, M2 is returned. The result is null when nothing matches or the
	 * item has no marks.
	 */
	public static Mark getMark(TestItemAtomic testItem, TreeItem treeItem, List<TreeItem> ancestorClassSiblings, List<TreeItem> classificationDescendants) {
		TreeItem parent = treeItem.getParent();
		Mark result = null;
		for (Mark mark : testItem.getMarks()) {
			if (mark.getClassRef() == treeItem) {
				result = mark;
				break;
			} else if (parent != null && mark.getClassificationRef() == parent) {
				result = mark;
			} else {
				for (TreeItem sibling : ancestorClassSiblings) {
					TreeItem siblingParent = sibling.getParent();
					if (siblingParent != null && mark.getClassificationRef() == siblingParent) {
						result = mark;
					}
				}
			}
		}
		return result;
	}

	/**
	 * The returned mark carries the same fields as copyFlat, plus one tag per source tag. Each tag
	 * is produced by ModelHelper.copy, so the new mark does not receive the source's own Tag
	 * objects.
	 */
	public static Mark copy(Mark mark) {
		Mark newMark = copyFlat(mark);
		
		EList<Tag> tags = mark.getTags();
		for (Tag tag : tags) {
			newMark.addTag((Tag) ModelHelper.copy(tag));
		}

		return newMark;
	}

	/**
	 * A fresh mark from the factory with the same classification, class, type and id as the
	 * source. The tree items are assigned by reference, so both marks point at the same
	 * classification and class.
	 */
	public static Mark copyFlat(Mark mark) {
		Mark newMark = TestonaFactory.eINSTANCE.createMark();
		newMark.setClassificationRef(mark.getClassificationRef());
		newMark.setClassRef(mark.getClassRef());
		newMark.setMarkType(mark.getMarkType());
		newMark.setId(mark.getId());
		
		return newMark;
	}

	private static void checkParentsForMarks(TestItemAtomic testItem, TreeItem treeElem) {
		// Marks are gathered first and removed afterwards, so the marks list is not changed while
		// the loop above is still iterating over it.
		final ArrayList<Mark> marksToBeRemoved = new ArrayList<Mark>();
		// We want to find the parent of the marks to delete them
		for (Mark mark : testItem.getMarks()) {
			final boolean markHasClassRefWithChilds = mark.getClassRef() != null && !mark.getClassRef().getChildren().isEmpty();
			final boolean markHasClickedClassAsLeaf = ModelHelper.searchLeafClasses(mark.getClassRef()).contains(treeElem);
			if (markHasClassRefWithChilds && markHasClickedClassAsLeaf) {
				marksToBeRemoved.add(mark);
			}
		}

		for (Mark mark : marksToBeRemoved) {
			testItem.removeMark(mark);
		}
	}

	/**
	 * Groups are descended recursively. In a sequence only its direct atomic elements that are not
	 * reference elements are checked, and other sequence elements are not descended into.
	 */
	public static void purgeParentMarks(TestItem testElem, TreeItem treeElem) {
		if (testElem instanceof TestItemAtomic) {
			checkParentsForMarks((TestItemAtomic) testElem, treeElem);
		}

		if (testElem instanceof TestGroup) {
			for (TestElement testItem : ((TestGroup) testElem).getTestItems()) {
				if (testItem instanceof TestItemAtomic) {
					checkParentsForMarks((TestItemAtomic) testItem, treeElem);
				} else {
					purgeParentMarks(testItem, treeElem);
				}
			}
		}
		
		if (testElem instanceof TestSequence) {
			for (TestSequenceElement testItem : ((TestSequence) testElem).getTestSequenceElements()) {
				if (testItem instanceof TestItemAtomic && !testItem.isReferenceElement()) {
					checkParentsForMarks((TestItemAtomic) testItem, treeElem);
				}
			}
		}
	}
}
