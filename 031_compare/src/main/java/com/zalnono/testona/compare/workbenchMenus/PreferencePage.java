/*
 * Preference page that keeps the comparison's matching settings in the plug-in preference store.
 * The radio group saves one strategy value under the MATCHING_STRATEGY key, and a checkbox saves a
 * boolean under the MATCHING_WITH_NAME key. DefaultPreferences supplies the initial strategy.
 */
package com.zalnono.testona.compare.workbenchMenus;

import com.zalnono.testona.compare.Activator;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class PreferencePage 
	extends FieldEditorPreferencePage
	implements IWorkbenchPreferencePage {
	
	public static final String MATCHING_WITH_ID = "MATCHING_WITH_ID";
	/**
	 * This is not a radio value; it serves as the key of the boolean checkbox below.
	 */
	public static final String MATCHING_WITH_NAME = "MATCHING_WITH_NAME";
	public static final String MATCHING_WITH_PROXIMITY = 
			"MATCHING_WITH_PROXIMITY";
	public static final String MATCHING_WITH_ID_AND_PROXIMITY = 
			"MATCHING_WITH_ID_AND_PROXIMITY";

	/**
	 * This is a key, not a value; DefaultPreferences writes its default under the same key.
	 */
	public static final String MATCHING_STRATEGY = "How to match";

    public PreferencePage() {
        super(GRID);
    }

    public void init(IWorkbench workbench) {
        // The field editors load and save their values through this store.
        setPreferenceStore(Activator.getDefault().getPreferenceStore());
    }

    /**
     * Each radio row pairs its visible label with the value that is saved when it is selected, and
     * the 1 lays the buttons out in a single column.
     */
    @Override
    protected void createFieldEditors() {
        // RadioButtons
        addField(
                new RadioGroupFieldEditor(
                        MATCHING_STRATEGY,
                        "Choose the Matching Strategy",
                        1,
                        new String[][] {
                                { "&Match per Identifier and Proximity", 
                                  MATCHING_WITH_ID_AND_PROXIMITY },
                                { "&Match per Identifier", 
                                  MATCHING_WITH_ID },
                                { "&Match per Proximity", 
                                  MATCHING_WITH_PROXIMITY}
                        }, getFieldEditorParent()));
        Text text = new Text(getFieldEditorParent(), SWT.NONE);
        text.setEnabled(false);
        // Boolean Field Editor
        addField( new BooleanFieldEditor( 
        		PreferencePage.MATCHING_WITH_NAME, 
        		"&Use Name for Identifier", 
        		getFieldEditorParent()));
    }  
    
}
