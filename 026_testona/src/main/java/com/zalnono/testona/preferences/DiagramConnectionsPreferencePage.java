package com.zalnono.testona.preferences;

import com.zalnono.testona.part.TestonaDiagramEditorPlugin;

import org.eclipse.gmf.runtime.diagram.ui.preferences.ConnectionsPreferencePage;

/**
 * @generated
 */
public class DiagramConnectionsPreferencePage extends ConnectionsPreferencePage {

	/**
	 * @generated
	 */
	public DiagramConnectionsPreferencePage() {
		setPreferenceStore(TestonaDiagramEditorPlugin.getInstance().getPreferenceStore());
	}

}
