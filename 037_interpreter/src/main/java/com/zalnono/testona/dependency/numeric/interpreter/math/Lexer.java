/*
 * Turns a lower-case math expression into int token codes from Token, one at a time on demand, for
 * Parser. An index moves forward through the characters and steps back by one only after a number,
 * and keywords are matched letter by letter. The last token and the last number's value are kept
 * in fields, and unread() lets the parser push back one token. The end of input and the character
 * ';' both give EOF, and because the index keeps advancing, later calls give EOF again.
 */
package com.zalnono.testona.dependency.numeric.interpreter.math;

/*
 * Lexer for math expressions
 * Tokens see class Token
 */
public class Lexer {
	private static final int EXPECTED_MAX_NUMBER_LENGTH = 10; /* For speed of string buffer, usually not more than 10 digits */
	private static final char EOF_CHAR = ';';

	private final char[] expression;
	/**
	 * Starts at -1 because every read increments first, so the first read looks at position 0.
	 */
	private int index = -1;
	private char letter;
	private int token;
	/**
	 * Set by unread(); the next nextToken() then returns the cached token instead of reading on.
	 */
	private boolean nextFromCache;
	/**
	 * Holds the value of the most recent DOUBLE token and is overwritten by each number read.
	 */
	private double value;

	Lexer(String expression) {
		this.expression = expression.toCharArray();
		nextFromCache = false;
	}

	/**
	 * Only one token can be pushed back; calling unread() twice before this still replays just the
	 * last token.
	 */
	int nextToken() {
		if (nextFromCache) {
			nextFromCache = false;
		} else {
			token = getNextToken();
		}
		return token;
	}

	/**
	 * Whitespace is skipped only before a token, and inside a keyword consume() reads raw
	 * characters, so "a bs" is not abs. Letters that do not spell a known word give EOF, while an
	 * unknown first character gives INVALID.
	 */
	int getNextToken() {
		switch (next()) {
		case ';':
			return Token.EOF;
		case '+':
			return Token.PLUS;
		case '-':
			return Token.MINUS;
		case '*':
			return Token.MUL;
		case '/':
			return Token.DIV;
		case '^':
			return Token.POW;
		case '(':
			return Token.LPAREN;
		case ')':
			return Token.RPAREN;
		case '0':
			return readNumber(0);
		case '1':
			return readNumber(1);
		case '2':
			return readNumber(2);
		case '3':
			return readNumber(3);
		case '4':
			return readNumber(4);
		case '5':
			return readNumber(5);
		case '6':
			return readNumber(6);
		case '7':
			return readNumber(7);
		case '8':
			return readNumber(8);
		case '9':
			return readNumber(9);
		case 'e':
			return Token.E;
		case 'p':
			if (consume() == 'i') {
				return Token.PI;
			}
			return Token.EOF;
		case 'a':
			switch (consume()) {
			case 'b':
				if (consume() == 's') {
					return Token.ABS;
				}
				break;
			case 'c':
				if (consume() == 'o' && consume() == 's') {
					return Token.ACOS;
				}
				break;
			case 's':
				if (consume() == 'i' && consume() == 'n') {
					return Token.ASIN;
				}
				break;
			case 't':
				if (consume() == 'a' && consume() == 'n') {
					return Token.ATAN;
				}
				break;
			default:
				return Token.EOF;
			}
			return Token.EOF;
		case 'c':
			switch (consume()) {
			case 'o':
				if (consume() == 's') {
					return Token.COS;
				}
				break;
			case 'e':
				if (consume() == 'i' && consume() == 'l') {
					return Token.CEIL;
				}
				break;
			}
			return Token.EOF;
		case 'd':
			if (consume() == 'i' && consume() == 'v') {
				return Token.DIVE;
			}
			return Token.EOF;
		case 'f':
			if (consume() == 'l' && consume() == 'o' && consume() == 'o' && consume() == 'r') {
				return Token.FLOOR;
			}
			return Token.EOF;
		case 'l':
			if (consume() == 'o' && consume() == 'g') {
				return Token.LOG;
			}
			return Token.EOF;
		case 'm':
			if (consume() == 'o' && consume() == 'd') {
				return Token.MOD;
			}
			return Token.EOF;
		case 'r':
			if (consume() == 'o' && consume() == 'u' && consume() == 'n' && consume() == 'd') {
				return Token.ROUND;
			}
			return Token.EOF;
		case 's':
			switch (consume()) {
			case 'g':
				if (consume() == 'n') {
					return Token.SGN;
				}
				break;
			case 'i':
				if (consume() == 'n') {
					return Token.SIN;
				}
				break;
			case 'q':
				if (consume() == 'r' && consume() == 't') {
					return Token.SQRT;
				}
				break;
			}
			return Token.EOF;
		case 't':
			if (consume() == 'a' && consume() == 'n') {
				return Token.TAN;
			}
			return Token.EOF;
		}
		return Token.INVALID;
	}

	/**
	 * Reads the next raw character without skipping whitespace; past the end it keeps returning
	 * ';'.
	 */
	private char consume() {
		index++;
		if (index >= expression.length) {
			return EOF_CHAR;
		}
		letter = expression[index];
		return letter;
	}

	private char next() {
		while (true) {
			index++;
			if (index >= expression.length) {
				return EOF_CHAR;
			}
			letter = expression[index];
			switch (letter) {
			case ' ':
			case '\t':
			case '\n':
			case '\f':
			case '\r':
				continue;
			default:
				return letter;
			}
		} // while(true)
	}

	/**
	 * Steps back one position so the character that ended a number is read again as the start of
	 * the next token.
	 */
	private void back() {
		index--;
		letter = expression[index];
	}

	/**
	 * Collects integer digits, then an optional '.' and fraction digits, and parses them as a
	 * double. Example: "12.5+1" reads 1 and 2, stops at '.', adds 5, stops at '+', steps back and
	 * yields 12.5 with '+' next. A trailing dot as in "3." gives 3.0.
	 */
	private int readNumber(int firstDigit) {
		char digit;
		StringBuilder sb = new StringBuilder(EXPECTED_MAX_NUMBER_LENGTH);
		sb.append(firstDigit);

		while (true) {
			digit = consume();
			if (digit >= '0' && digit <= '9') {
				sb.append(digit);
			} else {
				break;
			}
		} // while(true)

		if (digit == '.') {
			// fractional part to parse
			sb.append('.');

			while (true) {
				digit = consume();
				if (digit < '0' || digit > '9') {
					break;
				}
				sb.append(digit);
			}
			back();

			value = Double.parseDouble(sb.toString());
			return Token.DOUBLE;
		}

		back();

		value = Double.parseDouble(sb.toString());
		return Token.DOUBLE;
	}

	public double getValue() {
		return value;
	}

	public int token() {
		return token;
	}

	public void unread() {
		nextFromCache = true;
	}
}
