/*
 * Stand-in for the IBM DOORS 9 client, not part of the program: the rich text of Text attributes. DOORS hands
 * out Text values as RTF; the stand-in keeps them as plain text and converts on the way out and in.
 */
package com.zalnono.stubs.doorsclient;

/**
 * Plain text to RTF and back.
 */
final class Rtf {

	private Rtf() {
	}

	/** The text as an RTF document, one paragraph per line. */
	static String fromPlain(final String text) {
		final StringBuilder sb = new StringBuilder("{\\rtf1\\ansi\\ansicpg1252\\deff0{\\fonttbl{\\f0\\fswiss Arial;}}\\f0\\fs20 ");
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			if (c == '\\' || c == '{' || c == '}') {
				sb.append('\\').append(c);
			} else if (c == '\n') {
				sb.append("\\par\n");
			} else if (c == '\r') {
				continue;
			} else if (c > 127) {
				sb.append("\\u").append((int) (short) c).append('?');
			} else {
				sb.append(c);
			}
		}
		return sb.append('}').toString();
	}

	static boolean isRtf(final String value) {
		return value.startsWith("{\\rtf");
	}

	/** The text of an RTF document: groups that are not text (font table, ...) are skipped. */
	static String toPlain(final String rtf) {
		final StringBuilder sb = new StringBuilder();
		int depth = 0;
		int skipFrom = Integer.MAX_VALUE;
		int i = 0;
		while (i < rtf.length()) {
			final char c = rtf.charAt(i);
			if (c == '{') {
				depth++;
				i++;
			} else if (c == '}') {
				if (depth == skipFrom) {
					skipFrom = Integer.MAX_VALUE;
				}
				depth--;
				i++;
			} else if (c == '\\') {
				i++;
				if (i >= rtf.length()) {
					break;
				}
				final char next = rtf.charAt(i);
				if (next == '\\' || next == '{' || next == '}') {
					emit(sb, next, depth, skipFrom);
					i++;
				} else if (next == '\'') {
					emit(sb, (char) Integer.parseInt(rtf.substring(i + 1, i + 3), 16), depth, skipFrom);
					i += 3;
				} else if (next == '*') {
					skipFrom = Math.min(skipFrom, depth);
					i++;
				} else {
					// control word with optional numeric parameter and one delimiting space
					int end = i;
					while (end < rtf.length() && Character.isLetter(rtf.charAt(end))) {
						end++;
					}
					final String word = rtf.substring(i, end);
					int paramEnd = end;
					if (paramEnd < rtf.length() && rtf.charAt(paramEnd) == '-') {
						paramEnd++;
					}
					while (paramEnd < rtf.length() && Character.isDigit(rtf.charAt(paramEnd))) {
						paramEnd++;
					}
					final String param = rtf.substring(end, paramEnd);
					i = paramEnd;
					if (i < rtf.length() && rtf.charAt(i) == ' ') {
						i++;
					}
					switch (word) {
					case "par":
					case "line":
						emit(sb, '\n', depth, skipFrom);
						break;
					case "tab":
						emit(sb, '\t', depth, skipFrom);
						break;
					case "u":
						emit(sb, (char) Integer.parseInt(param), depth, skipFrom);
						// the replacement character that follows
						if (i < rtf.length() && rtf.charAt(i) != '\\' && rtf.charAt(i) != '{' && rtf.charAt(i) != '}') {
							i++;
						}
						break;
					case "fonttbl":
					case "colortbl":
					case "stylesheet":
					case "info":
					case "pict":
					case "object":
						skipFrom = Math.min(skipFrom, depth);
						break;
					default:
						break;
					}
				}
			} else {
				if (c != '\n' && c != '\r') {
					emit(sb, c, depth, skipFrom);
				}
				i++;
			}
		}
		// the paragraph mark of the last line ends the text
		int end = sb.length();
		while (end > 0 && sb.charAt(end - 1) == '\n') {
			end--;
		}
		return sb.substring(0, end);
	}

	private static void emit(final StringBuilder sb, final char c, final int depth, final int skipFrom) {
		if (depth < skipFrom) {
			sb.append(c);
		}
	}
}
