/*
 * Immutable holder pairing an absolute path with a relative path string.
 */
package com.zalnono.testona.tag.image.tag;

public class PathToken {
	public final String absPath;
	public final String relPath;

	public PathToken(String absPath, String relPath) {
		this.absPath = absPath;
		this.relPath = relPath;
	}
}
