/*
 * Static helpers for test sequence references: detecting whether the chosen references would make
 * sequences include each other, checking ancestry, collecting reference elements from a subtree,
 * and recognizing a move within a batch of model notifications. isReferenceRecursions is the entry
 * point for the cycle check. It walks the target elements and calls containsSequence on each
 * relevant sequence. containsSequence in turn follows the references and children of the selected
 * items.
 */
package com.zalnono.testona.part.editor.testcasetree.reference;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;

public class ReferenceHelper {
	/**
	 * to recursive over the list of TestSequenceElements to find if it contains a
	 * specific TestSequenceElement
	 */
	public static boolean containsSequence(final TestSequence sequence, final List<TestSequenceElement> selectedReferencedItems) {
		// For each selected item there are three direct matches: the item is the sequence itself,
		// the item references it, or the item is its immediate container. Otherwise the search
		// descends into the elements of the item's referenced sequence and then into the item's
		// own children, returning true on the first hit.
		for (TestSequenceElement item : selectedReferencedItems) {

			if (sequence == item) {
				return true;
			} else if (item instanceof TestSequence && ((TestSequence) item).getSequenceReference() == sequence) {
				return true;
			} else if (sequence.eContainer() == item) {
				return true;
			}
			if (item instanceof TestSequence && ((TestSequence) item).getSequenceReference() != null) {
				if (containsSequence(sequence, ((TestSequence) item).getSequenceReference().getTestSequenceElements())) {
					return true;
				}
			}
			if (item instanceof TestSequence && !((TestSequence) item).getTestSequenceElements().isEmpty()) {
				if (containsSequence(sequence, ((TestSequence) item).getTestSequenceElements())) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * to recursive over the TestSequenceElements to find a reference recursion. a
	 * reference recursion is if an TestSequence element contains a referenced
	 * TestSequence and at last one of the reference TestSequence elements
	 * reference the Element contained where the TestSequence in
	 * testSequenceElements are.
	 * 
	 * @param testSequenceElements All element where the user want to references to
	 *                             the selectedReferencedItems
	 */
	public static boolean isReferenceRecursions(final List<TestSequenceElement> testSequenceElements,
			final List<TestSequenceElement> selectedReferencedItems) {

		// A non-reference sequence is tested itself and then through its children. Any other
		// element, such as a step or a reference element, is judged by its parent sequence and
		// then by the children of that parent's sequence elements.
		for (TestSequenceElement testSeqElem : testSequenceElements) {

			if (testSeqElem instanceof TestSequence && !((TestSequence) testSeqElem).isReferenceElement()) {

				if (containsSequence((TestSequence) testSeqElem, selectedReferencedItems)) {
					return true;
				} else if (isReferenceRecursions(((TestSequence) testSeqElem).getTestSequenceElements(),
						selectedReferencedItems)) {
					return true;
				}
			} else {
				// This relies on every element that is not a plain sequence sitting directly
				// inside a TestSequence; any other container throws ClassCastException.
				TestSequence parent = (TestSequence) testSeqElem.eContainer();
				if (containsSequence(parent, selectedReferencedItems)) {
					return true;
				} else {
					for (TestSequenceElement elem : parent.getTestSequenceElements()) {
						if (elem instanceof TestSequence) {
							if (isReferenceRecursions(((TestSequence)elem).getTestSequenceElements(), selectedReferencedItems)) {
								return true;
							}
						}
					}
				}
			}

		}

		return false;
	}

	public static boolean isAvailable(TestSequence sequence, EObject obj) {
		// Climbs the containment chain only while the container is a TestItem, so it stops with
		// false at the first non-item container. The starting object itself is never compared,
		// only its ancestors.
		while (obj.eContainer() instanceof TestItem) {
			if (obj.eContainer() == sequence) {
				return true;
			}
			obj = obj.eContainer();
		}
		return false;
	}

	/**
	 * Depth-first collection into the caller's list. Null, test cases and steps add nothing.
	 * Groups and non-reference sequences are descended into, and each reference sequence is added
	 * without looking inside it.
	 */
	public static void getReferencesForItem(TestItem item, List<TestSequenceElement> references) {
	
		if (item == null) {
			return;
		}
		if (item instanceof TestCase || item instanceof TestStep) {
			return;
		}
		if (item instanceof TestGroup) {
			TestGroup group = (TestGroup) item;
			for (TestElement elem : group.getTestItems()) {
				getReferencesForItem(elem, references);
			}
		}
		if (item instanceof TestSequence) {
			TestSequence sequence2 = (TestSequence) item;
			if (!sequence2.isReferenceElement()) {
				for (TestSequenceElement elem : sequence2.getTestSequenceElements()) {
					getReferencesForItem(elem, references);
				}
			} else {
				references.add(sequence2);
			}
		}

	}
	/**
	 * Reports a drag and drop when some REMOVE notification's old TestSequenceElement has the same
	 * id, compared with ==, as some ADD notification's new TestSequenceElement in the same list,
	 * which means an element was taken out and put back.
	 */
	public static boolean isDragAndDropAction(List<Notification> notifications) {
		boolean isDragAndDrop = false;

		for (Notification notification : notifications) {

			if (notification.getEventType() == Notification.REMOVE) {

				if (notification.getOldValue() instanceof TestSequenceElement) {

					TestSequenceElement elementToDelete = (TestSequenceElement) notification.getOldValue();

					for (Notification tmpNotification : notifications) {
						if (tmpNotification.getEventType() == Notification.ADD
								&& tmpNotification.getNewValue() instanceof TestSequenceElement) {

							TestSequenceElement elementToAdd = (TestSequenceElement) tmpNotification.getNewValue();

							if (elementToAdd.getId() == elementToDelete.getId()) {
								isDragAndDrop = true;
								// The break only ends the inner scan; the outer loop keeps
								// running, but the result cannot become false again.
								break;
							}
						}
					}

				}

			}

		}
		return isDragAndDrop;

	}
}
