/*
 * True only when the receiver is a TestStep, an active Testona editor exists and that editor
 * reports a last transition; every other case gives false.
 */
package com.zalnono.testona.utils;

import com.zalnono.testona.TestStep;
import com.zalnono.testona.part.editor.ITestonaEditor;

import org.eclipse.core.expressions.PropertyTester;

public class LastTransitionAvailableTester extends PropertyTester {
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		if (receiver instanceof TestStep) {
			ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
			if (editor == null) {
				return false;
			}
			if (editor.getLastTransition() != null) {
				return true;
			}

		}
		return false;
	}

}
