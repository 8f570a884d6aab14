/*
 * Shows one radio group on a workbench preference page that reads and writes the search selection
 * key in the plugin preference store, starting from the initializer's default when nothing is
 * stored.
 */
package com.zalnono.testona.search.preferences;

import com.zalnono.testona.search.Activator;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for the search
 * 
 */
public class SearchPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	public SearchPreferencePage() {
		super(GRID);
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("Search Preferences");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createFieldEditors() {

		Composite parent = getFieldEditorParent();

		// Each row pairs a button label with the value stored; three columns place the choices
		// side by side in a group box.
		RadioGroupFieldEditor selectionType = new RadioGroupFieldEditor(
				SearchPreferenceConstants.SEARCH_SELECTION, "Selection", 3,
				new String[][] {
						{ "First", SearchPreferenceConstants.VALUE_FIRST },
						{ "All", SearchPreferenceConstants.VALUE_ALL },
						{ "None", SearchPreferenceConstants.VALUE_NONE } },
				parent, true);
		addField(selectionType);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init(IWorkbench workbench) {

	}

}
