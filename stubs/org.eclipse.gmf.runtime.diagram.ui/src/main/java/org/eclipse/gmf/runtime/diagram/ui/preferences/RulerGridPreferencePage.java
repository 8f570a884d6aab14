/*
 * Stand-in for GMF's RulerGridPreferencePage (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * the page of the ruler and grid settings (this stand-in shows neither).
 */
package org.eclipse.gmf.runtime.diagram.ui.preferences;

import org.eclipse.gmf.runtime.common.ui.preferences.AbstractPreferencePage;
import org.eclipse.gmf.runtime.common.ui.preferences.CheckBoxFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.widgets.Composite;

public class RulerGridPreferencePage extends AbstractPreferencePage {

	public RulerGridPreferencePage() {
		super();
	}

	@Override
	protected void addFields(Composite parent) {
		addField(new CheckBoxFieldEditor(IPreferenceConstants.PREF_SHOW_RULERS, "Show rulers", parent)); //$NON-NLS-1$
		addField(new CheckBoxFieldEditor(IPreferenceConstants.PREF_SHOW_GRID, "Show grid", parent)); //$NON-NLS-1$
		addField(new CheckBoxFieldEditor(IPreferenceConstants.PREF_SNAP_TO_GRID, "Snap to grid", parent)); //$NON-NLS-1$
		addField(new IntegerFieldEditor(IPreferenceConstants.PREF_GRID_SPACING, "Grid spacing", parent)); //$NON-NLS-1$
	}

	@Override
	protected void initHelp() {
		// no context help
	}

	public static void initDefaults(IPreferenceStore store) {
		store.setDefault(IPreferenceConstants.PREF_SHOW_RULERS, false);
		store.setDefault(IPreferenceConstants.PREF_SHOW_GRID, false);
		store.setDefault(IPreferenceConstants.PREF_SNAP_TO_GRID, false);
		store.setDefault(IPreferenceConstants.PREF_GRID_SPACING, 12);
	}
}
