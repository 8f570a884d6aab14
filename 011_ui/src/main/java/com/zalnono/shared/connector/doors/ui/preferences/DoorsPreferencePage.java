package com.zalnono.shared.connector.doors.ui.preferences;

import com.zalnono.shared.connector.doors.Activator;
import com.zalnono.shared.connector.doors.preferences.DoorsPreferenceInitializer;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The Doors Preference Page: how long the connector waits for the DOORS client to start. The value is kept in the
 * preference store of the DOORS connector plug-in, where the connector reads it.
 */
public class DoorsPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public DoorsPreferencePage() {
		super(GRID);
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
	}

	@Override
	protected void createFieldEditors() {
		IntegerFieldEditor timeout = new IntegerFieldEditor(DoorsPreferenceInitializer.CLIENT_TIMEOUT,
				"Client start timeout (ms):", getFieldEditorParent());
		timeout.setValidRange(1, Integer.MAX_VALUE);
		addField(timeout);
	}

	@Override
	public void init(IWorkbench workbench) {
	}
}
