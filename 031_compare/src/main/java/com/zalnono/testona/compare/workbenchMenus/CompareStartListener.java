/*
 * Starts a comparison when a submenu entry is chosen. It passes the resource of the editor that is
 * active at click time first, and the resource of the editor captured when the menu was built
 * second.
 */
package com.zalnono.testona.compare.workbenchMenus;

import com.zalnono.testona.compare.engines.ComparisonProcessor;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * startet den Vergleich zwischen dem aktiven Editor und editor
 */
public class CompareStartListener extends SelectionAdapter {

	private ITestonaEditor editor ;

	protected CompareStartListener(ITestonaEditor editor) {
		this.editor = editor;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		ComparisonProcessor.compare(
				EditorHelper.getActiveTestonaEditor().getTestonaObject().eResource(),
				editor.getTestonaObject().eResource());
	}	


}
