/*
 * Builds filtered copies of test items for export, dropping atomic items whose IDs are in the
 * unchecked list. filterTestCaseElements first copies each top-level item by a serialize and
 * deserialize round trip. It then walks the copies recursively through groups and sequences,
 * rebuilding each container's children from the ones kept. The getAll methods flatten the original
 * items into their atomic items in the same walking order.
 */
package com.zalnono.testona.export.commands;

import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.util.TestonaDeserializer;
import com.zalnono.testona.util.TestonaSerializer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.InternalEObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TestCaseFilterExporter {

	/**
	 * Private constructor; every method is static.
	 */
	private TestCaseFilterExporter() {
	}

	/**
	 * Returns an empty list when the items or the model are null, but null when the unchecked list
	 * is null, so callers must handle both.
	 */
	public static List<TestItem> filterTestCaseElements(
			List<TestItem> allTestCases, List<Integer> uncheckedElementIds,
			TestonaObject testonaObject) {
		List<TestItem> result = new ArrayList<TestItem>();

		if (allTestCases == null || testonaObject == null) {
			// well this should not be
			return result;
		}

		if (uncheckedElementIds == null) {
			return null;
		}

		/*
		 * copy all elements that should be exported, so the originals are
		 * not modified by the filtering
		 */
		List<TestItem> exportTestItems = getAllItems(allTestCases);
		// Copies are made from allTestCases, so groups and sequences in the result are new objects
		// and the inputs keep all their children.
		List<TestItem> copiedTestItems = copyTestElements(testonaObject,
				allTestCases);

		/*
		 * filter all the un-checked elements out
		 */

		for (TestItem ti : copiedTestItems) {
			// Groups and sequences are added even when every child was unchecked, so empty
			// containers can appear; items of any other kind are dropped.
			if (ti instanceof TestItemAtomic) {
				if (!uncheckedElementIds.contains(ti.getId())) {
					result.add(ti);
				}
			}

			if (ti instanceof TestGroup) {
				result.add(filterTestItemsFromTestGroup((TestGroup) ti,
						exportTestItems, uncheckedElementIds));
			}

			if (ti instanceof TestSequence) {
				result.add(filterTestItemsFromTestSequence((TestSequence) ti,
						exportTestItems, uncheckedElementIds));
			}
		}

		return result;
	}

	private static TestGroup filterTestItemsFromTestGroup(TestGroup testGroup,
			List<TestItem> exportTestItems, List<Integer> uncheckedElementIds) {
		// Children are collected first and the group is emptied afterwards, so the list being
		// walked is not changed during the walk.
		List<TestElement> testElementsToAdd = new ArrayList<TestElement>();
		for (TestElement ti : testGroup.getTestItems()) {
			if (ti instanceof TestItemAtomic) {
				if (!uncheckedElementIds.contains(ti.getId())) {
					testElementsToAdd.add(ti);
				}
			}

			if (ti instanceof TestGroup) {
				testElementsToAdd.add(filterTestItemsFromTestGroup(
						(TestGroup) ti, exportTestItems, uncheckedElementIds));
			}

			if (ti instanceof TestSequence) {
				testElementsToAdd.add(filterTestItemsFromTestSequence(
						(TestSequence) ti, exportTestItems, uncheckedElementIds));
			}
		}

		// remove elements created in the copy operation
		for (TestElement ti : testGroup.getTestItems()
				.toArray(new TestElement[0])) {
			// Iterates an array copy of the children, so removing from the live list does not
			// disturb the loop.
			testGroup.removeTestItem(ti);
		}

		testGroup.addTestItems(testElementsToAdd);

		return testGroup;
	}

	private static TestSequence filterTestItemsFromTestSequence(
			TestSequence testSequence, List<TestItem> exportTestItems,
			List<Integer> uncheckedElementIds) {
		List<TestSequenceElement> testSequenceElementsToAdd = new ArrayList<TestSequenceElement>();
		// From a sequence only atomic items and nested sequences are kept; any other kind of
		// element is not re-added.
		for (TestSequenceElement ti : testSequence.getTestSequenceElements()) {
			if (ti instanceof TestItemAtomic) {
				if (!uncheckedElementIds.contains(ti.getId())) {
					testSequenceElementsToAdd.add(ti);
				}
			}

			if (ti instanceof TestSequence) {
				testSequenceElementsToAdd
						.add(filterTestItemsFromTestSequence((TestSequence) ti,
								exportTestItems, uncheckedElementIds));
			}
		}

		// remove elements created in the copy operation
		for (TestSequenceElement ti : testSequence.getTestSequenceElements()
				.toArray(new TestSequenceElement[0])) {
			testSequence.removeTestSequenceElement(ti);
		}

		testSequence.addTestSequenceElements(testSequenceElementsToAdd);

		return testSequence;
	}

	/**
	 * Each copy is deserialized into the same model the original belongs to.
	 */
	private static List<TestItem> copyTestElements(TestonaObject testonaObject,
			List<TestItem> testItems) {
		TestonaSerializer serializer = new TestonaSerializer();
		TestonaDeserializer deserializer = new TestonaDeserializer();

		List<TestItem> copiedTestItems = new ArrayList<TestItem>();

		for (TestItem ti : testItems) {
			Node serialized = serializer.serialize(ti);
			TestElement copiedTestItem = (TestElement) deserializer
					.deserialize((Element) serialized, testonaObject);

			/*
			 * pretend that nothing has happened and both testItems are in the
			 * same parent
			 */
			((InternalEObject) copiedTestItem).eBasicSetContainer(
					((InternalEObject) ti.eContainer()),
					((InternalEObject) ti).eContainerFeatureID(), null);

			// Called only once the copy has the original's container and containment feature set.
			copiedTestItem.updateChildIdsAndTags();

			copiedTestItems.add(copiedTestItem);
		}

		return copiedTestItems;
	}

	/**
	 * Flattens to atomic items depth-first; e.g. a group holding A and then a sequence with B
	 * gives [A, B].
	 */
	private static List<TestItem> getAllItems(List<TestItem> exportTestItems) {
		List<TestItem> result = new ArrayList<TestItem>();

		for (TestItem ti : exportTestItems) {
			if (ti instanceof TestItemAtomic) {
				result.add(ti);
			}

			if (ti instanceof TestGroup) {
				result.addAll(getAllItemsFromTestGroup((TestGroup) ti));
			}

			if (ti instanceof TestSequence) {
				result.addAll(getAllItemsFromTestSequence((TestSequence) ti));
			}
		}

		return result;
	}

	private static List<TestItem> getAllItemsFromTestGroup(TestGroup tg) {
		List<TestItem> result = new ArrayList<TestItem>();

		for (TestElement ti : tg.getTestItems()) {
			if (ti instanceof TestItemAtomic) {
				result.add(ti);
			}

			if (ti instanceof TestGroup) {
				result.addAll(getAllItemsFromTestGroup((TestGroup) ti));
			}

			if (ti instanceof TestSequence) {
				result.addAll(getAllItemsFromTestSequence((TestSequence) ti));
			}
		}

		return result;
	}

	/**
	 * Sequences contribute only atomic items and nested sequences, matching what the sequence
	 * filter keeps.
	 */
	private static List<TestItem> getAllItemsFromTestSequence(TestSequence ts) {
		List<TestItem> result = new ArrayList<TestItem>();

		for (TestSequenceElement ti : ts.getTestSequenceElements()) {
			if (ti instanceof TestItemAtomic) {
				result.add(ti);
			}

			if (ti instanceof TestSequence) {
				result.addAll(getAllItemsFromTestSequence((TestSequence) ti));
			}
		}

		return result;
	}
}
