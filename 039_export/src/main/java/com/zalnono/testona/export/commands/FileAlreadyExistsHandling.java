/*
 * Lists the three ways an export reacts to an existing output file, and maps configuration strings
 * to them by constant name, ignoring case.
 */
package com.zalnono.testona.export.commands;

/**
 * Contains the possible values for the property
 * FileAlreadyExistsHandling.
 * 
 *
 */
public enum FileAlreadyExistsHandling {
	Skip,
	Ask,
	Overwrite;
	
	public static boolean contains(final String value) {
		for (FileAlreadyExistsHandling elem : FileAlreadyExistsHandling.values()) {
			if (elem.toString().equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}
	
	public static FileAlreadyExistsHandling parse(final String value) {
		for (FileAlreadyExistsHandling elem : FileAlreadyExistsHandling.values()) {
			if (elem.toString().equalsIgnoreCase(value)) {
				return elem;
			}
		}
		// Unknown or null input ends here, so callers can test with contains first; for example,
		// "ask" parses to Ask.
		throw new IllegalArgumentException(
				new StringBuilder("'").append(value)
				.append("' is not a value of ")
				.append(FileAlreadyExistsHandling.class.getSimpleName())
				.append(".").toString());
	}
}
