/*
 * Registers the statechart sequence generator as an ITestGenerator. init creates a single-column
 * composite inside the given tab and builds the settings editor there. doGenerate then hands
 * generation to that editor, so init must run first. Closing is never refused.
 */
package com.zalnono.testona.testsequence.statechart.gui.gen;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testgenerator.interfaces.ITestGenerator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TestSequenceGenerator implements ITestGenerator {

    private static final String HELP_RESOURCE = "/com.zalnono.testona.help.english/tools/tool_testgen_sequence.htm";

    private TestSequenceGeneratorEditor genEditor;

    public boolean okMayClose() {
	return true;
    }

    public Control init(Composite tab, ITestonaEditor editor, TestonaObject cteObj) {
	Composite c = new Composite(tab, SWT.NONE);
	GridLayout layout = new GridLayout();
	c.setLayout(layout);
	genEditor = new TestSequenceGeneratorEditor(editor, c);
	return c;
    }

    public String getHelpResource() {
	return HELP_RESOURCE;
    }

    /**
     * Always reports success; any outcome of the generation itself is not reflected in the result.
     */
    public boolean doGenerate() {
	genEditor.handleGenerate();
	return true;
    }

}
