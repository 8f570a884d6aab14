/*
 * Reuses the GMF printing preference page, changing only the store it reads and writes: the
 * diagram editor plugin's store.
 */
package com.zalnono.testona.preferences;

import com.zalnono.testona.part.TestonaDiagramEditorPlugin;

import org.eclipse.gmf.runtime.diagram.ui.preferences.PrintingPreferencePage;

public class DiagramPrintingPreferencePage
    extends PrintingPreferencePage
{

    public DiagramPrintingPreferencePage()
    {
        setPreferenceStore(TestonaDiagramEditorPlugin.getInstance().getPreferenceStore());
    }
}
