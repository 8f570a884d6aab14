/*
 * Works out how a test item appears against a tree item in the marks view, as a VisualMarkState
 * plus, where one applies, the mark that explains it. Results are kept per pair of ids in the
 * shared VisualMarkCache, and getEntry computes a pair only when it is not stored yet. An atomic
 * test item against a class is judged from its own marks, and a non-class leaf borrows the result
 * of its nearest ancestor class. A tree item with children folds its children's states with or. A
 * sequence or group folds its child items' states, where any DontKnow wins and disagreement gives
 * Mixed.
 */
package com.zalnono.testona.marks.visuals;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.util.ModelHelper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class VisualMarkCalculator {
	/**
	 * Shared with the caller; getEntry reads it and fills it on a miss.
	 */
	VisualMarkCache cache;
	
	public VisualMarkCalculator(VisualMarkCache cache) {
		this.cache = cache;
	}

	/**
	 * Builds the two lookup lists for this tree item once, and reuses them when descending into
	 * the tree item's own children.
	 */
	VisualMarkCache.MarkCacheEntry calculateMarkEntry(TestItem testItem, TreeItem treeItem) {
		List<TreeItem> ancestorClassSiblings = ModelHelper.findAncestorClassSiblings(treeItem);
		List<TreeItem> classificationDescendants = ModelHelper.findClassificationDescendants(ancestorClassSiblings);
		return calculateMarkEntry(testItem, treeItem, classificationDescendants, ancestorClassSiblings);
	}

	VisualMarkCache.MarkCacheEntry calculateMarkEntry(TestItem testElem, TreeItem treeElem, List<TreeItem> classificationDescendants, List<TreeItem> ancestorClassSiblings) {
		VisualMarkState state = null;
		
		// Leaves are resolved directly; a tree item with children is resolved by combining the
		// results for its children.
		if (treeElem.getChildren().isEmpty())
		{
			if (testElem instanceof TestItemAtomic) {
				if (treeElem instanceof TestonaClass) {
					return calculateMarkEntry((TestItemAtomic) testElem, (TestonaClass) treeElem, classificationDescendants, ancestorClassSiblings);
				}

				// non-class leaf elements take their state from the nearest ancestor class
				
				TestonaClass nearestAncestorClass = ModelHelper.findNearestAncestor(TestonaClass.class, treeElem);
				if (nearestAncestorClass != null) {
					return calculateRefinementMarkEntry(testElem, nearestAncestorClass);
				}

				return new VisualMarkCache.MarkCacheEntry(null, VisualMarkState.DontKnow);
			}

			// Only sequence and group children are collected; any other non-atomic item gives an
			// empty list and so DontKnow.
			List<TestItem> children = new LinkedList<TestItem>();
			if (testElem instanceof TestSequence)
				children.addAll(((TestSequence) testElem).getTestSequenceElements());
			
			if (testElem instanceof TestGroup)
				children.addAll(((TestGroup) testElem).getTestItems());
			
			return calculateMarkEntry(children, treeElem, classificationDescendants, ancestorClassSiblings);
		}
		
		// Children are evaluated with the lists prepared for this parent, not recomputed. States
		// combine with or, so DontCare and Marked give Marked. The loop runs at least once because
		// the children list is non-empty here, so state is never null at the return.
		for (TreeItem item : treeElem.getChildren()) {
			if (state == null) {
				state = getMarkStateWithPreparedLists(testElem, item, classificationDescendants, ancestorClassSiblings);
			}
			else {
				state = state.or(getMarkStateWithPreparedLists(testElem, item, classificationDescendants, ancestorClassSiblings));
			}
		}
		
		return new VisualMarkCache.MarkCacheEntry(null, state);
	}

	/**
	 * Turns the ancestor class's result into a synthetic mark on that class: Marked or DontCare
	 * become DontCare, NoMark stays NoMark, and Mixed or DontKnow become DontKnow. The cast to
	 * TestItemAtomic holds because the only caller has already checked it, and the class's parent
	 * is expected to be a classification.
	 */
	private VisualMarkCache.MarkCacheEntry calculateRefinementMarkEntry(
			TestItem testElem, TestonaClass nearestAncestorClass) {
		// derive the state from the entry of the nearest ancestor class
		List<TreeItem> ancestorClassSiblings = ModelHelper.findAncestorClassSiblings(nearestAncestorClass);
		List<TreeItem> classificationDescendants = ModelHelper.findClassificationDescendants(ancestorClassSiblings);
		VisualMarkCache.MarkCacheEntry ancestorEntry = calculateMarkEntry((TestItemAtomic) testElem, nearestAncestorClass, classificationDescendants, ancestorClassSiblings);
		
		Mark newMark = TestonaFactory.eINSTANCE.createMark();
		newMark.setClassificationRef((TestonaClassification) nearestAncestorClass.getParent());
		newMark.setClassRef(nearestAncestorClass);
		
		switch (ancestorEntry.state) {
		case Marked:
		case DontCare:
			return new VisualMarkCache.MarkCacheEntry(newMark, VisualMarkState.DontCare);
		case NoMark:
			return new VisualMarkCache.MarkCacheEntry(newMark, VisualMarkState.NoMark);
		default:
			return new VisualMarkCache.MarkCacheEntry(newMark, VisualMarkState.DontKnow);
		}
	}
	
	public VisualMarkState getMarkStateWithPreparedLists(TestItem testElem,
			TreeItem treeElem, List<TreeItem> classificationDescendants,
			List<TreeItem> ancestorClassSiblings) {
		return calculateMarkEntry(testElem, treeElem, classificationDescendants, ancestorClassSiblings).state;
	}

	/**
	 * Returns DontKnow as soon as any child is DontKnow, and also for an empty list. Otherwise the
	 * first child's state is kept while the others agree: Marked, Marked gives Marked, and Marked,
	 * NoMark gives Mixed. DontKnow doubles as the nothing-seen-yet value, which works because a
	 * DontKnow child returns before that test.
	 */
	VisualMarkCache.MarkCacheEntry calculateMarkEntry(List<TestItem> children, TreeItem treeItem, List<TreeItem> classificationDescendants, List<TreeItem> ancestorClassSiblings) {
		VisualMarkState state = VisualMarkState.DontKnow;

		for (TestItem testItem : children) {
			// Each child goes through getEntry and the cache, which builds its own lists for that
			// child.
			VisualMarkState childState = getEntry(testItem, treeItem).state;

			if (childState == VisualMarkState.DontKnow) {
				return new VisualMarkCache.MarkCacheEntry(null, VisualMarkState.DontKnow);
			}

			if (state == VisualMarkState.DontKnow) {
				state = childState;
			} else if (childState != state) {
				state = VisualMarkState.Mixed;
			}
		}

		return new VisualMarkCache.MarkCacheEntry(null, state);
	}

	/**
	 * Takes the first mark, in list order, that calculateState can place relative to the class;
	 * marks it cannot place are skipped, and if none is placed the result is DontKnow.
	 */
	VisualMarkCache.MarkCacheEntry calculateMarkEntry(TestItemAtomic item,
			TestonaClass treeItem, List<TreeItem> classificationDescendants,
			List<TreeItem> ancestorClassSiblings) {
		for (Mark m : item.getMarks()) {
			VisualMarkCache.MarkCacheEntry entry = calculateState(m, treeItem, classificationDescendants, ancestorClassSiblings);
			if (entry != null)
				return entry;
		}

		return new VisualMarkCache.MarkCacheEntry(null, VisualMarkState.DontKnow);
	}

	/**
	 * The checks run in a fixed order and the first match decides, so a direct mark on the class
	 * beats every other rule. Null means this mark says nothing about the class.
	 */
	VisualMarkCache.MarkCacheEntry calculateState(Mark m,
			TestonaClass testonaClass, List<TreeItem> classificationDescendants,
			List<TreeItem> ancestorClassSiblings) {
		// A class's parent is expected to be a classification or null; the cast fails on anything
		// else.
		TestonaClassification testonaClassification = (TestonaClassification) testonaClass.getParent();

		// is this the class, then its a direct mark.
		if (m.getClassRef() == testonaClass)
			return new VisualMarkCache.MarkCacheEntry(m, VisualMarkState.Marked);

		// is a sibling class of any selected parents (or deeper), its a no-mark.
		if (ancestorClassSiblings.contains(m.getClassRef())) {
			return new VisualMarkCache.MarkCacheEntry(m, VisualMarkState.NoMark);
		}

		// is a descendant class of any sibling classification, its a no-mark.
		if (classificationDescendants.contains(m.getClassificationRef())) {
			// The synthetic mark points at the class directly under this class's classification
			// that contains the mark's classification, or null if the walk never reaches it.
			testonaClass = getParentClass(m.getClassificationRef(), testonaClassification);
			Mark newMark = TestonaFactory.eINSTANCE.createMark();
			newMark.setClassificationRef(testonaClassification);
			newMark.setClassRef(testonaClass);
			return new VisualMarkCache.MarkCacheEntry(newMark, VisualMarkState.NoMark);
		}

		// The two rules below apply only when the class has a classification parent; a mark in the
		// same classification on another class is a no-mark, since the direct case was handled
		// above.
		if (testonaClassification != null) {
			// a mark on the selected classification is a no-mark if it refers to a class, otherwise a dont-care
			if (m.getClassificationRef() == testonaClassification) {
				if (m.getClassRef() != null)
					return new VisualMarkCache.MarkCacheEntry(m, VisualMarkState.NoMark);
				else
					return new VisualMarkCache.MarkCacheEntry(m, VisualMarkState.DontCare);
			} else
			// is any of the mark's parent classifications a sibling of any of
			// the ancestor class parents' classification, then its a dont-care
			if (m.getClassificationRef() != null) {
				if (!Collections.disjoint(ancestorClassSiblings, m.getClassificationRef().getChildren()))
					return new VisualMarkCache.MarkCacheEntry(m, VisualMarkState.DontCare);
			}
		}

		// is above a selected class, its a dont-care.
		if (m.getClassificationRef() != null && ModelHelper.isAncestor(testonaClass, m.getClassificationRef())) {
			Mark newMark = TestonaFactory.eINSTANCE.createMark();
			newMark.setClassificationRef(testonaClassification);
			newMark.setClassRef(testonaClass);
			return new VisualMarkCache.MarkCacheEntry(newMark, VisualMarkState.DontCare);
		}

		return null;
	}

	/**
	 * Walks up from item until its parent is the given parent and returns that step if it is a
	 * class: for A under class C under P, item A yields C. Returns null if the top is reached
	 * first or the step is not a class.
	 */
	private TestonaClass getParentClass(TreeItem item, TreeItem parent) {
		while (item != null && item.getParent() != parent) {
			item = item.getParent();
		}

		if (item instanceof TestonaClass)
			return (TestonaClass) item;

		return null;
	}

	/**
	 * On a miss the entry is computed and stored before returning, so later calls for the same id
	 * pair return the stored entry.
	 */
	VisualMarkCache.MarkCacheEntry getEntry(TestItem testItem, TreeItem treeItem) {
		VisualMarkCache.MarkCacheEntry entry;
		if (!cache.contains(testItem.getId(), treeItem.getId())) {
			entry = calculateMarkEntry(testItem, treeItem);
			cache.put(testItem.getId(), treeItem.getId(), entry);
		} else {
			entry = cache.getEntry(testItem.getId(), treeItem.getId());
		}

		return entry;
	}

}
