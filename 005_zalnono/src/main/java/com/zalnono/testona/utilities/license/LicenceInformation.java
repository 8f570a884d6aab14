/*
 * Holds the constants for licence checkouts: the version parts and the feature names.
 */
package com.zalnono.testona.utilities.license;

public class LicenceInformation {

	/**
	 * LicenseActivator joins these as MAJOR + "." + MINOR, giving "2026.0811", the minimum version
	 * passed to checkout.
	 */
	public static final String MAJOR = "2026";
	public static final String MINOR = "0811";

	/**
	 * Testona Features:
	 */
	public static final String TESTONA_LIGHT = "TESTONA_LIGHT";
	/**
	 * Each of these strings is a feature name that can be passed to checkout.
	 */
	public static final String TESTONA_MLE = "TESTONA_MLE";
	public static final String TESTONA_EXP = "TESTONA_EXP";
	public static final String TESTONA_PRO = "TESTONA_PRO";
	public static final String TESTONA_ENT = "TESTONA_ENT";
	public static final String TESTONA_MLI = "TESTONA_MLI";
	public static final String TESTONA_AUI = "TESTONA_AUI";
	public static final String TESTONA_DOORS = "TESTONA_DOORS";
	public static final String TESTONA_DOORS_ADV = "TESTONA_DOORS_ADV";
	public static final String TESTONA_QC = "TESTONA_QC";
	public static final String TESTONA_QC_ADV = "TESTONA_QC_ADV";
	public static final String TESTONA_JIRA = "TESTONA_JIRA";
}
