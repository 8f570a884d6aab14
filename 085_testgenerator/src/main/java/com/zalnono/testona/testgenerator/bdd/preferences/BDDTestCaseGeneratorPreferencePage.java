/*
 * Shows a preference page that edits the BDD generator settings in the plug-in activator's
 * preference store: cache size, tuple checking before generation, test case selection mode and a
 * threshold factor. Each field editor is bound to a key from PreferenceConstants, so the generator
 * reads values saved here under those keys.
 */
package com.zalnono.testona.testgenerator.bdd.preferences;

import com.zalnono.testona.testgenerator.bdd.Activator;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * <p>
 * This class defines the preferences that the user can set for the generator.
 * </p>
 */
public class BDDTestCaseGeneratorPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	StringFieldEditor thresholdEditor;
	
	public BDDTestCaseGeneratorPreferencePage() {
		super(GRID);
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("Test Case Generator Preferences");
	}

	public void createFieldEditors() {
		IntegerFieldEditor cacheEditor=new IntegerFieldEditor(PreferenceConstants.BDD_CACHESIZE, "&Cache Size:", getFieldEditorParent()); 
		// Cache sizes below 1000 are rejected, and the upper bound is the largest int.
		cacheEditor.setValidRange(1000, Integer.MAX_VALUE);
		addField(cacheEditor);
		addField(new BooleanFieldEditor(PreferenceConstants.BDD_CHECK_TUPLE_VALIDITY, "&Check Tuples before Generation (improves results by the cost of time)", getFieldEditorParent()));
		// In each label/value pair the second string is what gets stored under the selection-mode
		// key, so the store holds either "bestTc" or "useTh".
		addField(new RadioGroupFieldEditor(PreferenceConstants.BDD_TEST_CASE_SELECTION_MODE, "&Test Case Selection mode:", 1, new String[][] {{"Best Testcase only","bestTc"},{"&Select more by Threshhold","useTh"}}, getFieldEditorParent()));
		thresholdEditor= new StringFieldEditor(PreferenceConstants.BDD_THRESHOLD_FACTOR, "T&hreshold:", StringFieldEditor.UNLIMITED,0, getFieldEditorParent()) {
			
			@Override
			protected boolean doCheckState() {
				if (!super.doCheckState())
					return false;
				try {
					float val=Float.parseFloat(this.getStringValue());
					if (val<=0 || val>1)
						return false;
					
				} catch (Exception e) {
					return false;
				}
				return true;
			}
		};
		thresholdEditor.setErrorMessage("Threshold must be a value between 0.0 and 1.0");
		
		
		addField(thresholdEditor);
	}

	public void init(IWorkbench workbench) {
	}
	
}
