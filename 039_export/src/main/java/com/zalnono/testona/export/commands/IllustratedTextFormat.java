/*
 * Lists the text formats an illustrated export can produce, and converts strings to them ignoring
 * case.
 */
package com.zalnono.testona.export.commands;

/**
 * Contains the possible values for the property
 * IllustratedTextFormat.
 * 
 *
 */
public enum IllustratedTextFormat {
	HTML,
	PDF,
	RTF;
	
	public static boolean contains(String s) {
		for (IllustratedTextFormat elem : IllustratedTextFormat.values()) {
			// Unlike parse, this calls equalsIgnoreCase on s itself, so a null s throws
			// NullPointerException instead of returning false.
			if (s.equalsIgnoreCase(elem.toString())) {
				return true;
			}
		}
		return false;
	}
	
	public static IllustratedTextFormat parse(String s) {
		for (IllustratedTextFormat elem : IllustratedTextFormat.values()) {
			if (elem.toString().equalsIgnoreCase(s)) {
				return elem;
			}
		}
		throw new IllegalArgumentException("'" + s + "' is not a valid IllustratedTextFormat.");
	}
}
