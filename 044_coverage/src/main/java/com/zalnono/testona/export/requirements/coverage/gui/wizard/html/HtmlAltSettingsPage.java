/*
 * Persists the user's choice between the stored export settings and the view settings as one
 * boolean, "reqcov_html_viewsettings", in the export plugin's store.
 */
package com.zalnono.testona.export.requirements.coverage.gui.wizard.html;

import com.zalnono.testona.export.requirements.coverage.Activator;
import com.zalnono.testona.export.requirements.coverage.gui.wizard.AltSettingsPage;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Page that allows the user to choose between current persisted settings and settings contained in
 *  table and matrix views
 *
 */
public class HtmlAltSettingsPage extends AltSettingsPage {
	
	private static final String PAGE_NAME = "Requirements Coverage HTML Export";

	protected HtmlAltSettingsPage() {
		super(PAGE_NAME);
	}
	@Override
	public void loadPrefs() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		boolean viewSettings = store.getBoolean("reqcov_html_viewsettings");
		// The two buttons are set as opposites, so exactly one is selected after loading.
		altSettings.setSelection(viewSettings);
		customSettings.setSelection(!viewSettings);
	}
	@Override
	public void savePrefs() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// Only altSettings is saved; customSettings is rebuilt on load as its negation.
		store.setValue("reqcov_html_viewsettings",altSettings.getSelection() );
	}
}
