/*
 * Reports true only for a test step that is the item selected in the active editor's test matrix,
 * where the selected mark carries a tag of type "Transition". A receiver that is not a step, or a
 * missing editor, matrix, selection or mark, gives false.
 */
package com.zalnono.testona.utils;

import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.matrix.TestMatrixSelection;
import com.zalnono.testona.part.editor.matrix.shared.ITestMatrix;

import org.eclipse.core.expressions.PropertyTester;

public class TransitionAttachedTester extends PropertyTester {
	@Override
	public boolean test(final Object receiver, final String property, final Object[] args,
			final Object expectedValue) {

		return ((receiver instanceof TestStep step) && attachTransitionOnStep(step));
	}


	private boolean attachTransitionOnStep(final TestStep step) {
		final ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		if (editor == null) {
			return false;
		}
		ITestMatrix matrix = editor.getTestMatrix();
		if (matrix == null) {
			return false;
		}
		final TestMatrixSelection sel = matrix.getSelection();
		// A selection that belongs to a different item than this step means the step has no
		// transition to attach.
		if (sel == null || step.getId() != sel.getTestItem().getId()) {
			return false;
		}

		final Mark m = sel.getMark();
		if (m == null) {
			return false;
		}

		final Tag t = m.getTagByType("Transition");
		return t!=null;

	}
}
