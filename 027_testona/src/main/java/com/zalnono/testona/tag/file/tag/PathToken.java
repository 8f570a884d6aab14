/*
 * Holds an absolute and a relative path string in final fields, set once by the constructor.
 */
package com.zalnono.testona.tag.file.tag;

public class PathToken {

	public final String absPath;
	public final String relPath;
	
	public PathToken(String absPath, String relPath) {
		this.absPath = absPath;
		this.relPath = relPath;
	}
}
