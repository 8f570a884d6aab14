/*
 * String constants for the import options; ImportOptionProp defaults to OVERWRITE_ALL, and the
 * importer compares values against these with equals.
 */
package com.zalnono.testona.imports.codegen.configpoperties;

public class CodeGenSpecImportOption {
	public static final String OVERWRITE_ALL = "all existing relevant Tags";
	public static final String OVERWRITE_MISSING = "only missing/corrupt Tags";
	public static final String OVERWRITE_SELECTED = "only selected Tags";
}
