/*
 * Stand-in for GMF's CheckBoxFieldEditor (bundle org.eclipse.gmf.runtime.common.ui), written for this project: a
 * boolean preference as a check box.
 */
package org.eclipse.gmf.runtime.common.ui.preferences;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.swt.widgets.Composite;

public class CheckBoxFieldEditor extends BooleanFieldEditor {

	public CheckBoxFieldEditor(String name, String label, Composite parent) {
		super(name, label, parent);
	}
}
