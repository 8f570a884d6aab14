package com.zalnono.testona.part.editor.testcasetree;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.part.editor.ITestonaFilter;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filters the test cases. The algorithm to filter the test cases is delegated to a
 * {@link ITestonaFilter}.
 */
class TestCaseFilter extends ViewerFilter {

	ITestonaFilter testonaFilter;

	public TestCaseFilter(ITestonaFilter testonaFilter) {
		this.testonaFilter = testonaFilter;
	}

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// Null and non-TestItem elements are always hidden, together with their subtrees.
		if (element != null && element instanceof TestItem) {
			TestItem currentItem = (TestItem) element;
			// delegate to TestonaFilter
			return !testonaFilter.isFilteredOut(currentItem);
		}
		return false;
	}

}
