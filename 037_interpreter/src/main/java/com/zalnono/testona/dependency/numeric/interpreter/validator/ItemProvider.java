/*
 * Answers questions about model items while a rule is checked against one test item at a time.
 * Call set() with the test item and value provider before asking for values or marks; until then
 * answers are null or false. A value comes from the class marked under a given classification,
 * turned into text by the value provider.
 */
package com.zalnono.testona.dependency.numeric.interpreter.validator;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.util.ModelHelper;

import java.util.Collection;
import java.util.List;

public class ItemProvider implements IItemProvider {
	private TestItemAtomic atomicItem;
	private IValueProvider valueProvider;
	private final TestonaObject testonaObject;

	public ItemProvider(final TestonaObject testonaObject) {
		this.testonaObject = testonaObject;
	}

	@Override
	public void set(TestItemAtomic atomicItem, IValueProvider valueProvider) {
		this.atomicItem = atomicItem;
		this.valueProvider = valueProvider;
	}

	@Override
	public String getValue(TreeItem treeItem) {
		if (treeItem == null || atomicItem == null) {
			return null;
		}
		// Compares by identity: the first mark whose classification is this very tree item
		// decides, and a mark with no class yields null.
		for (Mark mark : atomicItem.getMarks()) {
			if (mark.getClassificationRef() == treeItem) {
				TestonaClass classRef = mark.getClassRef();
				if (classRef == null) {
					return null;
				}
				return valueProvider.getValue(classRef);
			}
		}
		return null;
	}

	@Override
	public TestonaObject getTestonaObject() {
		return testonaObject;
	}

	/**
	 * Gives three states. TRUE when the item or anything under it is marked, or when it has no
	 * ancestor class siblings. FALSE when one of those siblings is marked instead. null when
	 * neither the item nor any sibling is marked.
	 */
	@Override
	public Boolean isMarked(TreeItem treeItem) {
		if (treeItem == null || atomicItem == null) {
			return Boolean.FALSE;
		}
		if (!ModelHelper.getMarksRecursive(treeItem, atomicItem).isEmpty()) {
			return Boolean.TRUE;
		}
		final List<TreeItem> ancestorClassSiblings = ModelHelper.findAncestorClassSiblings(treeItem);
		if (ancestorClassSiblings.isEmpty()) {
			return Boolean.TRUE;
		}
		if (isMarkSet(ancestorClassSiblings, atomicItem)) {
			return Boolean.FALSE;
		}
		return null; // no mark set on any ancestor class sibling
	}

	/**
	 * Returns true as soon as any of the given items has a mark below it for the test item.
	 */
	private static boolean isMarkSet(List<TreeItem> ancestors, TestItemAtomic testItem) {
		for (TreeItem ancestor : ancestors) {
			final Collection<Mark> marks = ModelHelper.getMarksRecursive(ancestor, testItem);
			if (!marks.isEmpty()) {
				return true;
			}
		}
		return false;
	}
}
