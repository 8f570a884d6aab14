/*
 * Preference page that edits the port and autostart values in the same store that the initializer
 * fills and that Activator and Server read. A new port therefore takes effect at the next server
 * start.
 */
package com.zalnono.testona.server.preferences;

import com.zalnono.testona.server.Activator;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ServerPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	public ServerPreferencePage() {
		super(GRID);
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
	}

	@Override
	protected void createFieldEditors() {
		Composite parentComposite = getFieldEditorParent();
		IntegerFieldEditor cacheEditor = new IntegerFieldEditor(
				ServerPreferencesConstants.ServerPortPrefName, "Port", parentComposite);
		// An entry outside 0 to 65535, the TCP port range, marks the field invalid, so the page
		// does not store it.
		cacheEditor.setValidRange(0, 65535);
		addField(cacheEditor);

		addField(new BooleanFieldEditor(
				ServerPreferencesConstants.ServerAutoStart, "Autostart TESTONA Server",
				parentComposite));
	}

	@Override
	public void init(IWorkbench workbench) {
	}
}
