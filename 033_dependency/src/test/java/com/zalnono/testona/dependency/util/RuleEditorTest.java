package com.zalnono.testona.dependency.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.TestonaTestEnvironment;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rule editor on a term without element ids: an operator inserted over a selection replaces
 * just the selected text.
 */
class RuleEditorTest {

	private Shell shell;

	private RuleEditor editor;

	@BeforeAll
	static void workspace() throws Exception {
		// the resource transfer of the editor's drop target
		TestonaTestEnvironment.loadResourceTransfer();
	}

	@BeforeEach
	void editor() {
		shell = new Shell(Display.getDefault());
		editor = new RuleEditor(null, shell);
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	@Test
	void anOperatorReplacesASelectionInsideTheTerm() {
		editor.setRule("red,blue");
		editor.getContent().setSelection(0, 3);
		editor.insertOperator("not");
		assertEquals(" not ,blue;", editor.getText());
	}

	@Test
	void anOperatorReplacesASelectionUpToTheEnd() {
		editor.getContent().insert("red,blue");
		editor.getContent().setSelection(3, 8);
		editor.insertOperator("and");
		assertEquals("red and ;", editor.getText());
	}
}
