package com.zalnono.testona.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class to be able to parse current name strings.
 */
class NameParser {
	/**
	 * Class containing a Token.
	 */
	public enum TokenType {
		Number, String
	}

	/**
	 * String and {@link TokenType} to be able to sort current name.
	 */
	public static class Token {
		public TokenType tokenType;
		public String s;

		/**
		 * Constructor
		 * @param tokenType {@link TokenType}
		 * @param s Token string
		 */
		public Token(final TokenType tokenType, final String s) {
			this.tokenType = tokenType;
			this.s = s;
		}

		@Override
		public String toString() {
			return tokenType.toString() + " " + s;
		}

		/**
		 * Convert String to number
		 * @return Double value if {@link TokenType} is number.
		 */
		public double getAsNumber() {
			if (tokenType == TokenType.Number) {
				// A comma becomes a dot so Double.parseDouble accepts both separators, e.g. "3,25"
				// gives 3.25.
				final double result = Double.parseDouble(s.replace(',', '.'));
				return result;
			}
			else {
				return Double.NaN;
			}
		}
	}

	/**
	 * Optional sign, then an integer without leading zeros with an optional fraction, or a bare
	 * fraction; comma or dot separate decimals. E.g. "-1,5", ".5"; "007" splits into three numbers
	 * "0", "0", "7".
	 */
	private static final String NUMBER_EXPRESSION = "([-+]?)((((0|[1-9][0-9]*))([,.][0-9]+)?)|([,.][0-9]+))";

	private static final Pattern NUMBER_PATTERN = Pattern.compile(NUMBER_EXPRESSION);

	/**
	 * Parses the given string that contains characters and numbers.
	 * @param s String containing characters and numbers
	 * @return List of {@link Token}
	 */
	public static List<Token> parse(final String s) {
		// Empty input yields an empty list.
		final List<Token> result = new ArrayList<>();
		final Matcher matcher = NUMBER_PATTERN.matcher(s);
		int lastEnd = 0;

		while (matcher.find()) {
			// Text between numbers becomes a String token, so "Test12a" gives "Test", 12 and "a".
			if (matcher.start() > lastEnd) {
				final String string = s.substring(lastEnd, matcher.start());
				result.add(new Token(TokenType.String, string));
			}

			final String number = matcher.group();
			result.add(new Token(TokenType.Number, number));

			lastEnd = matcher.end();
		}

		if (lastEnd < s.length()) {
			final String string = s.substring(lastEnd);
			result.add(new Token(TokenType.String, string));
		}

		return result;
	}

}
//end of class
