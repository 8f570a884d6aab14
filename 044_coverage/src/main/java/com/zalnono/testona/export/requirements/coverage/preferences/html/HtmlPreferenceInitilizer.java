/*
 * Registers the default values of the HTML export settings in the plugin's preference store, and
 * can reset the saved values back to those defaults. The Eclipse preference runtime runs
 * initializeDefaultPreferences on this initializer. The static restoreDefaults then makes every
 * key fall back to the default registered here. Keys and defaults come from HtmlPreferences, and
 * both methods cover the same ten keys.
 */
package com.zalnono.testona.export.requirements.coverage.preferences.html;

import com.zalnono.testona.export.requirements.coverage.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * {@inheritDoc}
 * 
 * Class used to initialize default preference values for the HTML export.
 * 
 */
public class HtmlPreferenceInitilizer extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
		// This is the same store the Excel settings use, and the reqcov_html_ prefix keeps those
		// keys from clashing with them.
		IPreferenceStore pstore = Activator.getDefault().getPreferenceStore();
		// The default CSS is the whole stylesheet text that generateCSS builds from four hex
		// colours, with the leading # added inside it. A CSS value the user has saved replaces
		// that entire string rather than individual colours.
		pstore.setDefault(HtmlPreferences.ID_REQCOV_HTML_CSS,
				HtmlPreferences.DEFAULT_REQCOV_HTML_CSS);
		pstore.setDefault(HtmlPreferences.ID_REQCOV_HTML_FOLDER,
				HtmlPreferences.DEFAULT_REQCOV_HTML_FOLDER);
		// Links are shown with tips by default and unlinked items are not, because the linked
		// default is true and the unlinked default is false.
		pstore.setDefault(HtmlPreferences.ID_REQCOV_HTML_TIPLINKED,
				HtmlPreferences.DEFAULT_REQCOV_HTML_TIPLINKED);
		pstore.setDefault(HtmlPreferences.ID_REQCOV_HTML_TIPUNLINKED,
				HtmlPreferences.DEFAULT_REQCOV_HTML_TIPUNLINKED);
		pstore.setDefault(HtmlPreferences.ID_REQCOV_HTML_XGROUP,
				HtmlPreferences.DEFAULT_REQCOV_HTML_XGROUP);
		pstore.setDefault(HtmlPreferences.ID_REQCOV_HTML_YGROUP,
				HtmlPreferences.DEFAULT_REQCOV_HTML_YGROUP);
		pstore.setDefault(HtmlPreferences.ID_REQCOV_HTML_AUTOOPEN,
				HtmlPreferences.DEFAULT_REQCOV_HTML_AUTOOPEN);
		pstore.setDefault(HtmlPreferences.ID_REQCOV_HTML_VIEWSETTINGS,
				HtmlPreferences.DEFAULT_REQCOV_HTML_VIEWSETTINGS);
		pstore.setDefault(HtmlPreferences.ID_REQCOV_HTML_BINDALL,
				HtmlPreferences.DEFAULT_REQCOV_HTML_BINDALL);
		pstore.setDefault(HtmlPreferences.ID_REQCOV_HTML_STATISTICS,
				HtmlPreferences.DEFAULT_REQCOV_HTML_STATISTICS);
	}

	/**
	 * Clears every saved HTML export value, including a custom CSS string, so that reads return
	 * the defaults registered above.
	 */
	public static void restoreDefaults() {
		IPreferenceStore pstore = Activator.getDefault().getPreferenceStore();
		pstore.setToDefault(HtmlPreferences.ID_REQCOV_HTML_AUTOOPEN);
		pstore.setToDefault(HtmlPreferences.ID_REQCOV_HTML_BINDALL);
		pstore.setToDefault(HtmlPreferences.ID_REQCOV_HTML_CSS);
		pstore.setToDefault(HtmlPreferences.ID_REQCOV_HTML_FOLDER);
		pstore.setToDefault(HtmlPreferences.ID_REQCOV_HTML_STATISTICS);
		pstore.setToDefault(HtmlPreferences.ID_REQCOV_HTML_TIPLINKED);
		pstore.setToDefault(HtmlPreferences.ID_REQCOV_HTML_TIPUNLINKED);
		pstore.setToDefault(HtmlPreferences.ID_REQCOV_HTML_VIEWSETTINGS);
		pstore.setToDefault(HtmlPreferences.ID_REQCOV_HTML_XGROUP);
		pstore.setToDefault(HtmlPreferences.ID_REQCOV_HTML_YGROUP);
	}
}
