package com.zalnono.testona.imports;

/**
 * Contains the possible values for the property
 * FileAlreadyExistsHandling: what an importer does when its output file
 * already exists.
 */
public enum FileAlreadyExistsHandling {
	/** Ask the user before the file is overwritten. */
	Ask,
	/** Do not import if the file exists. */
	Cancel,
	/** Add the imported content to the existing file. */
	ImportIntoFile,
	/** Replace the existing file. */
	Overwrite;

	/**
	 * Tells whether the value is the name of a constant, as {@link #valueOf(String)} reads it.
	 */
	public static boolean contains(final String value) {
		for (FileAlreadyExistsHandling elem : FileAlreadyExistsHandling.values()) {
			if (elem.toString().equals(value)) {
				return true;
			}
		}
		return false;
	}
}
