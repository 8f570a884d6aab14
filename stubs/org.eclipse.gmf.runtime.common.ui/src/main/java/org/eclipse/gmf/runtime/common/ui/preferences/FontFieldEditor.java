/*
 * Stand-in for GMF's FontFieldEditor (bundle org.eclipse.gmf.runtime.common.ui), written for this project: a font
 * preference with a change button.
 */
package org.eclipse.gmf.runtime.common.ui.preferences;

import org.eclipse.swt.widgets.Composite;

public class FontFieldEditor extends org.eclipse.jface.preference.FontFieldEditor {

	public FontFieldEditor(String name, String labelText, Composite parent) {
		super(name, labelText, parent);
	}
}
