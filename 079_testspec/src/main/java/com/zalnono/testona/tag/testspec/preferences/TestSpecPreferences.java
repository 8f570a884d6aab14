/*
 * Preference keys and their default values for the test-spec plug-in, kept as constants so the
 * initializer and the readers of the store use the same names.
 */
package com.zalnono.testona.tag.testspec.preferences;

public final class TestSpecPreferences {
	
	private TestSpecPreferences() {
		// no instances
	}	

	/**
	 * Each colour default is a comma-separated red,green,blue string.
	 */
	public static final String DEFAULT_COMPOSITION_COLOR = "0,128,128";
	public static final String DEFAULT_CLASSIFICATION_COLOR = "0,0,128";
	/**
	 * Unlike the other colour strings, this one has spaces after the commas.
	 */
	public static final String DARKMODE_CLASSIFICATION_COLOR = "75, 169, 200";
	public static final String DEFAULT_CLASS_COLOR = "0,0,255";
	public static final String DEFAULT_DELIM_COLOR = "128,128,128";
	/**
	 * Both display toggles start enabled.
	 */
	public static final boolean DEFAULT_SHOW_COMPOSITIONS = true;
	public static final boolean DEFAULT_SHOW_ROOTNODE = true;
	/**
	 * Each ID_ key pairs with the default of the same suffix, except the dark-mode key, whose
	 * default is DARKMODE_CLASSIFICATION_COLOR.
	 */
	public static final String ID_COMPOSITION_COLOR = "testspec_composition_color";
	public static final String ID_DARKMODE_CLASSIFICATION_COLOR = "testspec_darkmode_classification_color";	
	public static final String ID_CLASSIFICATION_COLOR = "testspec_classification_color";
	public static final String ID_CLASS_COLOR = "testspec_class_color";
	public static final String ID_DELIM_COLOR = "testspec_delim_color";
	public static final String ID_SHOW_COMPOSITIONS = "testspec_show_compositions";
	public static final String ID_SHOW_ROOTNODE = "testspec_show_rootnode";
}
