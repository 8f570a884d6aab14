package com.zalnono.testona.search.preferences;

/**
 * Values are stored as strings under SEARCH_SELECTION in the search plug-in's preference store.
 */
public class SearchPreferenceConstants {

	/**
	 * Select none from the search result
	 */
	public static final String VALUE_NONE = "Value.None";
	/**
	 * Select all from the search result
	 */
	public static final String VALUE_ALL = "Value.All";
	/**
	 * Select the first from the search result
	 */
	public static final String VALUE_FIRST = "Value.First";

	/**
	 * Key for the selection type
	 */
	public static final String SEARCH_SELECTION = "Search.Selection";

}
