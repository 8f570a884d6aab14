/*
 * Stand-in for GMF's ConnectionsPreferencePage (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: the page of the connection line style (this stand-in draws straight lines only).
 */
package org.eclipse.gmf.runtime.diagram.ui.preferences;

import org.eclipse.gmf.runtime.common.ui.preferences.AbstractPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.widgets.Composite;

public class ConnectionsPreferencePage extends AbstractPreferencePage {

	public ConnectionsPreferencePage() {
		super();
	}

	@Override
	protected void addFields(Composite parent) {
		addField(new RadioGroupFieldEditor(IPreferenceConstants.PREF_LINE_STYLE, "Line style", 1, //$NON-NLS-1$
				new String[][] { { "Oblique", "Oblique" } }, parent)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected void initHelp() {
		// no context help
	}

	public static void initDefaults(IPreferenceStore store) {
		store.setDefault(IPreferenceConstants.PREF_LINE_STYLE, "Oblique"); //$NON-NLS-1$
	}
}
