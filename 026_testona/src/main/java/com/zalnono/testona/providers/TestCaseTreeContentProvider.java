/*
 * Feeds a tree viewer from the test model. A TestonaObject has its single test element as child, a
 * TestGroup has its test items, and a TestSequence has its sequence elements. The input's children
 * form the top level, and parents are not tracked.
 */
package com.zalnono.testona.providers;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestonaObject;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class TestCaseTreeContentProvider implements ITreeContentProvider {

	public TestCaseTreeContentProvider() {
	}

	@Override
	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public Object[] getElements(Object parent) {
		return getChildren(parent);
	}

	public Object getParent(Object child) {
		return null;
	}

	public Object[] getChildren(Object parent) {
		// A missing test element gives an empty array rather than an array holding null.
		if (parent instanceof TestonaObject) {
			if(((TestonaObject) parent).getTestElement() != null)
				return new Object[] { ((TestonaObject) parent).getTestElement() };
			else return new Object[]{};
		} else if (parent instanceof TestGroup) {
			return ((TestGroup) parent).getTestItems().toArray();
		} else if (parent instanceof TestSequence) {
			return ((TestSequence) parent).getTestSequenceElements().toArray();
		} else {
			return new Object[] {};
		}
	}

	/**
	 * A TestonaObject reports children without checking its test element; the other types answer
	 * from whether their list is empty.
	 */
	public boolean hasChildren(Object parent) {
		if (parent instanceof TestonaObject) {
			return true;
		} else if (parent instanceof TestGroup) {
			return !((TestGroup) parent).getTestItems().isEmpty();
		} else if (parent instanceof TestSequence) {
			return !((TestSequence) parent).getTestSequenceElements().isEmpty();
		} else {
			return false;
		}
	}
}
