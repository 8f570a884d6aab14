/*
 * Shows a preference page with a single checkbox that turns the consistency checker on or off,
 * backed by the shared FileHandlingPreferences instance. createContents builds the widgets and
 * then calls load(), which copies the stored flag into the checkbox, so load only works once the
 * button exists. Apply and OK write the checkbox back through setValidationEnabled. Defaults first
 * resets the store and then reloads the checkbox from it.
 */
package com.zalnono.testona.ui.preferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class FileHandlingPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * This is the same singleton that save() writes through INSTANCE, so reads and writes go to
	 * one store.
	 */
	private final FileHandlingPreferences pref = FileHandlingPreferences.INSTANCE;
	private Button enableTestonaValidationButton;

	public FileHandlingPreferencePage() {
		super();
	}

	@Override
	public void init(IWorkbench workbench) {
	}

	/**
	 * Creates the widgets for this preference page
	 */
	@Override
	protected Control createContents(Composite parent) {
		Composite comp = new Composite(parent, SWT.None);
		comp.setLayout(new GridLayout(1, false));

		GridData layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalAlignment = GridData.FILL;

		// group
		{
			Group group = new Group(comp, SWT.None);
			group.setLayout(new GridLayout(1, false));
			group.setLayoutData(layoutData);
			group.setText("Validation");
			
			{
				// A fresh GridData is needed here because SWT layout data must not be shared
				// between controls, and the earlier one already belongs to the group.
				layoutData = new GridData();
				layoutData.grabExcessHorizontalSpace = true;
				layoutData.horizontalAlignment = GridData.FILL;
				
				enableTestonaValidationButton = new Button(group, SWT.CHECK);
				enableTestonaValidationButton.setText("Enable Consistency Checker");
				enableTestonaValidationButton.setLayoutData(layoutData);
			}
		}

		// Must come after the button is created, because load() sets its selection.
		load();
		
		return comp;
	}

	private void load() {
		// The value comes from the store's boolean entry and is auto-unboxed by setSelection.
		Boolean enabled = pref.get(FileHandlingPreferences.TESTONA_VALIDATION_ENABLED);
		enableTestonaValidationButton.setSelection(enabled);
	}

	@Override
	protected void performDefaults() {
		// The store is reset before load() so the checkbox shows the default, which is true for
		// this key.
		pref.restoreDefaults();
		load();
		super.performDefaults();
	}

	@Override
	protected void performApply() {
		save();
		super.performApply();
	}

	@Override
	public boolean performOk() {
		save();
		return true;
	}
	
	private void save() {
		// Going through setValidationEnabled rather than a plain set also fires the property
		// change to listeners.
		FileHandlingPreferences.INSTANCE.setValidationEnabled(enableTestonaValidationButton.getSelection());
	}
}
