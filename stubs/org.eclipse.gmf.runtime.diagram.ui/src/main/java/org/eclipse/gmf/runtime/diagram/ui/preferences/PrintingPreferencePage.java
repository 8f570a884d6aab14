/*
 * Stand-in for GMF's PrintingPreferencePage (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * the page of the diagram print orientation.
 */
package org.eclipse.gmf.runtime.diagram.ui.preferences;

import org.eclipse.gmf.runtime.common.ui.preferences.AbstractPreferencePage;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;

public class PrintingPreferencePage extends AbstractPreferencePage {

	public PrintingPreferencePage() {
		super();
	}

	@Override
	protected void addFields(Composite parent) {
		addField(new BooleanFieldEditor(IPreferenceConstants.PREF_PRINT_LANDSCAPE, "Landscape", parent)); //$NON-NLS-1$
	}

	@Override
	protected void initHelp() {
		// no context help
	}

	public static void initDefaults(IPreferenceStore store) {
		store.setDefault(IPreferenceConstants.PREF_PRINT_LANDSCAPE, false);
	}
}
