/*
 * Preference page that shows a heading with no choices, then one free-text field. The field is
 * stored under the REQUIREMENT_MAPPING key in the plug-in's preference store.
 */
package com.zalnono.shared.database.ui.preferences;

import com.zalnono.shared.database.ui.Activator;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class RequirementAttributePreferencePage extends
		FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public static final String REQUIREMENT_MAPPING_DEFAULT = "Requirement, Summary, Description";
	public static final String REQUIREMENT_MAPPING = "REQUIREMENT_MAPPING";
	public static final String REQUIREMENT_MAPPING_TEXT = "Check if requirement field exists, in the following"
			+ " order:";

	public RequirementAttributePreferencePage() {
		// FLAT lays out each field editor as its own component.
		super(FLAT);
	}

	@Override
	public void init(IWorkbench workbench) {
		// The field editors on this page load and store their values through this store.
		this.setPreferenceStore(Activator.getDefault().getPreferenceStore());
	}

	@Override
	protected void createFieldEditors() {
		// With an empty choices array, this editor contributes only its label, which acts as a
		// heading for the text field below.
		addField(new RadioGroupFieldEditor("", REQUIREMENT_MAPPING_TEXT, 1,
				new String[][] {}, this.getFieldEditorParent()));
		// UNLIMITED lets the field hold text of any length, and the empty label leaves the heading
		// above to describe it.
		StringFieldEditor pref = new StringFieldEditor(REQUIREMENT_MAPPING, "",
				StringFieldEditor.UNLIMITED, 1, this.getFieldEditorParent());
		addField(pref);
	}

}
