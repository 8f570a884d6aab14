/*
 * Reuses the GMF rulers and grid preference page, changing only its store to the diagram editor
 * plugin's preference store.
 */
package com.zalnono.testona.preferences;

import com.zalnono.testona.part.TestonaDiagramEditorPlugin;

import org.eclipse.gmf.runtime.diagram.ui.preferences.RulerGridPreferencePage;

public class DiagramRulersAndGridPreferencePage
	extends 
        RulerGridPreferencePage
{
    
	public DiagramRulersAndGridPreferencePage()
	{
	    setPreferenceStore(TestonaDiagramEditorPlugin.getInstance().getPreferenceStore());
	}
}
