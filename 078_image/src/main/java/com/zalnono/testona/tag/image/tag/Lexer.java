package com.zalnono.testona.tag.image.tag;

import java.io.IOException;
import java.io.Reader;

/**
 * Scanner for the value that ImageTagImpl.serialize writes under the key "path": entries
 * <code>[absolutePath;relativePath]</code>, one after the other. In the absolute path a backslash
 * escapes the next character (the serializer escapes ';', '\', '[' and ']'). The relative path is
 * written unescaped, so a ']' in it ends the entry only at the end of the input or before the next
 * '['. Written by hand in the shape of a JFlex scanner: each call of {@link #yylex()} returns the
 * next entry and null at the end of the input. An empty absolute path is read as "" (the section
 * compares it), an empty relative path as null (as a URL leaves it). Characters outside an entry are
 * skipped, and an entry left open at the end of the input is dropped.
 */
public class Lexer {

	/** Outside an entry. */
	private static final int YYINITIAL = 0;
	/** In the absolute path, after '['. */
	private static final int ABS = 1;
	/** In the relative path, after the first unescaped ';'. */
	private static final int REL = 2;

	private final Reader zzReader;
	/** A character read ahead after a ']' in the relative path, or -2 when none is held. */
	private int zzAhead = -2;

	public Lexer(Reader in) {
		this.zzReader = in;
	}

	private int read() throws IOException {
		final int c = zzAhead == -2 ? zzReader.read() : zzAhead;
		zzAhead = -2;
		return c;
	}

	/**
	 * Returns the next path entry of the input.
	 * @return the entry, or null at the end of the input
	 * @throws IOException if the reader fails
	 */
	public PathToken yylex() throws IOException {
		int state = YYINITIAL;
		final StringBuilder abs = new StringBuilder();
		final StringBuilder rel = new StringBuilder();
		int c;
		while ((c = read()) != -1) {
			if (state == YYINITIAL) {
				if (c == '[') {
					state = ABS;
				}
			} else if (state == ABS) {
				if (c == '\\') {
					if ((c = read()) == -1) {
						return null;
					}
					abs.append((char) c);
				} else if (c == ';') {
					state = REL;
				} else {
					abs.append((char) c);
				}
			} else if (c == ']') {
				zzAhead = zzReader.read();
				if (zzAhead == -1 || zzAhead == '[') {
					return new PathToken(abs.toString(), rel.length() == 0 ? null : rel.toString());
				}
				rel.append(']');
			} else {
				rel.append((char) c);
			}
		}
		return null;
	}
}
