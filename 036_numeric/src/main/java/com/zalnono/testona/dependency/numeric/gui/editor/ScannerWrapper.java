/*
 * Exposes a plain string as an ICharacterScanner so rules can run on text outside a document, and
 * offers helpers that return the string's tail.
 */
package com.zalnono.testona.dependency.numeric.gui.editor;

import org.eclipse.jface.text.rules.ICharacterScanner;

public class ScannerWrapper implements ICharacterScanner {
	private static final char[][] LINE_DELIMITERS = {};
	private static final String EMPTY = "";
	private final char[] chars;
	
	/**
	 * Index of the last character read. Starting at -1 makes the first read return chars[0].
	 */
	private int index;
	
	ScannerWrapper(String input) {
		chars = input.toCharArray();
		index = -1;
	}

	@Override
	public char[][] getLegalLineDelimiters() {
		return LINE_DELIMITERS;
	}

	@Override
	public int getColumn() {
		return 0;// noop
	}

	@Override
	public int read() {
		index++;
		// index still advances past the end, so a following unread steps back to the last
		// character.
		return index < chars.length ? chars[index] : ICharacterScanner.EOF;
	}

	@Override
	public void unread() {
		index--;
	}
	
	void setTokenOffset(int offset) {
		index = offset - 1;
	}

	public int getTokenOffset() {
		return index;
	}

	public String getSubstring(int offset, int length) {
		return String.valueOf(chars, offset, length);
	}
	
	public String getEndingByBlank() {
		int start;
		for (start = chars.length - 1; start >= 0; start--) {
			// Finds the last ignorable character. If there is none, start ends at 0 and the whole
			// string is returned.
			if (NumericRule.ignoreChar(chars[start])) { break; }
		}
		start++;
		return String.valueOf(chars, start, chars.length - start);
	}
	
	public String getEndingByToken() {
		if (index >= chars.length) { return EMPTY; }
		return String.valueOf(chars, index + 1, chars.length - index - 1);
	}
}
