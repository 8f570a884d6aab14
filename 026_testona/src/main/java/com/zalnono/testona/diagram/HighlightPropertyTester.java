/*
 * Decides whether the highlight toggle should appear as "checked" or "unchecked" by comparing
 * args[0] with the highlight state of the current items. It reads the tree selection of the active
 * editor. With several items selected it inspects all of them; with exactly one it inspects the
 * first element of the receiver list instead. An item counts as highlighted when it has a tag
 * whose type is "Highlight", and the answer is true only when that state matches the requested
 * word.
 */
package com.zalnono.testona.diagram;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.util.List;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class HighlightPropertyTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		if (args[0] == null) {
			return false;
		}
		boolean highlightTagfound = false;
		String arg = ((String) args[0]);
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		ISelection selection = editor.getTestCaseTree().getTreeViewer()
				.getSelection();
		if (selection instanceof IStructuredSelection) {
			List selectionList = ((IStructuredSelection) selection).toList();
			// With several items selected, one tagged item is enough: for 3 selected items of
			// which 1 is highlighted, "checked" yields true and "unchecked" yields false.
			if (selectionList.size() > 1) {
				for (Object object : selectionList) {
					TestItem testItem = (TestItem) object;
					for (Tag t : testItem.getTags()) {
						if (t.getTagType().equals("Highlight")) {
							highlightTagfound = true;
						}
					}
				}

				if (highlightTagfound && arg.equalsIgnoreCase("checked")) {
					return true;
				} else if (!highlightTagfound && arg.equalsIgnoreCase("unchecked")) {
					return true;
				}
			} else if (selectionList.size() == 1) {
				// For a single selection, the receiver list is tested rather than the tree
				// selection, and anything other than a TestItem at index 0 gives false.
				if (receiver instanceof java.util.List) {
					java.util.List list = (java.util.List) receiver;
					if (list.get(0) instanceof TestItem) {
						TestItem ti = (TestItem) list.get(0);
						for (Tag t : ti.getTags()) {
							if (t.getTagType().equals("Highlight")) {
								highlightTagfound = true;
							}
						}

						if (highlightTagfound && arg.equalsIgnoreCase("checked")) {
							return true;
						} else if (!highlightTagfound && arg.equalsIgnoreCase("unchecked")) {
							return true;
						}
					}
				}
			}
		}
		// Reached for an empty or non-structured selection, or when args[0] names neither state
		// matching the items.
		return false;
	}

}
