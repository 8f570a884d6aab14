package com.zalnono.testona.tag.file.tag;

import java.io.IOException;
import java.io.Reader;

/**
 * Scanner for the path list that FileTagImpl.serialize writes: entries <code>[absolutePath;relativePath]</code>
 * that follow each other. In the absolute path a backslash escapes the next character (the serializer
 * escapes ';', '\', '[' and ']'); the relative path is written unescaped and runs up to the closing ']'.
 * Written by hand in the shape of a JFlex scanner: each call of {@link #yylex()} returns the next entry, an
 * empty path as null, and null at the end of the input. Characters outside an entry are skipped, and an
 * entry left open at the end of the input is dropped.
 */
public class Lexer {

	/** Outside an entry. */
	private static final int YYINITIAL = 0;
	/** In the absolute path, after '['. */
	private static final int ABS = 1;
	/** In the relative path, after the first unescaped ';'. */
	private static final int REL = 2;

	private final Reader zzReader;

	public Lexer(Reader in) {
		this.zzReader = in;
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
		while ((c = zzReader.read()) != -1) {
			switch (state) {
			case YYINITIAL:
				if (c == '[') {
					state = ABS;
				}
				break;
			case ABS:
				if (c == '\\') {
					c = zzReader.read();
					if (c == -1) {
						return null;
					}
					abs.append((char) c);
				} else if (c == ';') {
					state = REL;
				} else {
					abs.append((char) c);
				}
				break;
			default:
				if (c == ']') {
					return new PathToken(abs.length() == 0 ? null : abs.toString(), rel.length() == 0 ? null : rel.toString());
				}
				rel.append((char) c);
				break;
			}
		}
		return null;
	}
}
