/*
 * Registers the default values of the Excel export settings in the plugin's preference store, and
 * can reset the saved values back to those defaults. The Eclipse preference runtime runs
 * initializeDefaultPreferences on this AbstractPreferenceInitializer subclass. restoreDefaults
 * depends on that having happened, because setToDefault falls back to whatever default is
 * registered. Both methods take their keys from ExcelPreferences and cover the same nine keys.
 */
package com.zalnono.testona.export.requirements.coverage.preferences.excel;

import com.zalnono.testona.export.requirements.coverage.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * {@inheritDoc}
 * 
 * Class used to initialize default preference values for the excel export.
 * 
 */
public class ExcelPreferenceInitilizer extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
		// The HTML export uses this same store, and the reqcov_excel_ key prefix keeps the two
		// sets apart.
		IPreferenceStore pstore = Activator.getDefault().getPreferenceStore();
		// setDefault only changes the default layer, so a value the user has already saved stays
		// in effect. The folder default is the user.home system property, read when
		// ExcelPreferences is loaded.
		pstore.setDefault(ExcelPreferences.ID_REQCOV_EXCEL_FOLDER,
				ExcelPreferences.DEFAULT_REQCOV_EXCEL_FOLDER);
		// The int and boolean constants select the matching setDefault overload, so readers must
		// use getInt or getBoolean for these keys. For example, the X grouping default reads back
		// as 81 through getInt.
		pstore.setDefault(ExcelPreferences.ID_REQCOV_EXCEL_VERSION,
				ExcelPreferences.DEFAULT_REQCOV_EXCEL_VERSION);
		pstore.setDefault(ExcelPreferences.ID_REQCOV_EXCEL_YHEADERSIZE,
				ExcelPreferences.DEFAULT_REQCOV_EXCEL_YHEADERSIZE);
		pstore.setDefault(ExcelPreferences.ID_REQCOV_EXCEL_XGROUP,
				ExcelPreferences.DEFAULT_REQCOV_EXCEL_XGROUP);
		pstore.setDefault(ExcelPreferences.ID_REQCOV_EXCEL_YGROUP,
				ExcelPreferences.DEFAULT_REQCOV_EXCEL_YGROUP);
		pstore.setDefault(ExcelPreferences.ID_REQCOV_EXCEL_AUTOOPEN,
				ExcelPreferences.DEFAULT_REQCOV_EXCEL_AUTOOPEN);
		pstore.setDefault(ExcelPreferences.ID_REQCOV_EXCEL_VIEWSETTINGS,
				ExcelPreferences.DEFAULT_REQCOV_EXCEL_VIEWSETTINGS);
		pstore.setDefault(ExcelPreferences.ID_REQCOV_EXCEL_BINDALL,
				ExcelPreferences.DEFAULT_REQCOV_EXCEL_BINDALL);
		pstore.setDefault(ExcelPreferences.ID_REQCOV_EXCEL_STATISTICS,
				ExcelPreferences.DEFAULT_REQCOV_EXCEL_STATISTICS);
	}

	/**
	 * Removes the user's saved values so that each Excel key reads its registered default again.
	 * The keys are independent, so the order of the calls has no effect.
	 */
	public static void restoreDefaults() {
		IPreferenceStore pstore = Activator.getDefault().getPreferenceStore();
		pstore.setToDefault(ExcelPreferences.ID_REQCOV_EXCEL_AUTOOPEN);
		pstore.setToDefault(ExcelPreferences.ID_REQCOV_EXCEL_BINDALL);
		pstore.setToDefault(ExcelPreferences.ID_REQCOV_EXCEL_FOLDER);
		pstore.setToDefault(ExcelPreferences.ID_REQCOV_EXCEL_VERSION);
		pstore.setToDefault(ExcelPreferences.ID_REQCOV_EXCEL_VIEWSETTINGS);
		pstore.setToDefault(ExcelPreferences.ID_REQCOV_EXCEL_XGROUP);
		pstore.setToDefault(ExcelPreferences.ID_REQCOV_EXCEL_YGROUP);
		pstore.setToDefault(ExcelPreferences.ID_REQCOV_EXCEL_YHEADERSIZE);
		pstore.setToDefault(ExcelPreferences.ID_REQCOV_EXCEL_STATISTICS);
	}
}
