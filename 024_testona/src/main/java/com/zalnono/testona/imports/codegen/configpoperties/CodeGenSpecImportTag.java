/*
 * String constants for the five code-generation tag types: Code, plus GlobalPre, GlobalPost,
 * EachPre and EachPost.
 */
package com.zalnono.testona.imports.codegen.configpoperties;

public class CodeGenSpecImportTag {
	public static final String CODE_TAG = "Code";
	public static final String GLOBAL_PRE_TAG = "GlobalPre";
	public static final String GLOBAL_POST_TAG = "GlobalPost";
	public static final String EACH_PRE_TAG = "EachPre";
	public static final String EACH_POST_TAG = "EachPost";
}
