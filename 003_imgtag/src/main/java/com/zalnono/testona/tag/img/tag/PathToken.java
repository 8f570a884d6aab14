/*
 * Immutable pair of absolute and relative path strings for one lexed entry.
 */
package com.zalnono.testona.tag.img.tag;

public class PathToken {
  public final String absPath;
  public final String relPath;
  
  public PathToken(String absPath, String relPath) {
    this.absPath = absPath;
    this.relPath = relPath;
  }
}
