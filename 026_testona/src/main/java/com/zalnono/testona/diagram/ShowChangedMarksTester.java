/*
 * Reports whether the show-mark-changes toggle matches args[0]. It returns false whenever the
 * feature is disabled; otherwise it returns true only for "checked" while marks are shown, or
 * "unchecked" while they are hidden.
 */
package com.zalnono.testona.diagram;

import com.zalnono.testona.part.editor.matrix.TestCaseTablePaintListener;

import org.eclipse.core.expressions.PropertyTester;

public class ShowChangedMarksTester extends PropertyTester {
	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {

		if (!TestCaseTablePaintListener.isEnableShowMarkChanges()) {
			return false;
		}

		String argStr = ((String) args[0]);
		if (TestCaseTablePaintListener.isShowMarkChanges()) {
			if (argStr.equalsIgnoreCase("checked")) {
				return true;
			}
		} else {
			if (argStr.equalsIgnoreCase("unchecked")) {
				return true;
			}
		}

		return false;
	}
}
