/*
 * Integer codes shared by Lexer and Parser. EOF marks the end of input or an unknown keyword,
 * INVALID an unrecognised first character, and DOUBLE a number whose value the lexer holds
 * separately.
 */
package com.zalnono.testona.dependency.numeric.interpreter.math;

final class Token {
	static final int INVALID = -2;
	static final int EOF = -1;
	static final int LPAREN = 1;
	static final int RPAREN = 2;
	static final int MINUS = 3;
	static final int PLUS = 4;
	static final int MUL = 5;
	static final int DIV = 6;
	static final int E = 7;
	static final int POW = 8;
	static final int ABS = 9;
	static final int ACOS = 10;
	static final int ASIN = 11;
	static final int ATAN = 12;
	static final int COS = 13;
	static final int CEIL = 14;
	static final int DIVE = 15;
	static final int FLOOR = 16;
	static final int LOG = 17;
	static final int MOD = 18;
	static final int PI = 19;
	static final int ROUND = 20;
	static final int SGN = 21;
	static final int SIN = 22;
	static final int SQRT = 23;
	static final int TAN = 24;
	static final int DOUBLE = 25;

	private Token() {
	}
}
