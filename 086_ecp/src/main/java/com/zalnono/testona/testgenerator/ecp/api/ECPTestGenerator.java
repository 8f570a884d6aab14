package com.zalnono.testona.testgenerator.ecp.api;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testgenerator.ecp.ui.ECPGeneratorEditor;
import com.zalnono.testona.testgenerator.interfaces.ITestGenerator;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The ECP tab of the Generate dialog: equivalence class generation with the options of
 * {@link ECPGeneratorEditor}.
 */
public class ECPTestGenerator implements ITestGenerator {

	private ECPGeneratorEditor genEditor;

	public Control init(Composite tab, ITestonaEditor editor, TestonaObject cteObj) {
		genEditor = new ECPGeneratorEditor(editor, tab);
		return genEditor;
	}

	public boolean okMayClose() {
		return genEditor.applyRule();
	}

	/**
	 * No help page describes this generator.
	 */
	public String getHelpResource() {
		return null;
	}

	public boolean doGenerate() {
		genEditor.handleGenerate();
		return true;
	}
}
