package com.zalnono.testona.dependency.util;

import static com.zalnono.testona.TestonaTestEnvironment.allocate;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.ResourceTransfer;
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
		// the workspace that the resource transfer of the editor's drop target takes when it loads
		Class<?> customizerClass = Class.forName(ResourcesPlugin.class.getName() + "$WorkspaceInitCustomizer");
		Object customizer = allocate(customizerClass);
		set(customizerClass, customizer, "workspace", allocate(Class.forName("org.eclipse.core.internal.resources.Workspace")));
		Object plugin = allocate(ResourcesPlugin.class);
		set(ResourcesPlugin.class, plugin, "workspaceInitCustomizer", customizer);
		set(ResourcesPlugin.class, null, "plugin", plugin);
		ResourceTransfer.getInstance();
		set(ResourcesPlugin.class, null, "plugin", null);
	}

	private static void set(Class<?> type, Object object, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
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
