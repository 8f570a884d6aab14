package com.zalnono.testona.testgenerator.bdd.preferences;

/**
 * <p>
 * Constant definitions for plug-in preferences.
 * </p>
 */
public class PreferenceConstants {
	/**
	 * Cache size of the BDD generator.
	 */
	public static final String BDD_CACHESIZE = "bddCacheSize";
	/**
	 * Check tuples before generation. This may lead to better results
	 * but costs time.
	 */
	public static final String BDD_CHECK_TUPLE_VALIDITY = "bddCheckTupleVadility";
	
	/**
	 * Test case selection mode: "bestTc" or "useTh".
	 */
	public static final String BDD_TEST_CASE_SELECTION_MODE = "testCaseSelectionMode";
	
	/**
	 * Threshold factor between 0.0 and 1.0, used if BDD_TEST_CASE_SELECTION_MODE == useTh.
	 */
	public static final String BDD_THRESHOLD_FACTOR = "bddThresholdFactor";
}
