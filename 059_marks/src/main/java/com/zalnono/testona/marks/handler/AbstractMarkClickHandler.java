/*
 * Shared base for mark click handlers, which turn a click on a test item and a tree item into mark
 * changes on the model. Before the first change to a test item and tree item pair, setMarkType and
 * setMarkState store a copy in the representation's initial cache. A group or sequence is expanded
 * into its atomic items, and each item whose current type or state differs is handled recursively.
 * getTargetTreeItem chooses which tree item a click should act on, and it steps through the leaf
 * classes of a classification in the alternative view. The representation must be set before
 * either setter is called.
 */
package com.zalnono.testona.marks.handler;

import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkType;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.impl.TestonaClassImpl;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.marks.visuals.VisualMarkState;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestItemsAtomicIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public abstract class AbstractMarkClickHandler implements IMarkClickHandler {

	/**
	 * Supplies the initial-state cache and the current mark type and state lookups that the
	 * setters compare against.
	 */
	protected VisualMarkRepresentation representation;
	/**
	 * Only stored and handed out through the accessors in this class.
	 */
	private TransactionalEditingDomain domain;
	
	@Override
	public void setMarkType(TestItem testItem, TreeItem treeItem, MarkType markType) {
		if (!representation.getInitialCache().contains(testItem.getId(), treeItem.getId())) {
			representation.getInitialCache().copy(testItem, treeItem.getParent());
		}

		if (testItem instanceof TestGroup || testItem instanceof TestSequence) {
			TestItemsAtomicIterator iterator = new TestItemsAtomicIterator(testItem);
			while (((Iterator) iterator).hasNext()) {
				TestItemAtomic testItemAtomic = (TestItemAtomic) ((Iterator) iterator).next();
				if (representation.getMarkType(testItemAtomic, treeItem) != markType) {
					setMarkType(testItemAtomic, treeItem, markType);	
				}
			}
			return;
		}
		
		// Only atomic items reach here, because groups and sequences return inside the loop above.
		// When no mark applies, the call does nothing and does not create one.
		Mark mark = representation.getMark(testItem, treeItem);
		if (mark == null) {
			return;
		}
		
		mark.setMarkType(markType);
	}
		

	protected final void setMarkState(TestItem testElem, TreeItem treeElem, VisualMarkState state) {
		if (!representation.getInitialCache().contains(testElem.getId(), treeElem.getId())) {
			representation.getInitialCache().copy(testElem, treeElem.getParent());
		}

		// Non-null only when the item already has a mark on exactly this class. In that case a
		// non-DontCare click removes that mark instead of rewriting it.
		TreeItem setDontKnow = null;
		TreeItem parent = treeElem.getParent();
		List<TreeItem> ancestorClassSiblings = ModelHelper.findAncestorClassSiblings(treeElem);
		List<TreeItem> classificationDescendants = ModelHelper.findClassificationDescendants(ancestorClassSiblings);
		
		if (testElem instanceof TestGroup || testElem instanceof TestSequence) {
			TestItemsAtomicIterator iterator = new TestItemsAtomicIterator(testElem);
			while (((Iterator) iterator).hasNext()) {
				TestItemAtomic testItemAtomic = (TestItemAtomic) ((Iterator) iterator).next();
				
				// Do not change marks of reference elements.
				if (testItemAtomic instanceof TestStep && ((TestStep) testItemAtomic).isReferenceElement()) {
					continue;
				}
				
				if (representation.getMarkState(testItemAtomic, treeElem) != state) {
					setMarkState(testItemAtomic, treeElem, state);
				}
			}
			return;
		}

		Mark oldMark = null;
		// Uses the same matching rules as MarkUtils.getMark: an exact class match stops the
		// search, and otherwise the last mark matching the parent or an ancestor sibling's
		// classification is reused.
		for (Mark m : ((TestItemAtomic) testElem).getMarks()) {
			if (m.getClassRef() == treeElem) {
				setDontKnow = treeElem;
				oldMark = m;
				break;

			} else if (parent != null && m.getClassificationRef() == parent) {
				oldMark = m;

			} else {
				for (TreeItem sibling : ancestorClassSiblings) {
					TreeItem siblingParent = sibling.getParent();
					if (siblingParent != null && m.getClassificationRef() == siblingParent) {
						oldMark = m;
					}
				}

			}
		}
		final Mark recycleMark = oldMark;

		TreeItem finalSetTrueList = null;

		if (setDontKnow == null) {
			finalSetTrueList = treeElem;
		}

		// True here means that no old mark exists yet. Inside the branch below, it is set to true
		// once the old mark is reused. It stays false only when a non-DontCare click lands on a
		// class that is already marked, and that case removes the old mark.
		boolean usedExistingMark = (recycleMark == null); 

		Mark m = null;

		// The casts below require treeElem to be a TestonaClass when the state is not DontCare,
		// and the parent to be a TestonaClassification or null.
		if (state == VisualMarkState.DontCare || finalSetTrueList != null) {
			if (usedExistingMark) {
				m = TestonaFactory.eINSTANCE.createMark();
				((TestItemAtomic) testElem).addMark(m);
			} else {
				m = recycleMark;
				usedExistingMark = true;
			}

			m.setClassRef(state == VisualMarkState.DontCare ? null : (TestonaClass) treeElem);
			m.setClassificationRef((TestonaClassification) parent);
		}
		if (state != VisualMarkState.DontCare && !usedExistingMark) {
			((TestItemAtomic) testElem).removeMark(recycleMark);
		}

		if (classificationDescendants.size() > 0) {
			EList<Mark> marks = ((TestItemAtomic) testElem).getMarks();

			// Iterates backwards so that removing a mark does not shift the indices still to be
			// visited. Marks on descendant classifications, or on ancestor sibling classes, are
			// cleared so that they do not conflict with the mark set above.
			for (int i = marks.size() - 1; i >= 0; i--) {
				Mark m1 = marks.get(i);
				if (classificationDescendants.contains(m1.getClassificationRef()) || ancestorClassSiblings.contains(m1.getClassRef())) {
					((TestItemAtomic) testElem).removeMark(m1);
				}
			}
		}
	}

	private boolean isAlternativeView(TreeItem treeItem) {
		
		if (treeItem.getTagByType("TestMatrixAltView") != null) {
			return true;
		}
		return false;
	}

	/**
	 * A class is returned unchanged. A classification or composition returns null unless it
	 * carries the alternative-view tag, and it also returns null for non-atomic items or when more
	 * than one mark exists below it.
	 */
	protected TreeItem getTargetTreeItem(TestItem testElem, TreeItem treeElem) {
		if (!(treeElem instanceof TestonaClassification || treeElem instanceof TestonaComposition)) {
			return treeElem;
		}

		if (!isAlternativeView(treeElem)) {
			return null;
		}

		if (testElem instanceof TestItemAtomic) {
			List<Mark> marks = ModelHelper.getMarksRecursive(treeElem, (TestItemAtomic) testElem);

			if (marks.size() > 1) {
				return null;
			}

			List<Class> classes = new ArrayList<Class>();
			classes.add(TestonaClassImpl.class);
			Collection<TreeItem> leafDescendants = ModelHelper.getLeaveDescendants(treeElem, classes);
			List<TreeItem> leaves = new ArrayList<TreeItem>(leafDescendants);
			ModelHelper.sortLeaves(leaves);

			if (!leaves.isEmpty()) {
				if (marks.isEmpty()) {
					treeElem = leaves.get(0);
				} else {
					TestonaClass classRef = marks.get(0).getClassRef();
					if (classRef != null) {
						// This steps to the next leaf. With sorted leaves [A, B, C], a mark on B
						// yields C, and a mark on C gives index 3, which is not less than 3, so C
						// is kept. A classRef that is not among the leaves gives index -1 + 1 = 0,
						// which is the first leaf.
						int oldTreeItemIndex = leaves.indexOf(classRef);
						int newTreeItemIndex = oldTreeItemIndex + 1;

						if (newTreeItemIndex >= leaves.size()) { // Will be greater max index after adding 1
							treeElem = classRef;
						} else {
							treeElem = leaves.get(newTreeItemIndex);
						}

					} else {
						// If classRef == null
						treeElem = leaves.get(0);
					}
				}
			} else {
				treeElem = null;
			}
		} else {
			treeElem = null;
		}

		return treeElem;
	}

	@Override
	public VisualMarkRepresentation getRepresentation() {
		return representation;
	}

	@Override
	public void setRepresentation(VisualMarkRepresentation representation) {
		this.representation = representation;
	}

	@Override
	public TransactionalEditingDomain getDomain() {
		return domain;
	}

	@Override
	public void setDomain(TransactionalEditingDomain domain) {
		this.domain = domain;
	}

}
