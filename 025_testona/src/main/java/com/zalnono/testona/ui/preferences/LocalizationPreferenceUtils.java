package com.zalnono.testona.ui.preferences;

import com.zalnono.testona.Activator;

import java.text.Collator;
import java.util.Locale;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * A utility class to obtain and update Localization settings. The preferences
 * and defaults are retrieved from the plugin's preference file, @see
 * #getStore(), and uncached.
 * 
 */
public class LocalizationPreferenceUtils {

	/**
	 * English has no country, so the stored country default is "".
	 */
	static final Locale DEFAULT_LOCALE = Locale.ENGLISH;
	/*
	 * @see #getStrength()
	 */
	static final int DEFAULT_STRENGTH = Collator.SECONDARY;

	static final String LANG_KEY = "localization.sort.language";
	static final String COUNTRY_KEY = "localization.sort.country";
	static final String SORT_STRENGTH = "localization.sort.strength";

	/**
	 * Get the Preferences Store of the Activator.
	 * 
	 * @return IPreferenceStore the store holding our preferences
	 */
	static final IPreferenceStore getStore() {
		// Nothing is cached; every getter and setter goes to the store, so changes are visible at
		// once.
		return Activator.getDefault().getPreferenceStore();
	}

	/**
	 * Obtain the current Localization from the plugins {@link IPreferenceStore}
	 * .
	 * 
	 * @return a Locale built from the stored language and country preferences
	 */
	public static final Locale getLocale() {
		return getLocale(getStore());
	}

	/**
	 * Obtain the current Localization from a given {@link IPreferenceStore}.
	 * 
	 * @return a Locale built from the stored language and country preferences
	 */
	public static final Locale getLocale(IPreferenceStore store) {
		// If a key has neither a value nor a default, getString returns "", which gives a Locale
		// with an empty language or country.
		Locale loc = new Locale(store.getString(LANG_KEY),
				store.getString(COUNTRY_KEY));
		return loc;
	}

	/**
	 * Obtain the current Sort Strength setting from the plugin's
	 * {@link IPreferenceStore}.
	 * 
	 * @return int an integer representing the current sort Strength setting
	 */
	public static int getStrength() {
		return getStrength(getStore());
	}

	/**
	 * Obtain the current Sort Strength setting from a given
	 * {@link IPreferenceStore}.
	 * 
	 * @return int an integer representing the current sort Strength setting
	 */
	public static final int getStrength(IPreferenceStore store) {
		// getInt returns 0 when neither a value nor a default is set, and 0 is Collator.PRIMARY,
		// not DEFAULT_STRENGTH.
		return store.getInt(SORT_STRENGTH);
	}

	/**
	 * Reset the plugin's localization preferences to their default values.
	 */
	public static final void initializeDefaults() {
		initializeDefaults(getStore());
	}

	/**
	 * Reset the localization preferences of a given {@link IPreferenceStore}
	 * to their default values.
	 */
	public static final void initializeDefaults(IPreferenceStore store) {
		// setValue writes current values and leaves the default layer as the initializer set it.
		store.setValue(LANG_KEY, DEFAULT_LOCALE.getLanguage());
		store.setValue(COUNTRY_KEY, DEFAULT_LOCALE.getCountry());
		store.setValue(SORT_STRENGTH, DEFAULT_STRENGTH);
	}

	/**
	 * Set the preferred localization from the language and country settings of
	 * this Locale parameter.
	 */
	public static void setLocale(Locale locale) {
		IPreferenceStore store = getStore();
		// Only language and country are kept. Any variant or script of the given locale is
		// dropped.
		store.setValue(LANG_KEY, locale.getLanguage());
		store.setValue(COUNTRY_KEY, locale.getCountry());
	}

	/**
	 * Set the preferred sort strength for localized comparison.
	 */
	public static void setStrength(int strength) {
		// The value is not range checked, and an unknown value leaves the strength combo with no
		// selection.
		getStore().setValue(SORT_STRENGTH, strength);
	}

}
