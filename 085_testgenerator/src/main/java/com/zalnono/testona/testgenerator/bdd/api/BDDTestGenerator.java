/*
 * Adapts a generator editor to the host's tab. init creates a GeneratorEditor on the tab and keeps
 * it, and both the closing check and the generate action delegate to it, so init must run before
 * either.
 */
package com.zalnono.testona.testgenerator.bdd.api;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testgenerator.bdd.ui.GeneratorEditor;
import com.zalnono.testona.testgenerator.interfaces.ITestGenerator;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * TestConventional main generator class
 */
public class BDDTestGenerator implements ITestGenerator {

	private static final String HELP_RESOURCE = "/com.zalnono.testona.help.english/tools/tool_gen_con.htm#Conventional";

	private GeneratorEditor genEditor;

	public Control init(Composite tab, ITestonaEditor editor, TestonaObject cteObj) {		
		genEditor = new GeneratorEditor(editor, tab);
		return genEditor;
	}

	public boolean okMayClose() {
		// Closing is allowed only when the editor's applyRule returns true.
		return genEditor.applyRule();
	}

	public String getHelpResource() {
		return HELP_RESOURCE;
	}

	public boolean doGenerate() {
		genEditor.handleGenerate();
		// Returns true whatever handleGenerate does.
		return true;
	}

}
