/*
 * Decides whether mark typing is enabled. The active Testona editor must have a test matrix with a
 * selection and a mark sanitizer with an id, and the receiver must not be a reference test
 * sequence element. The sanitizer's configuration, looked up by that id, must also exist and
 * enable typing. Any missing piece returns false.
 */
package com.zalnono.testona.utils;

import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.marks.sanitizer.IMarkSanitizer;
import com.zalnono.testona.marks.sanitizer.MarkSanitizerConfiguration;
import com.zalnono.testona.marks.sanitizer.MarkSanitizerManager;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.matrix.shared.ITestMatrix;

import org.eclipse.core.expressions.PropertyTester;

public class MarkTypingEnabledPropertyTester extends PropertyTester {

	public MarkTypingEnabledPropertyTester() {
	}

	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {

		ITestonaEditor testonaEditor = EditorHelper.getActiveTestonaEditor();
		if (testonaEditor == null) {
			return false;
		}

		ITestMatrix matrix = testonaEditor.getTestMatrix();
		if (matrix == null) {
			return false;
		}
		if (matrix.getSelection() == null) {
			return false;
		}

		IMarkSanitizer sani = testonaEditor.getMarkSanitizer();
		if (sani == null) {
			return false;
		}

		String adapterId = sani.getId();
		if (adapterId == null) {
			return false;
		}

		// Other receiver types, including null, pass this check; only reference elements are
		// excluded.
		if (receiver instanceof TestSequenceElement) {
			if (((TestSequenceElement) receiver).isReferenceElement()) {
				return false;
			}
		}

		// The configuration comes from the shared MarkSanitizerManager instance, keyed by the
		// sanitizer's id; no configuration means false.
		MarkSanitizerConfiguration adapterConfig = MarkSanitizerManager
				.getInstance().getAdapterConfig(adapterId);

		if (adapterConfig != null && adapterConfig.isTypingEnabled()) {
			return true;
		}

		return false;
	}

}
