/*
 * Stand-in for GMF's AbstractPreferencePage (bundle org.eclipse.gmf.runtime.common.ui), written for this project: a
 * field editor preference page whose subclasses add their field editors in addFields.
 */
package org.eclipse.gmf.runtime.common.ui.preferences;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public abstract class AbstractPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public AbstractPreferencePage() {
		super(GRID);
	}

	public void init(IWorkbench workbench) {
		// the store is set by the subclass
	}

	@Override
	protected void createFieldEditors() {
		addFields(getFieldEditorParent());
	}

	@Override
	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);
		initHelp();
		return control;
	}

	@Override
	protected void addField(FieldEditor editor) {
		super.addField(editor);
	}

	/**
	 * Adds the page's field editors to the parent.
	 */
	protected abstract void addFields(Composite parent);

	/**
	 * Attaches context help to the page.
	 */
	protected abstract void initHelp();
}
